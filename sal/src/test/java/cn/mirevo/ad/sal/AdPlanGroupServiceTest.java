/*
 * Tests that AdPlanService and AdGroupService insert a plan or group once and afterwards update it
 * only when its origin JSON changes, checking the results through fuzzy name queries.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdGroup;
import cn.mirevo.ad.dao.entity.AdPlan;
import cn.mirevo.ad.sal.adgroup.req.QueryAdGroupReq;
import cn.mirevo.ad.sal.adgroup.service.AdGroupService;
import cn.mirevo.ad.sal.adplan.service.AdPlanService;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class AdPlanGroupServiceTest extends AppTestBase {

    @Resource
    private AdPlanService planService;

    @Resource
    private AdGroupService groupService;

    private AdPlan plan(String name, String json) {
        AdPlan plan = new AdPlan();
        plan.setBizId(user.getBizId());
        // Every plan built in one test shares this planId, so repeated saves address the same
        // plan.
        plan.setPlanId("p" + user.getBizId());
        plan.setName(name);
        plan.setOriginJson(json);
        return plan;
    }

    private AdGroup group(String planNum, String name, String json) {
        AdGroup group = new AdGroup();
        group.setPlanId(planNum);
        group.setGroupId("g" + user.getBizId());
        group.setName(name);
        group.setOriginJson(json);
        return group;
    }

    @Test
    void planIsInsertedThenUpdatedOnlyWhenItsJsonChanges() {
        String num = planService.savePlan(plan("spring", "{\"v\":1}")).getNum();
        // Same JSON with a new name: the stored name stays spring, so searching for spr still
        // finds one plan with the first num.
        planService.savePlan(plan("renamed", "{\"v\":1}"));
        List<IdAndNameDto> found = planService.fuzzyQuery(new IdAndNameDto(null, "spr"));
        assertEquals(1, found.size());
        assertEquals(num, found.get(0).getId());
        // Changed JSON makes the save apply the new name, so spr now finds nothing and sum finds
        // the same num.
        planService.savePlan(plan("summer", "{\"v\":2}"));
        assertTrue(planService.fuzzyQuery(new IdAndNameDto(null, "spr")).isEmpty());
        assertEquals(num, planService.fuzzyQuery(new IdAndNameDto(null, "sum")).get(0).getId());
    }

    @Test
    void groupIsInsertedThenUpdatedOnlyWhenItsJsonChanges() {
        String num = groupService.save(group("P1", "alpha", "{\"v\":1}")).getNum();
        // Unchanged JSON leaves the name as alpha; the later save with new JSON renames it to beta
        // under the same num.
        groupService.save(group("P1", "beta", "{\"v\":1}"));
        QueryAdGroupReq req = new QueryAdGroupReq();
        req.setAdPlanId("P1");
        assertEquals("alpha", groupService.fuzzyQuery(req).get(0).getName());
        groupService.save(group("P1", "beta", "{\"v\":2}"));
        req.setName("bet");
        List<IdAndNameDto> found = groupService.fuzzyQuery(req);
        assertEquals(1, found.size());
        assertEquals(num, found.get(0).getId());
        // Plan id P2 filters out the group stored under P1.
        req.setAdPlanId("P2");
        assertTrue(groupService.fuzzyQuery(req).isEmpty());
    }
}
