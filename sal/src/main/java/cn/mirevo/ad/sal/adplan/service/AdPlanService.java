/*
 * Declares ad plan operations: a name-based fuzzy lookup and an insert-or-update save.
 */
package cn.mirevo.ad.sal.adplan.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdPlan;

import java.util.List;

public interface AdPlanService {
    List<IdAndNameDto> fuzzyQuery(IdAndNameDto req);

    AdPlan savePlan(AdPlan plan);
}
