/*
 * Declares ad group operations: a fuzzy lookup returning ids and names, and a save that inserts or
 * updates a group.
 */
package cn.mirevo.ad.sal.adgroup.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdGroup;
import cn.mirevo.ad.sal.adgroup.req.QueryAdGroupReq;

import java.util.List;

public interface AdGroupService {
    List<IdAndNameDto> fuzzyQuery(QueryAdGroupReq req);

    AdGroup save(AdGroup group);
}
