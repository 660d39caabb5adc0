/*
 * Maps one global_ad_platform row; unlike the per-business tables it has no bizId or corpId, and
 * isEnable, isApi and isCallback are nullable Integer flags.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("global_ad_platform")
public class GlobalAdPlatform {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private String name;

    private Integer isEnable;

    private Integer isApi;

    private Integer isCallback;

    private LocalDateTime createTime;
}
