/*
 * Declares the sales line operations: create, edit, delete, paged list, detail and name search.
 * Sales lines are addressed by their business number, carried in the id field of the request
 * objects.
 */
package cn.mirevo.ad.sal.salesline.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.salesline.req.AddOrEditSaleslineReq;
import cn.mirevo.ad.sal.salesline.req.SaleslineListQueryReq;
import cn.mirevo.ad.sal.salesline.resp.SaleslineListResp;

import java.util.List;

public interface SaleslineService {


    /**
     * 新增
     */
    String add(AddOrEditSaleslineReq req);

    /**
     * 编辑
     */
    void edit(AddOrEditSaleslineReq req);

    /**
     * 删除
     */
    void delete(IdAndNameDto req);

    /**
     * 列表查询
     */
    List<SaleslineListResp> queryList(SaleslineListQueryReq req);


    /**
     * 详情
     */
    AddOrEditSaleslineReq getDetail(IdAndNameDto req);

    /**
     * 模糊查询
     */
    List<IdAndNameDto> fuzzyQuery(IdAndNameDto req);
}
