/*
 * Tests the leads pool service's list filters, paging, mobile masking, batch tagging, mobile copy,
 * detail view and batch allocation. It also tests the focus-behavior fuzzy query and the main
 * method of the imported leadspool Test class. leads inserts fixture rows straight through the
 * mapper, with predictable mobiles, channels and follow users. query runs one filter and returns
 * the sorted lead ids, so results compare directly against the inserted nums.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.FocusBehaviorRecord;
import cn.mirevo.ad.dao.entity.FoucsBehaviorDetail;
import cn.mirevo.ad.dao.entity.LeadsAllocRecord;
import cn.mirevo.ad.dao.entity.LeadsPool;
import cn.mirevo.ad.dao.entity.LeadsTagRecord;
import cn.mirevo.ad.dao.mapper.FocusBehaviorRecordMapper;
import cn.mirevo.ad.dao.mapper.FoucsBehaviorDetailMapper;
import cn.mirevo.ad.dao.mapper.LeadsAllocRecordMapper;
import cn.mirevo.ad.dao.mapper.LeadsPoolMapper;
import cn.mirevo.ad.dao.mapper.LeadsTagRecordMapper;
import cn.mirevo.ad.sal.leadspool.Test;
import cn.mirevo.ad.sal.leadspool.req.BatchAddTagsReq;
import cn.mirevo.ad.sal.leadspool.req.BatchAllocToReq;
import cn.mirevo.ad.sal.leadspool.req.LeadsPoolListReq;
import cn.mirevo.ad.sal.leadspool.resp.LeadsDetailResp;
import cn.mirevo.ad.sal.leadspool.service.FocusBehaviorService;
import cn.mirevo.ad.sal.leadspool.service.LeadsPoolService;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

class LeadsPoolServiceTest extends AppTestBase {

    @Resource
    private LeadsPoolService service;

    @Resource
    private FocusBehaviorService focusBehaviorService;

    @Resource
    private LeadsPoolMapper leadsPoolMapper;

    @Resource
    private FocusBehaviorRecordMapper recordMapper;

    @Resource
    private FoucsBehaviorDetailMapper behaviorMapper;

    @Resource
    private LeadsAllocRecordMapper allocRecordMapper;

    @Resource
    private LeadsTagRecordMapper tagRecordMapper;

    /**
     * Lead i gets the prefix 186 when i is 0 and 150 otherwise, followed by "0000000" and i, so
     * lead 2's mobile is 15000000002. Leads 0 and 1 are in channel chA and the rest in chB. Only
     * lead 1 is followed, by f1.
     */
    private List<String> leads(int count) {
        List<String> nums = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LeadsPool lead = new LeadsPool();
            lead.setNum("l" + i + "-" + user.getBizId() % 100000000);
            lead.setBizId(user.getBizId());
            lead.setName("lead" + i);
            lead.setMobile((i == 0 ? "186" : "150") + "0000000" + i);
            lead.setChannelNum(i < 2 ? "chA" : "chB");
            lead.setFollowUserNum(i == 1 ? "f1" : "");
            lead.setActiveTime(LocalDateTime.now());
            leadsPoolMapper.insert(lead);
            nums.add(lead.getNum());
        }
        return nums;
    }

    /**
     * Sets a default page before querying, because the service writes the total count back into
     * it.
     */
    private List<String> query(LeadsPoolListReq req) {
        req.setPageDto(page());
        return service.queryList(req).stream().map(LeadsDetailResp::getId).sorted().collect(Collectors.toList());
    }

    /**
     * JUnit's annotation is written out in full because the simple name Test refers to the
     * imported leadspool class.
     */
    @org.junit.jupiter.api.Test
    void queryCopyTagAndDetail() {
        List<String> nums = leads(3);
        // Gives lead 2 a behavior record for detail id b1 with count 2, which the behavior filter
        // and the list text below depend on.
        FocusBehaviorRecord record = new FocusBehaviorRecord();
        record.setBizId(user.getBizId());
        record.setLeadsPoolId(nums.get(2));
        record.setBehaviorDetailId("b1");
        record.setCount(2);
        recordMapper.insert(record);
        BatchAddTagsReq tags = new BatchAddTagsReq();
        // Tagging leads 1 and 2 with two tags each yields 2 × 2 = 4 tag records for this biz.
        tags.setIds(nums.subList(1, 3));
        tags.setTagIds(Arrays.asList(new IdAndNameDto("t1", "hot"), new IdAndNameDto("t2", "vip")));
        service.batchAddTags(tags);
        assertEquals(4, tagRecordMapper.selectCount(new QueryWrapper<LeadsTagRecord>().eq("biz_id", user.getBizId())));

        LeadsPoolListReq req = new LeadsPoolListReq();
        // The mobile filter "186" matches only lead 0.
        req.setMobile("186");
        assertEquals(nums.subList(0, 1), query(req));
        req = new LeadsPoolListReq();
        // Channel chA together with follow user f1 narrows the result to lead 1.
        req.setChannelNum("chA");
        req.setFollowUserNum("f1");
        assertEquals(nums.subList(1, 2), query(req));
        req = new LeadsPoolListReq();
        req.setBehaviorDetailId("b1");
        req.setPageDto(page());
        LeadsDetailResp found = service.queryList(req).get(0);
        assertEquals(nums.get(2), found.getId());
        // The behavior text joins the detail id and its count as "b1x2". The mobile keeps its
        // first 3 and last 4 digits, with the middle 4 masked.
        assertEquals("b1x2", found.getBehaviorDetailList());
        assertEquals("150****0002", found.getMobile());
        assertEquals(Arrays.asList("hot", "vip"), Arrays.stream(found.getTagNames().split(",")).sorted().collect(Collectors.toList()));
        req.setBehaviorDetailId("none");
        assertTrue(query(req).isEmpty());
        req = new LeadsPoolListReq();
        long now = System.currentTimeMillis();
        // A window of one hour either side of now covers all three leads. Page 2 with page size 2
        // then holds 1 row, while the count stays 3. Leaving the end time null still returns every
        // lead.
        req.setStartBehaviorTime(now - 3600000);
        req.setEndBehaviorTime(now + 3600000);
        assertEquals(nums, query(req));
        req.getPageDto().setPageSize(2);
        req.getPageDto().setPageNum(2);
        assertEquals(1, service.queryList(req).size());
        assertEquals(3, req.getPageDto().getCount());
        req.setEndBehaviorTime(null);
        assertEquals(nums, query(req));

        // copyMobile returns the full unmasked number, unlike the list view.
        assertEquals("15000000002", service.copyMobile(new IdAndNameDto(nums.get(2), null)).get("mobile"));
        LeadsDetailResp detail = service.getDetail(new IdAndNameDto(nums.get(2), null));
        assertEquals("b1x2", detail.getBehaviorDetailList());
        // A lead that was never added on the work-chat side shows "否" as its add-status
        // description.
        assertEquals("否", detail.getAddWeworkStatusDesc());
    }

    @org.junit.jupiter.api.Test
    void allocSpreadsFiveLeadsOverTwoEmployees() {
        List<String> nums = leads(5);
        String e1 = "e1-" + user.getBizId();
        String e2 = "e2-" + user.getBizId();
        BatchAllocToReq req = new BatchAllocToReq();
        req.setIds(nums);
        req.setAllocTo(Arrays.asList(new IdAndNameDto(e1, "E1"), new IdAndNameDto(e2, "E2")));
        // Five leads spread over two employees in id order: the first two go to e1 and the last
        // three to e2. Each assignment leaves one alloc record, so there are 2 for e1 and 3 for
        // e2.
        service.alloc(req);
        List<LeadsPool> leads = leadsPoolMapper.selectList(new QueryWrapper<LeadsPool>().eq("biz_id", user.getBizId()).orderByAsc("id"));
        assertEquals(Arrays.asList(e1, e1, e2, e2, e2), leads.stream().map(LeadsPool::getFollowUserNum).collect(Collectors.toList()));
        assertEquals(2, allocRecordMapper.selectCount(new QueryWrapper<LeadsAllocRecord>().eq("to_user_num", e1)));
        assertEquals(3, allocRecordMapper.selectCount(new QueryWrapper<LeadsAllocRecord>().eq("to_user_num", e2)));
    }

    @org.junit.jupiter.api.Test
    void focusBehaviorFuzzyQuery() {
        for (String name : Arrays.asList("viewed price", "asked for demo")) {
            FoucsBehaviorDetail detail = new FoucsBehaviorDetail();
            // The num is the first three letters of the name plus the biz suffix, which keeps the
            // two fixtures distinct.
            detail.setNum(name.substring(0, 3) + user.getBizId() % 100000000);
            detail.setBizId(user.getBizId());
            detail.setName(name);
            behaviorMapper.insert(detail);
        }
        List<IdAndNameDto> found = focusBehaviorService.fuzzyQuery(new IdAndNameDto(null, "price"));
        assertEquals(1, found.size());
        assertEquals("viewed price", found.get(0).getName());
        // A null name applies no filter and returns both fixtures.
        assertEquals(2, focusBehaviorService.fuzzyQuery(new IdAndNameDto(null, null)).size());
    }

    @org.junit.jupiter.api.Test
    void btraceRoundTripOfTestMain() throws Exception {
        // main's output is captured by swapping System.out. The original stream is restored in
        // finally so that later tests print normally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString("UTF-8");
        // The printed text is passed as the failure message, so a failed check shows what main
        // actually printed.
        assertTrue(printed.contains("num=BmQcm9EyOb") && printed.contains("channelName=今日头条-1"), printed);
    }
}
