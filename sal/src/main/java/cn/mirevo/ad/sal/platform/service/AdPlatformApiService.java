package cn.mirevo.ad.sal.platform.service;

import cn.mirevo.ad.dao.entity.AdGroup;
import cn.mirevo.ad.dao.entity.AdPlan;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.sal.platform.constant.Platform;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public interface AdPlatformApiService {

    String CONTENT_TYPE = "Content-Type";

    /**
     * 广告渠道
     *
     * @return 渠道
     */
    Platform platform();

    /**
     * 授权
     * @param config 授权配置
     * @return 令牌
     * @throws IOException 异常
     */
    String auth(AdPlatformConfig config) throws IOException;

    /**
     * 带重试的授权
     * @param config 授权配置
     * @param retryTimes 重试次数
     * @return 令牌
     */
    String authWithRetry(AdPlatformConfig config, int retryTimes);

    /**
     * 刷新令牌
     * @param config 授权配置
     * @return 新的令牌
     */
    String refresh(AdPlatformConfig config);

    /**
     * 同步所有广告计划
     * @param config 授权配置
     * @return 广告计划id
     */
    List<String> syncPlan(AdPlatformConfig config);

    /**
     * 同步广告组
     * @param config 授权配置
     * @param planIds 计划id集合
     */
    void syncGroup(AdPlatformConfig config, Collection<String> planIds);
    
    /**
     * 创建广告计划
     * @param config 渠道账号配置数据
     * @param plan 广告计划数据
     * @return 创建的广告计划id
     */
    String createPlan(AdPlatformConfig config, AdPlan plan);
    
    /**
     * 计划下新建广告组
     * @param config 渠道账号配置数据
     * @param group 广告组数据
     * @return 返回新建广告组的ID
     */
    String createGroup(AdPlatformConfig config, AdGroup group);

    /**
     * 计划下新建广告
     * @param config 渠道数据
     * @param creative 落地页广告数据
     * @param webUrl 落地页地址
     * @return 返回新建广告ID
     */
    String createCreative(AdPlatformConfig config, AdSiteCreative creative, String webUrl);
}
