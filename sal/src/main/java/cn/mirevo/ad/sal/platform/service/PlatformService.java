package cn.mirevo.ad.sal.platform.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.GlobalAdPlatform;
import cn.mirevo.ad.sal.platform.req.PlatformReq;
import cn.mirevo.ad.sal.platform.resp.PlatformDtoResp;

import java.util.List;

/**
 * 渠道管理
 */
public interface PlatformService {

    /**
     * 检查渠道是否开启api
     *
     * @param platform 渠道
     */
    void checkValidApiConfig(GlobalAdPlatform platform);

    /**
     * 查询渠道
     *
     * @param num id
     * @param validateApi 是否要检查渠道是否启用API
     * @return 渠道
     */
    GlobalAdPlatform getPlatform(String num, boolean validateApi);

    /**
     * 启用/禁用渠道
     *
     * @param params 渠道请求参数
     * @return 渠道
     */
    IdAndNameDto enablePlatform(PlatformReq params);

    /**
     * 模糊查询渠道
     *
     * @param params 请求参数
     * @return 列表
     */
    List<PlatformDtoResp> fuzzyQuery(PlatformReq params);

}
