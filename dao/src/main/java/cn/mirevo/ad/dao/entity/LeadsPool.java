/*
 * Maps one leads_pool row: a lead with its contact details; the channel, landing page, ad
 * platform, plan, group and creative it is linked to; its sales line and follow-up user; and its
 * added-contact fields. Each linked object is stored by num or id beside its name, so the names
 * stay as written until the row is updated.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("leads_pool")
public class LeadsPool {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String name;

    private String mobile;

    private String avatar;

    private String channelNum;

    private String channelName;

    private String landingPageNum;

    private String landingPageUrl;

    private String adPlatformNum;

    private String adPlatformName;

    private String adAccount;

    private String adPlanId;

    private String adPlanName;

    private String adGroupId;

    private String adGroupName;

    private String adCreativeId;

    private String adCreativeName;

    private String salesLineNum;

    private String followUserNum;

    private String followUserName;

    private String stageName;

    /**
     * addWeworkStatus is a nullable Integer, so unbox it only after a null check.
     */
    private Integer addWeworkStatus;

    private String addWeworkUserNum;

    private String addWeworkUserName;

    private String contactId;

    private Integer gender;

    private String wxNickName;

    private String unionId;

    private LocalDateTime activeTime;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
