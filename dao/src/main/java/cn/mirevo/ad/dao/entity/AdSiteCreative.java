/*
 * Maps one ad_site_creative row. It stores each linked plan, group, sales line, department, charge
 * user, landing page and allocation rule by id next to its name, so the names stay as written
 * until the row is updated.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("ad_site_creative")
public class AdSiteCreative {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String name;

    private String adConfigId;

    private String adPlatformId;

    private String adPlanId;

    private String adPlanName;

    private String adGroupId;

    private String adGroupName;

    private String salesLineId;

    private String salesLineName;

    private Long deptId;

    private String deptName;

    private String chargeUserId;

    private String chargeUserName;

    /**
     * tagIds is a single String, so any list of tags is packed into one column.
     */
    private String tagIds;

    private String landingPageId;

    private String landingPageName;

    private Integer allocType;

    private String allocRuleId;

    private String allocRuleName;

    private String domain;

    private Integer isCallback;

    private String title;

    private String description;

    private LocalDateTime createTime;
}
