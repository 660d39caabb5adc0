/*
 * Serializable pair of a tbPid and an item id; Lombok @Data generates accessors, equals and
 * hashCode.
 */
package cn.mirevo.ad.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class PlatformMonitorTrace implements Serializable {
    private String tbPid;

    private String itemId;
}
