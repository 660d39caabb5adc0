/*
 * Operations on allocation rules: add returns the generated rule id, edit and delete address a
 * rule by that id, and getDetail returns the rule in the same request shape used to add or edit
 * it.
 */
package cn.mirevo.ad.sal.allocrule.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.allocrule.req.AddOrEditWeworkAllocRuleReq;
import cn.mirevo.ad.sal.allocrule.req.QueryWeworkAllocRuleReq;
import cn.mirevo.ad.sal.allocrule.resp.WeworkAllocRuleResp;

import java.util.List;

public interface WeworkAllocRuleService {
    /**
     * 添加
     * @param req
     */
    String add(AddOrEditWeworkAllocRuleReq req);

    void edit(AddOrEditWeworkAllocRuleReq req);

    void delete(IdAndNameDto req);

    List<WeworkAllocRuleResp> queryList(QueryWeworkAllocRuleReq req);

    AddOrEditWeworkAllocRuleReq getDetail(IdAndNameDto req);

    List<IdAndNameDto> fuzzyQuery(IdAndNameDto req);
}
