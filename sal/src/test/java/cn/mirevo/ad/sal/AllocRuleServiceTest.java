/*
 * Exercises the allocation-rule service end to end inside the application context that AppTestBase
 * supplies. The static builders assemble rule and group requests. One test walks a single rule
 * through add, list, detail, edit, fuzzy query and delete; the other checks that a rule with an
 * empty group is refused and leaves nothing behind. Every member gets limit 10 and weight 1, and
 * every rule gets one tag, so the assertions depend only on names, alloc types and user numbers.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.allocrule.req.AddOrEditWeworkAllocRuleReq;
import cn.mirevo.ad.sal.allocrule.req.QueryWeworkAllocRuleReq;
import cn.mirevo.ad.sal.allocrule.req.WeworkAllocGroupReq;
import cn.mirevo.ad.sal.allocrule.req.WeworkAllocMemeberReq;
import cn.mirevo.ad.sal.allocrule.resp.WeworkAllocRuleResp;
import cn.mirevo.ad.sal.allocrule.service.WeworkAllocRuleService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class AllocRuleServiceTest extends AppTestBase {

    @Resource
    private WeworkAllocRuleService service;

    /**
     * Each member's display name is "name-" plus its user number. Calling this with no user
     * numbers gives a group whose member list is empty, which the refusal test relies on.
     */
    static WeworkAllocGroupReq group(String name, int allocType, String... userNums) {
        WeworkAllocGroupReq group = new WeworkAllocGroupReq();
        group.setGroupName(name);
        group.setAllocType(allocType);
        group.setMembers(Arrays.stream(userNums).map(num -> {
            WeworkAllocMemeberReq member = new WeworkAllocMemeberReq();
            member.setWeworkUserNum(num);
            member.setWeworkUserName("name-" + num);
            member.setLimit(10);
            member.setWeight(1);
            return member;
        }).collect(Collectors.toList()));
        return group;
    }

    /**
     * Remark "r" and the single tag ("t1", "vip") are fixed, so detail assertions can check the
     * tag name without passing it in.
     */
    static AddOrEditWeworkAllocRuleReq rule(String name, WeworkAllocGroupReq... groups) {
        AddOrEditWeworkAllocRuleReq req = new AddOrEditWeworkAllocRuleReq();
        req.setName(name);
        req.setRemark("r");
        req.setTags(Collections.singletonList(new IdAndNameDto("t1", "vip")));
        req.setGroups(Arrays.asList(groups));
        return req;
    }

    /**
     * Flattens every group's members into one sorted list of user numbers, so the comparison
     * ignores the order in which groups and members come back.
     */
    private List<String> memberNums(AddOrEditWeworkAllocRuleReq detail) {
        return detail.getGroups().stream().flatMap(g -> g.getMembers().stream())
                .map(WeworkAllocMemeberReq::getWeworkUserNum).sorted().collect(Collectors.toList());
    }

    @Test
    void addListDetailEditDeleteAndFuzzyQuery() {
        // The two groups use alloc types 0 and 1, so the list row's description below is expected
        // to carry two distinct type labels.
        String id = service.add(rule("north", group("g1", 0, "u1", "u2"), group("g2", 1, "u3")));

        QueryWeworkAllocRuleReq query = new QueryWeworkAllocRuleReq();
        query.setPageDto(page());
        List<WeworkAllocRuleResp> list = service.queryList(query);
        assertEquals(1, list.size());
        assertEquals(1, query.getPageDto().getCount());
        // The description is a comma-joined string with no fixed order here, so it is split and
        // sorted before comparing it with the two expected labels.
        assertEquals(Arrays.asList("加权随机分配", "轮询分配"),
                Arrays.stream(list.get(0).getAloocTypeDesc().split(",")).sorted().collect(Collectors.toList()));

        AddOrEditWeworkAllocRuleReq detail = service.getDetail(new IdAndNameDto(id, null));
        assertEquals(2, detail.getGroups().size());
        assertEquals(Arrays.asList("u1", "u2", "u3"), memberNums(detail));
        assertEquals("vip", detail.getTags().get(0).getName());

        detail.setName("south");
        // Replacing both groups with one single-member group checks that edit replaces the stored
        // members rather than merging them: afterwards only u4 remains.
        detail.setGroups(Collections.singletonList(group("g3", 0, "u4")));
        service.edit(detail);
        assertEquals(Collections.singletonList("u4"), memberNums(service.getDetail(new IdAndNameDto(id, null))));
        // The fragment "sou" matches only the new name "south", so the fuzzy query proves the
        // rename was saved.
        assertEquals(id, service.fuzzyQuery(new IdAndNameDto(null, "sou")).get(0).getId());

        service.delete(new IdAndNameDto(id, null));
        // A fuzzy query with null id and null name returns every rule the test user can see, so an
        // empty result confirms the delete. getDetail on the removed id must then throw.
        assertTrue(service.fuzzyQuery(new IdAndNameDto(null, null)).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> service.getDetail(new IdAndNameDto(id, null)));
    }

    @Test
    void aGroupWithoutMembersIsRefusedAndNothingIsSaved() {
        // The second group has no members, so add throws. The empty fuzzy query that follows shows
        // the valid first group was not persisted either.
        assertThrows(IllegalArgumentException.class, () -> service.add(rule("empty", group("g1", 0, "u1"), group("g2", 0))));
        assertTrue(service.fuzzyQuery(new IdAndNameDto(null, null)).isEmpty());
    }
}
