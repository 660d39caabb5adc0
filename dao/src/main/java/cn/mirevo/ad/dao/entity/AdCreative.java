/*
 * Maps one ad_creative row. By MyBatis-Plus default, fields without annotations map to snake_case
 * columns, for example creativeId to creative_id. The id comes from database auto-increment and is
 * written back after a single insert.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("ad_creative")
public class AdCreative {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String configId;

    private String platformId;

    private String customerId;

    private String planId;

    private String groupId;

    private String creativeId;

    private String title;

    private String description;

    private LocalDateTime createTime;
}
