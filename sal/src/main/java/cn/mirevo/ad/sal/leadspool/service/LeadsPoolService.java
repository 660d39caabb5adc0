/*
 * Declares the lead-pool operations implemented by LeadsPoolServiceImpl: a paged filtered list, a
 * single detail, a mobile lookup by id, batch allocation of leads to staff, and batch tagging of
 * leads.
 */
package cn.mirevo.ad.sal.leadspool.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.leadspool.req.BatchAddTagsReq;
import cn.mirevo.ad.sal.leadspool.req.BatchAllocToReq;
import cn.mirevo.ad.sal.leadspool.req.LeadsPoolListReq;
import cn.mirevo.ad.sal.leadspool.resp.LeadsDetailResp;

import java.util.List;
import java.util.Map;

public interface LeadsPoolService {

    List<LeadsDetailResp> queryList(LeadsPoolListReq req);

    Map<String, String> copyMobile(IdAndNameDto req);

    void alloc(BatchAllocToReq req);

    LeadsDetailResp getDetail(IdAndNameDto req);

    void batchAddTags(BatchAddTagsReq req);
}
