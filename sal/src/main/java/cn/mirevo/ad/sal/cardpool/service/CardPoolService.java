/*
 * Declares the card pool operations callers use: creating, deleting and releasing pools by string
 * id, querying pool cards, and batch changes to card counts and auto pass settings, each driven by
 * a request object. It defines only the contract, so the order of add, release and delete is left
 * to implementations and their callers.
 */
package cn.mirevo.ad.sal.cardpool.service;

import cn.mirevo.ad.sal.cardpool.req.AddOrEditCardPoolReq;
import cn.mirevo.ad.sal.cardpool.req.ModifyWeworkCardPoolCountReq;
import cn.mirevo.ad.sal.cardpool.req.ModifyWeworkUserAutoPassReq;
import cn.mirevo.ad.sal.cardpool.req.QueryWeworkCardPoolListReq;
import cn.mirevo.ad.sal.cardpool.req.WeworkCardPoolDetailListReq;
import cn.mirevo.ad.sal.cardpool.resp.WeworkCardPoolDetailListResp;
import cn.mirevo.ad.sal.cardpool.resp.WeworkCardPoolDetailResp;

import java.util.List;

/**
 * 卡池Service
 */
public interface CardPoolService {

    /**
     * 新增卡池
     */
    void add(AddOrEditCardPoolReq req);

    /**
     * 卡池删除
     */
    void delete(List<String> ids);

    /**
     * 发布卡池
     */
    void release(List<String> cardPoolId);
    /**
     * 查询卡池卡片列表
     */
    List<WeworkCardPoolDetailResp> getList(QueryWeworkCardPoolListReq req);

    /**
     * 修改卡池数量
     */
    void batchModifyCount(ModifyWeworkCardPoolCountReq req);

    /**
     * 批量修改自动通过
     */
    void batchModifyAutoPass(ModifyWeworkUserAutoPassReq req);

    /**
     * Returns detail rows for the filters carried in the request, one response object per row.
     */
    List<WeworkCardPoolDetailListResp> queryDetailList(WeworkCardPoolDetailListReq req);

}
