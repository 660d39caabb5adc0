/*
 * Declares one operation that initializes ad channel configuration from a request.
 */
package cn.mirevo.ad.common.service;

import cn.mirevo.ad.common.req.AdConfigInitReq;

/**
 * 初始化广告渠道配置
 */
public interface AdConfigInitService {

    void adConfigInit(AdConfigInitReq req);

}
