/*
 * Moves creative add/edit data between request form and the AdSiteCreative entity. convert builds
 * a request from a stored entity plus its platform config, validate checks required fields, and
 * toPo builds a fresh entity for saving. The validate rules depend on isSync through
 * syncAdPlatform: when it is 1, plan, group, title and description are also required. Tags are a
 * list here but a JSON string on the entity, converted both ways with JacksonUtil, and the request
 * id maps to the entity's num.
 */
package cn.mirevo.ad.sal.creative.req;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.google.common.base.Preconditions;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class AddOrEditCreativeReq {

    private String id;

    private String name;

    private String salesLineId;

    private Long deptId;

    private String deptName;

    private String chargeUserId;

    private String chargeUserName;

    private List<IdAndNameDto> tags;

    private String adPlatformId;

    private String adPlatformName;

    private String adPlatformConfigId;

    private String adPlatformAccount;

    private String adPlanId;

    private String adPlanName;

    private String adGroupId;

    private String adGroupName;

    private String landingPageId;

    private String landingPageName;

    /**
     * Defaults to 0 when the request leaves it out.
     */
    private int allocType = 0;

    private String allocRuleId;

    private String domain;

    private int isCallback;

    private String title;

    private String description;

    /**
     * Boxed, so it may be null; only the value 1 counts as syncing, see syncAdPlatform.
     */
    private Integer isSync;

    private String allocRuleName;

    private String salesLineName;

    /**
     * Epoch milliseconds, filled only by convert; toPo ignores it and stamps the current time
     * instead.
     */
    private Long createTime;

    public static AddOrEditCreativeReq convert(AdSiteCreative po, AdPlatformConfig config) {
        AddOrEditCreativeReq creative = new AddOrEditCreativeReq();
        creative.setAdGroupId(po.getAdGroupId());
        creative.setAdPlanId(po.getAdPlanId());
        creative.setAdGroupName(po.getAdGroupName());
        creative.setAdPlanName(po.getAdPlanName());
        creative.setAdPlatformId(po.getAdPlatformId());
        creative.setAdPlatformConfigId(po.getAdConfigId());
        // The account shown comes from the config's remark name, not from the entity, so config
        // must be non-null.
        creative.setAdPlatformAccount(config.getRemarkName());
        creative.setAllocRuleId(po.getAllocRuleId());
        creative.setAllocRuleName(po.getAllocRuleName());
        creative.setAllocType(po.getAllocType());
        creative.setChargeUserId(po.getChargeUserId());
        creative.setChargeUserName(po.getChargeUserName());
        creative.setDeptId(po.getDeptId());
        creative.setDeptName(po.getDeptName());
        creative.setDescription(po.getDescription());
        creative.setIsCallback(po.getIsCallback());
        creative.setDomain(po.getDomain());
        creative.setSalesLineId(po.getSalesLineId());
        creative.setSalesLineName(po.getSalesLineName());
        creative.setName(po.getName());
        creative.setId(po.getNum());
        creative.setTitle(po.getTitle());
        creative.setLandingPageId(po.getLandingPageId());
        creative.setLandingPageName(po.getLandingPageName());
        // A blank tagIds leaves tags null rather than an empty list.
        if (StringUtils.isNoneBlank(po.getTagIds())) {
            creative.setTags(JacksonUtil.str2List(po.getTagIds()));
        }
        // Reads the stored LocalDateTime in the JVM default zone; in a UTC+8 zone,
        // 1970-01-01T08:00 becomes 0. A null createTime throws here.
        creative.setCreateTime(po.getCreateTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return creative;
    }

    /**
     * Checks run in order and the first failure throws IllegalArgumentException with its message.
     */
    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(adPlatformConfigId), "no config id");
        Preconditions.checkArgument(StringUtils.isNotBlank(chargeUserId), "no charge User id");
        // Zero or negative ids fail the same way as null.
        Preconditions.checkArgument(deptId != null && deptId > 0, "no dep id");
        // Plan, group, title and description are required only when the creative syncs to the ad
        // platform.
        if (syncAdPlatform()) {
            Preconditions.checkArgument(StringUtils.isNotBlank(adPlanId), "no plan id");
            Preconditions.checkArgument(StringUtils.isNotBlank(adPlanName), "no plan name");
            Preconditions.checkArgument(StringUtils.isNotBlank(adGroupId), "no group id");
            Preconditions.checkArgument(StringUtils.isNotBlank(adGroupName), "no group name");
            Preconditions.checkArgument(StringUtils.isNotBlank(title), "no title");
            Preconditions.checkArgument(StringUtils.isNotBlank(description), "no description");
        }
    }

    public AdSiteCreative toPo(AdPlatformConfig config) {
        AdSiteCreative creative = new AdSiteCreative();
        // Business and corp ids come from the config, not from the request.
        creative.setBizId(config.getBizId());
        creative.setCorpId(config.getCorpId());
        creative.setAdConfigId(adPlatformConfigId);
        creative.setAdGroupId(adGroupId);
        creative.setAdPlanId(adPlanId);
        creative.setAdGroupName(adGroupName);
        creative.setAdPlanName(adPlanName);
        creative.setAdPlatformId(adPlatformId);
        creative.setAllocRuleId(allocRuleId);
        creative.setAllocRuleName(allocRuleName);
        creative.setAllocType(allocType);
        creative.setChargeUserId(chargeUserId);
        creative.setChargeUserName(chargeUserName);
        creative.setDeptId(deptId);
        creative.setDeptName(deptName);
        creative.setDescription(description);
        creative.setIsCallback(isCallback);
        creative.setDomain(domain);
        creative.setSalesLineId(salesLineId);
        creative.setSalesLineName(salesLineName);
        creative.setName(name);
        // The request id becomes num, mirroring convert.
        creative.setNum(id);
        creative.setTitle(title);
        creative.setLandingPageId(landingPageId);
        creative.setLandingPageName(landingPageName);
        // A null or empty tag list leaves tagIds unset instead of writing an empty JSON array.
        if (CollectionUtils.isNotEmpty(tags)) {
            creative.setTagIds(JacksonUtil.toJson(tags));
        }
        // Always the current time, whatever createTime the request carried.
        creative.setCreateTime(LocalDateTime.now());
        return creative;
    }

    public boolean syncAdPlatform() {
        // Comparing against the boxed 1 makes a null isSync return false instead of failing on
        // unboxing.
        return Objects.equals(1, isSync);
    }
}
