/*
 * Maps one row of wework_alloc_rule, the rule that owns allocation groups and their members. It
 * holds the name, remark, status, image, welcome text, option switches and tag list, plus create
 * and update audit fields.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("wework_alloc_rule")
public class WeworkAllocRule {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String name;

    private String remark;

    private Integer status;

    private String imgUrl;

    private String welcomeContent;

    private Integer backupRule;

    private Integer initSwitch;

    private Integer isMultGroup;

    /**
     * Holds the JSON array written by AddOrEditWeworkAllocRuleReq.convertToPO, or an empty string
     * when the request had no tags.
     */
    private String tagIds;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;

    private String updateBy;

    private String updateByName;

    private LocalDateTime updateTime;
}
