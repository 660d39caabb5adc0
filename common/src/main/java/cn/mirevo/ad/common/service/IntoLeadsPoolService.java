/*
 * Declares automatic entry of traffic into the leads pool, and a corp-scoped lookup of a leads
 * channel number by card pool detail number.
 */
package cn.mirevo.ad.common.service;

import cn.mirevo.ad.common.req.IntoPoolReq;

public interface IntoLeadsPoolService {

    /**
     * 流量自动入池
     */
    void intoPool(IntoPoolReq req);

    /**
     * 根据卡池明细编号获取流量渠道编号
     */
    String getLeadsChannelNumByCardPoolDetailNum(Long corpId, String cardPoolDetailNum);
}
