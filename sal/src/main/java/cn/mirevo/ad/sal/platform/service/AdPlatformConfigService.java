package cn.mirevo.ad.sal.platform.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.sal.platform.req.PlatformConfigReq;
import cn.mirevo.ad.sal.platform.req.PlatformReq;
import cn.mirevo.ad.sal.platform.resp.PlatformConfigDto;
import cn.mirevo.ad.sal.platform.resp.PlatformConfigListDtoResp;

import java.util.List;

import org.springframework.scheduling.annotation.Async;

/**
 * 渠道配置
 */
public interface AdPlatformConfigService {

    /**
     * 刷新渠道基本数据
     *
     * @param request 请求
     */
    @Async
    void refreshMeta(IdAndNameDto request);

    /**
     * 检查渠道是否开启api
     *
     * @param config 渠道
     */
    void checkValidApiConfig(AdPlatformConfig config);

    /**
     * 查询渠道账号
     *
     * @param num id
     * @param validateApi 是否要检查渠道是否启用API
     * @return 渠道
     */
    AdPlatformConfig getPlatformConfig(String num, boolean validateApi);

    /**
     * 启用/禁用渠道配置
     *
     * @param params 渠道请求参数
     * @return 渠道
     */
    IdAndNameDto enableConfig(PlatformReq params);

    /**
     * 渠道配置
     *
     * @param params 请求参数
     * @return 列表
     */
    List<PlatformConfigListDtoResp> fuzzyQuery(PlatformConfigReq params);

    /**
     * 新建渠道配置
     *
     * @param params 渠道配置
     * @return 返回
     */
    IdAndNameDto saveOrUpdate(PlatformConfigDto params);

    /**
     * 详情
     *
     * @param params 参数
     * @return 渠道详情
     */
    PlatformConfigDto detail(IdAndNameDto params);

}
