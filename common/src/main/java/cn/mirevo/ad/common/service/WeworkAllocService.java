/*
 * Declares WeWork QR code allocation around caches: creating a cache returns a user's QR code and
 * account. Codes are then fetched by cache number or by employee number, optionally forced, and a
 * cache is released by its number.
 */
package cn.mirevo.ad.common.service;

import cn.mirevo.ad.common.req.alloc.CreateAllocCacheReq;
import cn.mirevo.ad.common.resp.alloc.CreateAllocCacheResp;
import cn.mirevo.ad.common.resp.alloc.GetQrcodeResp;

import java.util.Set;

public interface WeworkAllocService {

    /**
     * 创建缓存, 返回用户的二维码和用户账号
     */
    CreateAllocCacheResp createAllocCache(CreateAllocCacheReq req);

    /**
     *
     * @param cacheNum 客户的外部联系人编号, 也会是缓存编号
     * @param force 是否强制
     * @param nameMd5 客户名字编号
     */
    GetQrcodeResp getQrcodeByCacheNum(String cacheNum, boolean force, String nameMd5);

    /**
     * 根据员工编号获取二维码
     */
    GetQrcodeResp getQrcodeByWeworkUserNum(Long corpId, String weworkUserNum,
                                           boolean force, Integer addType, String nameMd5);

    /**
     * 释放一个缓存
     */
    void releaseByCacheNum(String cacheNum);

    /**
     * Updates QR code allocation time for the given wechat ID, with an add count and chat number.
     */
    void updateQrcodeAllocTime(Long wechatId, Integer addNum, String chatNum);

    /**
     * Returns the WeWork user numbers under a rule within a corp, as a Set, so each number appears
     * once.
     */
    Set<String> selectRuleWeworkUserNumsByRuleNum(Long corpId, String ruleNum);
}
