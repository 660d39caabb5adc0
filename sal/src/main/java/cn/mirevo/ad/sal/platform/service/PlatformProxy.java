/*
 * Routes each platform code to the AdPlatformApiService bean registered for that platform, and
 * records the creatives it creates. At startup, afterPropertiesSet collects every
 * AdPlatformApiService bean and keys it by the enum value its platform() returns. select turns a
 * code string into that enum and returns the matching service. createCreative calls the selected
 * service to create the creative remotely, then inserts an AdCreative row built from the config
 * and the site creative. That row carries the returned creative id.
 */
package cn.mirevo.ad.sal.platform.service;

import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.AdCreative;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.dao.mapper.AdCreativeMapper;
import cn.mirevo.ad.sal.platform.constant.Platform;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class PlatformProxy implements InitializingBean {

    /**
     * Filled once in afterPropertiesSet and only read afterwards, so select must not run before
     * bean initialisation has finished.
     */
    private EnumMap<Platform, AdPlatformApiService> platformServiceMap;

    @Resource
    private ApplicationContext context;

    @Resource
    private IdGen idGen;

    @Resource
    private AdCreativeMapper adCreativeMapper;

    /**
     * 根据渠道编号选择一个落地业务逻辑
     * @param code 渠道编号
     * @return 服务
     */
    public AdPlatformApiService select(String code) {
        // Linear scan over all enum values, matching on the code field; a null or unknown code
        // leaves the Optional empty.
        Optional<Platform> platform = Arrays.stream(Platform.values())
                .filter(p -> StringUtils.equals(p.code, code))
                .findFirst();
        Preconditions.checkArgument(platform.isPresent(),
                "can not find platform by code:" + code);
        // A known code can still have no bean behind it, so a missing entry gets its own error,
        // separate from an unknown code.
        AdPlatformApiService apiService = platformServiceMap.get(platform.get());
        Preconditions.checkArgument(apiService != null, "no platform %s implement found", code);
        return apiService;
    }

    /**
     * 创建落地页用的广告创意
     *
     * @param config      授权配置
     * @param siteCreative 创意信息
     * @param addressUrl  落地页地址
     * @return 广告创意ID
     */
    public String createCreative(AdPlatformConfig config, AdSiteCreative siteCreative, String addressUrl) {
        // The platform code is read from the config itself, so the config decides which
        // implementation creates the creative.
        String creativeId = select(config.getAdPlatformId()).createCreative(config, siteCreative, addressUrl);
        // 保存创意
        AdCreative adCreative = buildCreative(config, siteCreative);
        // The remote call must come first because its returned id is stored on the local row.
        adCreative.setCreativeId(creativeId);
        // The remote creative already exists by the time of this insert, so an insert failure here
        // does not undo the remote call.
        adCreativeMapper.insert(adCreative);
        return creativeId;
    }

    /**
     * 创建广告创意
     *
     * @param config 授权配置
     * @param siteCreative 落地页广告创意数据
     * @return ad_creative
     */
    private AdCreative buildCreative(AdPlatformConfig config, AdSiteCreative siteCreative) {
        // Ownership fields (biz, corp, config num, platform, adviser) come from the config, and
        // placement and text come from the site creative; creativeId is set by the caller.
        AdCreative creative = new AdCreative();
        creative.setBizId(config.getBizId());
        creative.setCorpId(config.getCorpId());
        creative.setConfigId(config.getNum());
        creative.setPlatformId(config.getAdPlatformId());
        creative.setCustomerId(config.getAdviserId());
        creative.setGroupId(siteCreative.getAdGroupId());
        creative.setPlanId(siteCreative.getAdPlanId());
        creative.setTitle(siteCreative.getTitle());
        creative.setDescription(siteCreative.getDescription());
        // Gives the row its own business number, separate from the platform's creative id.
        creative.setNum(idGen.getNum());
        return creative;
    }

    @Override
    public void afterPropertiesSet() {
        // Bean names are discarded; only each bean's platform() value is used as the key.
        Map<String, AdPlatformApiService> serviceMap = context.getBeansOfType(AdPlatformApiService.class);
        platformServiceMap = new EnumMap<>(Platform.class);
        // If two beans report the same platform, the one put last replaces the earlier one. A null
        // platform() makes EnumMap.put throw, which fails startup.
        serviceMap.values().forEach(s -> platformServiceMap.put(s.platform(), s));
    }
}
