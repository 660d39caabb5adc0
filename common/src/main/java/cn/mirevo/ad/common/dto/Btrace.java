/*
 * Holds browse-trace parameters as a mutable bean; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package cn.mirevo.ad.common.dto;

import lombok.Data;

/**
 * 浏览追踪参数
 */
@Data
public class Btrace {
    private String channelId;
    private String channelName;
    private String corpId;
    private String num;
    private Long ts;
    private Integer type;
}
