/*
 * Drives the card pool service, its callback service and its scheduled status task, then checks
 * both the service results and the rows read back through the pool and detail mappers. Pools are
 * created with add, and each card's callback is simulated with sync. The qr bean's lists hold the
 * QR config tasks, deleted config ids and auto-pass changes the service sends out. clearQr empties
 * them before every test, so an index such as get(0) always refers to the current test's calls.
 * Pool rows are looked up by biz id and user number; detail rows are looked up by their pool's
 * num.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.req.AddFriendSuccReq;
import cn.mirevo.ad.common.req.SyncWeworkCardMsgReq;
import cn.mirevo.ad.common.service.MSWeworkCardDetailService;
import cn.mirevo.ad.dao.entity.LeadsPool;
import cn.mirevo.ad.dao.entity.WeworkCardPool;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;
import cn.mirevo.ad.dao.mapper.LeadsPoolMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolDetailMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolMapper;
import cn.mirevo.ad.sal.cardpool.req.AddOrEditCardPoolReq;
import cn.mirevo.ad.sal.cardpool.req.AddOrEditWeworkUserCardPoolReq;
import cn.mirevo.ad.sal.cardpool.req.ModifyWeworkCardPoolCountReq;
import cn.mirevo.ad.sal.cardpool.req.ModifyWeworkUserAutoPassReq;
import cn.mirevo.ad.sal.cardpool.req.QueryWeworkCardPoolListReq;
import cn.mirevo.ad.sal.cardpool.req.WeworkCardPoolDetailListReq;
import cn.mirevo.ad.sal.cardpool.resp.WeworkCardPoolDetailResp;
import cn.mirevo.ad.sal.cardpool.service.CardPoolService;
import cn.mirevo.ad.sal.cardpool.service.UpdateCardTaskStatusService;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.kuaike.scrm.common.service.QrCodeServiceStandIn;
import com.kuaike.scrm.common.service.dto.QrConfigDto;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CardPoolServiceTest extends AppTestBase {

    @Resource
    private CardPoolService service;

    @Resource
    private MSWeworkCardDetailService callbacks;

    @Resource
    private UpdateCardTaskStatusService schedule;

    /**
     * The assertions inspect this bean's addTasks, deletedConfigIds and autoPassChanges lists to
     * see what the service sent outward.
     */
    @Resource
    private QrCodeServiceStandIn qr;

    @Resource
    private WeworkCardPoolMapper poolMapper;

    @Resource
    private WeworkCardPoolDetailMapper detailMapper;

    @Resource
    private LeadsPoolMapper leadsPoolMapper;

    @BeforeEach
    void clearQr() {
        qr.clear();
    }

    /**
     * Arguments alternate between user number and card count. For example, ("u1", 3, "u2", 5)
     * becomes two card requests, one of 3 cards and one of 5. Integer division drops an odd
     * trailing argument. validate() runs before add, just as in a normal request.
     */
    private void add(int autoPass, Object... userAndCount) {
        AddOrEditCardPoolReq req = new AddOrEditCardPoolReq();
        req.setAddFriendAutoPass(autoPass);
        AddOrEditWeworkUserCardPoolReq[] cards = new AddOrEditWeworkUserCardPoolReq[userAndCount.length / 2];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new AddOrEditWeworkUserCardPoolReq();
            cards[i].setWeworkUserNum((String) userAndCount[2 * i]);
            cards[i].setWeworkUserName("name-" + userAndCount[2 * i]);
            cards[i].setTotalCount((Integer) userAndCount[2 * i + 1]);
        }
        req.setCards(Arrays.asList(cards));
        req.validate();
        service.add(req);
    }

    /**
     * selectOne expects at most one matching row, so each test adds a given user number only once.
     */
    private WeworkCardPool pool(String userNum) {
        return poolMapper.selectOne(new QueryWrapper<WeworkCardPool>().eq("biz_id", user.getBizId()).eq("wework_user_id", userNum));
    }

    /**
     * Ordering by id keeps the list in insertion order, so get(0) is the first card created for
     * the pool.
     */
    private List<WeworkCardPoolDetail> details(String poolNum) {
        return detailMapper.selectList(new QueryWrapper<WeworkCardPoolDetail>().eq("card_pool_id", poolNum).orderByAsc("id"));
    }

    /**
     * The state is "AD_" plus the detail num, and the url and config id are derived from the num
     * as well, so later assertions can predict each stored value exactly.
     */
    private void sync(WeworkCardPoolDetail detail) {
        SyncWeworkCardMsgReq req = new SyncWeworkCardMsgReq();
        req.setBizId(user.getBizId());
        req.setWeworkUserNum(detail.getWeworkUserId());
        req.setStat("AD_" + detail.getNum());
        req.setUrl("https://card/" + detail.getNum());
        req.setWeworkConfigId("cfg-" + detail.getNum());
        callbacks.syncWeworkCardMsg(req);
    }

    /**
     * Builds a resize request for a single pool, identified by its num rather than its user
     * number.
     */
    private ModifyWeworkCardPoolCountReq resize(String poolNum, int count) {
        ModifyWeworkCardPoolCountReq req = new ModifyWeworkCardPoolCountReq();
        req.setWeworkUserNums(Collections.singletonList(poolNum));
        req.setCount(count);
        return req;
    }

    @Test
    void addHandsOneQrConfigPerPoolAndListsPoolsAndDetails() {
        // One add call for two pools should yield one QR task. That task holds one config per pool
        // and one state per card, so pools of 3 and 5 give state lists of sizes 3 and 5.
        add(1, "u1", 3, "u2", 5);
        assertEquals(1, qr.addTasks.size());
        List<QrConfigDto> configs = qr.addTasks.get(0).getQrConfigs();
        assertEquals(Arrays.asList(3, 5), configs.stream().map(c -> c.getStateList().size()).collect(Collectors.toList()));
        assertTrue(configs.stream().flatMap(c -> c.getStateList().stream()).allMatch(s -> s.startsWith("AD_")));

        QueryWeworkCardPoolListReq list = new QueryWeworkCardPoolListReq();
        list.setPageDto(page());
        assertEquals(2, service.getList(list).size());
        // Filtering by u2 leaves one pool. Its left count equals its total of 5 because no card
        // has been used yet.
        list.setWeworkUserNum("u2");
        List<WeworkCardPoolDetailResp> pools = service.getList(list);
        assertEquals(1, list.getPageDto().getCount());
        assertEquals(5, pools.get(0).getLeftCount());

        WeworkCardPoolDetailListReq detailReq = new WeworkCardPoolDetailListReq();
        detailReq.setCardPoolId(pools.get(0).getId());
        detailReq.setPageDto(page());
        // The five unused cards (status 0) were created within the last minute. With page size 2,
        // two rows come back while the page count still reports all 5.
        detailReq.getPageDto().setPageSize(2);
        detailReq.setStatus(0);
        detailReq.setStartTime(new Date(System.currentTimeMillis() - 60000));
        detailReq.setEndTime(new Date(System.currentTimeMillis() + 60000));
        assertEquals(2, service.queryDetailList(detailReq).size());
        assertEquals(5, detailReq.getPageDto().getCount());
        // Moving the end time to 30 seconds ago excludes cards created just now, so the page is
        // empty.
        detailReq.setEndTime(new Date(System.currentTimeMillis() - 30000));
        assertTrue(service.queryDetailList(detailReq).isEmpty());
    }

    @Test
    void batchModifyCountGrowsAndShrinksToTheCount() {
        add(0, "u1", 3);
        WeworkCardPool pool = pool("u1");
        // Every card is synced first so that each one holds a config id; the shrink step later
        // reports those ids as deleted.
        details(pool.getNum()).forEach(this::sync);
        // A count of 501 is refused, while 5 is accepted just below.
        assertThrows(IllegalArgumentException.class, () -> service.batchModifyCount(resize(pool.getNum(), 501)));

        service.batchModifyCount(resize(pool.getNum(), 5));
        assertEquals(5, details(pool.getNum()).size());
        assertEquals(5, pool("u1").getTotalCount());
        assertEquals(5, pool("u1").getLeftCount());
        // Growing from 3 to 5 cards sends a new QR task with one config for u1. That config
        // carries only the 2 new states, the difference between the old and new counts.
        QrConfigDto added = qr.addTasks.get(qr.addTasks.size() - 1).getQrConfigs().get(0);
        assertEquals("u1", added.getWeworkUserNum());
        assertEquals(2, added.getStateList().size());
        assertTrue(details(pool.getNum()).stream().allMatch(d -> "u1".equals(d.getWeworkUserId())));

        // The two newly created cards are synced as well, so every card has a config id before the
        // shrink.
        details(pool.getNum()).forEach(this::sync);
        // Shrinking from 5 to 2 removes 3 cards and passes their 3 config ids in this test's first
        // delete call. None of the surviving cards' config ids appear among them.
        service.batchModifyCount(resize(pool.getNum(), 2));
        List<WeworkCardPoolDetail> left = details(pool.getNum());
        assertEquals(2, left.size());
        assertEquals(2, pool("u1").getTotalCount());
        List<String> deleted = qr.deletedConfigIds.get(0);
        assertEquals(3, deleted.size());
        assertTrue(left.stream().noneMatch(d -> deleted.contains(d.getWeworkConfigId())));
    }

    @Test
    void batchModifyAutoPassSendsOnlyChangedPools() {
        // u1 starts with auto-pass 0 and u2 with 1, so setting both to 1 changes only u1.
        add(0, "u1", 1);
        add(1, "u2", 1);
        ModifyWeworkUserAutoPassReq req = new ModifyWeworkUserAutoPassReq();
        req.setWeworkUserNums(Arrays.asList(pool("u1").getNum(), pool("u2").getNum()));
        req.setAddFriendAutoPass(1);
        service.batchModifyAutoPass(req);
        assertEquals(Collections.singletonList("u1"), qr.autoPassChanges.get(0).getWeworkUserNums());
        assertEquals(1, pool("u1").getAddFriendAutoPass());
    }

    @Test
    void releaseThenDelete() {
        add(0, "u1", 2);
        String poolNum = pool("u1").getNum();
        WeworkCardPoolDetail used = details(poolNum).get(0);
        // The card is marked as used directly through the mapper, with a mobile and a lead id, so
        // release has something to reset.
        used.setStatus(1);
        used.setMobile("13800000000");
        used.setLeadsPoolId("L1");
        detailMapper.updateById(used);
        service.release(Collections.singletonList(used.getNum()));
        WeworkCardPoolDetail released = details(poolNum).get(0);
        assertEquals(0, released.getStatus());
        // Release resets the status to 0 and both fields to empty strings. Concatenating them
        // checks both at once, because a null would print as "null".
        assertEquals("", released.getMobile() + released.getLeadsPoolId());

        service.delete(Collections.singletonList(poolNum));
        QueryWeworkCardPoolListReq list = new QueryWeworkCardPoolListReq();
        list.setPageDto(page());
        // After delete the pool no longer appears in the service list, yet the raw mapper queries
        // still return its rows with isDeleted set to 1.
        assertTrue(service.getList(list).isEmpty());
        assertEquals(1, pool("u1").getIsDeleted());
        assertTrue(details(poolNum).stream().allMatch(d -> d.getIsDeleted() == 1));
    }

    @Test
    void syncThenAddFriendCallbackMarkTheCardAndTheLead() {
        add(0, "u1", 1);
        WeworkCardPoolDetail detail = details(pool("u1").getNum()).get(0);
        LeadsPool lead = new LeadsPool();
        // The lead num varies with the test user's biz id. The lead is then linked to the card
        // through leadsPoolId before the callbacks run.
        lead.setNum("L" + user.getBizId() % 100000000);
        lead.setBizId(user.getBizId());
        lead.setActiveTime(LocalDateTime.now());
        leadsPoolMapper.insert(lead);
        detail.setLeadsPoolId(lead.getNum());
        detailMapper.updateById(detail);

        // sync stores the url and the config id on the card and sets isCallback to 1.
        sync(detail);
        WeworkCardPoolDetail synced = detailMapper.selectById(detail.getId());
        assertEquals("https://card/" + detail.getNum(), synced.getUrl());
        assertEquals("cfg-" + detail.getNum(), synced.getWeworkConfigId());
        assertEquals(1, synced.getIsCallback());

        // The callback finds the card by its "AD_" state. It sets the card's status to 1 and
        // copies the contact id, the nickname and add status 1 onto the lead linked to that card.
        AddFriendSuccReq friend = new AddFriendSuccReq();
        friend.setState("AD_" + detail.getNum());
        friend.setCorpId(user.getCorpId());
        friend.setContactId("wm1");
        friend.setNickName("Nick");
        friend.setWeworkUserNum("u1");
        callbacks.addFriendCallback(friend);
        assertEquals(1, detailMapper.selectById(detail.getId()).getStatus());
        LeadsPool updated = leadsPoolMapper.selectById(lead.getId());
        assertEquals("wm1", updated.getContactId());
        assertEquals("Nick", updated.getWxNickName());
        assertEquals(1, updated.getAddWeworkStatus());

        // The same card num under a different state prefix is refused.
        friend.setState("XY_" + detail.getNum());
        assertThrows(IllegalArgumentException.class, () -> callbacks.addFriendCallback(friend));
    }

    @Test
    void scheduleFinishesAPoolOnceEveryCardIsCalledBack() {
        // u1 has every card synced, while u2 has only one of its two. The scheduled job therefore
        // finishes (status 1) only the u1 pool and leaves u2 at 0.
        add(0, "u1", 2, "u2", 2);
        details(pool("u1").getNum()).forEach(this::sync);
        sync(details(pool("u2").getNum()).get(0));
        schedule.scheduleHandleCardPoolStatus();
        assertEquals(1, pool("u1").getStatus());
        assertEquals(0, pool("u2").getStatus());
    }
}
