/*
 * Serves lead-pool reads and writes through MyBatis-Plus mappers, building every query from
 * QueryWrapperUtils' default wrapper for the user returned by LoginUtils. The two reads, queryList
 * and getDetail, load LeadsPool rows and then attach two comma-joined strings to each lead, one
 * from focus behavior records and one from tag records, each grouped by leads_pool_id in a single
 * query. The two writes, alloc and batchAddTags, check the request with Preconditions, reload the
 * selected leads, build records in memory and persist them in batches inside a transaction. Alloc
 * also changes the loaded LeadsPool objects in place and writes them back.
 */
package cn.mirevo.ad.sal.leadspool.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.FocusBehaviorRecord;
import cn.mirevo.ad.dao.entity.LeadsAllocRecord;
import cn.mirevo.ad.dao.entity.LeadsPool;
import cn.mirevo.ad.dao.entity.LeadsTagRecord;
import cn.mirevo.ad.dao.mapper.FocusBehaviorRecordMapper;
import cn.mirevo.ad.dao.mapper.LeadsAllocRecordMapper;
import cn.mirevo.ad.dao.mapper.LeadsPoolMapper;
import cn.mirevo.ad.dao.mapper.LeadsTagRecordMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.leadspool.req.BatchAddTagsReq;
import cn.mirevo.ad.sal.leadspool.req.BatchAllocToReq;
import cn.mirevo.ad.sal.leadspool.req.LeadsPoolListReq;
import cn.mirevo.ad.sal.leadspool.resp.LeadsDetailResp;
import cn.mirevo.ad.sal.leadspool.service.LeadsPoolService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.kuaike.common.utils.BaseUtils;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.curator.shaded.com.google.common.collect.Maps;
import org.apache.curator.shaded.com.google.common.collect.Sets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LeadsPoolServiceImpl implements LeadsPoolService {

    private static final Logger log = LoggerFactory.getLogger(LeadsPoolServiceImpl.class);

    @Autowired
    private LeadsPoolMapper leadsPoolMapper;
    @Autowired
    private FocusBehaviorRecordMapper focusBehaviorRecordMapper;
    @Autowired
    private LeadsTagRecordMapper leadsTagRecordMapper;
    /**
     * Receives one allocation record per reassigned lead, inserted in a batch.
     */
    @Autowired
    private LeadsAllocRecordMapper leadsAllocRecordMapper;
    /**
     * Supplies the num of each new allocation record.
     */
    @Autowired
    private IdGen idGen;

    /**
     * Runs one filtered, paged query on the pool and writes the total into req's PageDto as a side
     * effect. It then decorates the rows of that page with behavior and tag strings.
     */
    @Override
    public List<LeadsDetailResp> queryList(LeadsPoolListReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LeadsPoolServiceImpl.queryList.req:{}, user:{}", req, user.getName());

        QueryWrapper<LeadsPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // The bounds are epoch millis in the system zone, as LeadsDetailResp hands activeTime out.
        LocalDateTime start = req.getStartBehaviorTime() == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(req.getStartBehaviorTime()), ZoneId.systemDefault());
        LocalDateTime end = req.getEndBehaviorTime() == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(req.getEndBehaviorTime()), ZoneId.systemDefault());
        // likeRight is a prefix match, so mobile 1380 matches 13800001111. Each clause is added
        // only when its flag is true, so null or blank filters drop out, and active_time is
        // filtered only when both bounds are given; a single bound is ignored.
        queryWrapper.likeRight(StringUtils.isNotBlank(req.getMobile()), "mobile", req.getMobile())
                .between(start != null && end != null, "active_time", start, end)
                .eq(StringUtils.isNotBlank(req.getFollowUserNum()), "follow_user_num", req.getFollowUserNum())
                .eq(req.getFollowStatus() != null, "stage_num", req.getFollowStatus())
                .eq(StringUtils.isNotBlank(req.getChannelNum()), "channel_num", req.getChannelNum());

        // The behavior filter is resolved first into a set of lead nums. When no lead has that
        // behavior, the method returns an empty list with count 0 and never queries the pool.
        if (StringUtils.isNotBlank(req.getBehaviorDetailId())) {
            Set<String> leadsPoolIds = queryLeadsBehaviorMap(req.getBehaviorDetailId(), user);
            if (!CollectionUtils.isNotEmpty(leadsPoolIds)) {
                req.getPageDto().setCount(0);
                return Lists.newArrayList();
            }
            // Restricts num to the leads found, ANDed with the other clauses.
            queryWrapper.in("num", leadsPoolIds);
        }

        // Renders the wrapper's condition SQL only for the log; the query itself runs in
        // selectPage.
        String sql = queryWrapper.getTargetSql();
        log.info("getDetail.sql:{}", sql);

        List<LeadsDetailResp> data = Lists.newArrayList();
        // selectPage fills in both the records and the total for this pageNum and pageSize.
        Page<LeadsPool> page = new Page<>(req.getPageDto().getPageNum(), req.getPageDto().getPageSize());
        IPage<LeadsPool> result = leadsPoolMapper.selectPage(page, queryWrapper);

        // total is a long; it goes through its decimal string into Integer.parseInt, which throws
        // NumberFormatException above Integer.MAX_VALUE.
        req.getPageDto().setCount(Integer.parseInt(result.getTotal() + ""));
        if (result != null && CollectionUtils.isNotEmpty(result.getRecords())) {
            List<LeadsPool> leads = result.getRecords();
            // Collects the page's nums so behaviors and tags are each fetched in one query for the
            // whole page, not one query per lead.
            Set<String> leadsPoolIds = leads.stream().map(LeadsPool::getNum).collect(Collectors.toSet());
            Map<String, List<String>> cache = queryLeadsBehaviorByPoolIds(leadsPoolIds, user);
            Map<String, List<String>> tagCache = getLeadsTagByPoolIds(leadsPoolIds, user);

            for (LeadsPool lead : leads) {
                String num = lead.getNum();
                LeadsDetailResp item = LeadsDetailResp.convertToDto(lead);
                // A lead with no behavior or tag rows keeps whatever convertToDto set for that
                // field.
                if (cache.containsKey(num)) {
                    item.setBehaviorDetailList(BaseUtils.listToStr(cache.get(num), ","));
                }
                if (tagCache.containsKey(num)) {
                    item.setTagNames(BaseUtils.listToStr(tagCache.get(num), ","));
                }
                data.add(item);
            }
        }

        return data;
    }

    /**
     * 根据leads pool id，查询所有的标签
     */
    Map<String, List<String>> getLeadsTagByPoolIds(Set<String> leadsPoolIds, CurrentUserInfo user) {
        log.info("LeadsPoolServiceImpl.getLeadsTagByPoolIds.leadsPoolIds:{}, user:{}", leadsPoolIds, user.getName());
        QueryWrapper<LeadsTagRecord> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // With an empty set the in clause is dropped and every tag record under the default
        // wrapper is read. The callers shown here always pass at least one num.
        queryWrapper.in(CollectionUtils.isNotEmpty(leadsPoolIds), "leads_pool_id", leadsPoolIds);
        List<LeadsTagRecord> result = leadsTagRecordMapper.selectList(queryWrapper);
        // Groups tag names by leads_pool_id in query order: a lead with records tagged A and B
        // maps to [A, B], and duplicate rows give duplicate names.
        Map<String, List<String>> cache = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(result)) {
            result.stream().forEach(p -> {
                String key = p.getLeadsPoolId();
                String value = p.getTagName();
                if (cache.containsKey(key)) {
                    cache.get(key).add(value);
                } else {
                    cache.put(key, Lists.newArrayList(value));
                }
            });
        }
        return cache;
    }

    /**
     * 根据leads pool id，查询所有的关注行为
     */
    Map<String, List<String>> queryLeadsBehaviorByPoolIds(Set<String> leadsPoolIds, CurrentUserInfo user) {
        log.info("LeadsPoolServiceImpl.queryLeadsBehaviorByPoolIds.leadsPoolIds:{}, user:{}", leadsPoolIds, user.getName());
        QueryWrapper<FocusBehaviorRecord> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // As with tags, an empty set drops the in clause and reads every behavior record under the
        // default wrapper.
        queryWrapper.in(CollectionUtils.isNotEmpty(leadsPoolIds), "leads_pool_id", leadsPoolIds);
        List<FocusBehaviorRecord> result = focusBehaviorRecordMapper.selectList(queryWrapper);
        Map<String, List<String>> cache = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(result)) {
            result.stream().forEach(p -> {
                String key = p.getLeadsPoolId();
                // Each entry is the behaviorDetailId, the letter x, then the count. For example,
                // id B7 with count 3 becomes B7x3, and queryList joins a lead's entries as
                // B7x3,B9x1.
                String value = p.getBehaviorDetailId() + "x" + p.getCount();
                if (cache.containsKey(key)) {
                    cache.get(key).add(value);
                } else {
                    cache.put(key, Lists.newArrayList(value));
                }
            });
        }
        return cache;
    }

    /**
     * 通过关注行为，获取相关的线索id列表
     */
    Set<String> queryLeadsBehaviorMap(String behaviorDetailId, CurrentUserInfo user) {
        log.info("LeadsPoolServiceImpl.queryLeadsBehaviorMap.behaviorDetailId:{}, user:{}", behaviorDetailId, user.getName());
        QueryWrapper<FocusBehaviorRecord> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // queryList only calls this with a non-blank id, so the clause on foucs_behavior_id is
        // always present there.
        queryWrapper.eq(StringUtils.isNotBlank(behaviorDetailId), "foucs_behavior_id", behaviorDetailId);
        List<FocusBehaviorRecord> result = focusBehaviorRecordMapper.selectList(queryWrapper);
        // A set, so a lead with several records for the same behavior appears once.
        Set<String> leadsPoolIds = Sets.newHashSet();
        if (CollectionUtils.isNotEmpty(result)) {
            result.stream().forEach(p -> leadsPoolIds.add(p.getLeadsPoolId()));
        }
        return leadsPoolIds;
    }

    /**
     * Looks up one lead by num within the default wrapper. It returns a map holding only the
     * mobile key, or an empty map when no lead matches.
     */
    @Override
    public Map<String, String> copyMobile(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LeadsPoolServiceImpl.queryList.req:{}, user:{}", req, user.getName());
        QueryWrapper<LeadsPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId());
        LeadsPool leads = leadsPoolMapper.selectOne(queryWrapper);
        Map<String, String> data = Maps.newHashMap();
        if (leads != null) {
            data.put("mobile", leads.getMobile());
        }
        return data;
    }

    /**
     * Reassigns the selected leads to the chosen staff and creates one allocation record per lead.
     * The rewritten rows and the records are written in one transaction, so an exception in either
     * batch rolls back both.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void alloc(BatchAllocToReq req) {
        // checkArgument throws IllegalArgumentException carrying the message when ids or allocTo
        // is empty.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getIds()), "请选择客户");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getAllocTo()), "请选择分配的员工");
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LeadsPoolServiceImpl.alloc.req:{}, user:{}", req, user.getName());
        QueryWrapper<LeadsPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.in("num", req.getIds());
        // Ids with no matching row are dropped. When nothing matches, the method returns without
        // writing anything.
        List<LeadsPool> result = leadsPoolMapper.selectList(queryWrapper);
        if (CollectionUtils.isNotEmpty(result)) {
            List<LeadsAllocRecord> records = Lists.newArrayList();
            // With no more ids than staff, the i-th loaded lead goes to the i-th staff member.
            // Pairing follows the order of the loaded rows, not the order of ids, and any staff
            // beyond the lead count get nothing.
            if (req.getIds().size() <= req.getAllocTo().size()) {
                for (int i = 0; i < result.size(); i++) {
                    LeadsPool lead = result.get(i);
                    IdAndNameDto weworkUser = req.getAllocTo().get(i);
                    // newAllocRecord must run before updateLeadsPool, because it reads the lead's
                    // current follower as the from side, which updateLeadsPool then overwrites.
                    LeadsAllocRecord record = newAllocRecord(lead, weworkUser, user);
                    records.add(record);
                    updateLeadsPool(lead, weworkUser, user);
                }
            } else {
                // Each staff member first receives quotient consecutive leads. maxLoopTimes counts
                // down through that even share, which is quotient times the staff count, less one,
                // so it turns negative right after the share is used up.
                int quotient = req.getIds().size() / req.getAllocTo().size();
                int maxLoopTimes = quotient * req.getAllocTo().size() - 1;
                int counter = 1;
                int index = 0;
                for (int i = 0; i < result.size(); i++) {
                    // For 7 leads over 3 staff, quotient is 2 and maxLoopTimes is 5. Leads 0-1 go
                    // to staff 0, leads 2-3 to staff 1 and leads 4-5 to staff 2. That leaves index
                    // at 3 and maxLoopTimes at -1, so lead 6 steps index back to 2 and also goes
                    // to staff 2.
                    if (maxLoopTimes < 0) {
                        // 均分完成后，剩余线索回退到靠后的员工继续分配
                        index--;
                    }
                    LeadsPool lead = result.get(i);
                    IdAndNameDto weworkUser = req.getAllocTo().get(index);
                    log.info("alloc::线索编号:{}-名称:{}--从:{}--分配给:{}", lead.getNum(), lead.getName(), lead.getFollowUserName(), weworkUser.getName());
                    LeadsAllocRecord record = newAllocRecord(lead, weworkUser, user);
                    records.add(record);
                    updateLeadsPool(lead, weworkUser, user);
                    // index moves on after every quotient-th lead; counter starts at 1 so the
                    // first move comes after quotient leads.
                    if (counter % quotient == 0) {
                        index++;
                    }
                    maxLoopTimes--;
                    counter++;
                }
            }
            // Writes back the in-memory LeadsPool objects changed by updateLeadsPool, then inserts
            // the allocation records.
            leadsPoolMapper.batchUpdate(result);
            leadsAllocRecordMapper.batchInsert(records);
        }
    }

    /**
     * Changes only the in-memory lead: its follower name and num become the target staff member's
     * and updateTime becomes now. Nothing is saved until batchUpdate.
     */
    void updateLeadsPool(LeadsPool lead, IdAndNameDto weworkUser, CurrentUserInfo user) {
        lead.setFollowUserName(weworkUser.getName());
        lead.setFollowUserNum(weworkUser.getId());
        lead.setUpdateTime(LocalDateTime.now());
    }

    /**
     * Builds the record moving the lead from its current follower to weworkUser. The operator is
     * set as creator, creation time is now, and the record gets a new num from idGen.
     */
    LeadsAllocRecord newAllocRecord(LeadsPool lead, IdAndNameDto weworkUser, CurrentUserInfo user) {
        LeadsAllocRecord record = new LeadsAllocRecord();
        record.setCreateBy(user.getWeworkUserNum());
        record.setCreateByName(user.getName());
        record.setCreateTime(LocalDateTime.now());
        record.setFromUserName(lead.getFollowUserName());
        record.setFromUserNum(lead.getFollowUserNum());
        record.setNum(idGen.getNum());
        record.setToUserName(weworkUser.getName());
        record.setToUserNum(weworkUser.getId());
        return record;
    }

    /**
     * Loads one lead by num and decorates it like a queryList row, reusing the batch helpers with
     * a one-element set. A missing lead throws IllegalArgumentException with the given message.
     */
    @Override
    public LeadsDetailResp getDetail(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LeadsPoolServiceImpl.getDetail.req:{}, user:{}", req, user.getName());
        QueryWrapper<LeadsPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId());
        LeadsPool lead = leadsPoolMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(lead != null, "销售线索不存在或已被删除");

        LeadsDetailResp data = LeadsDetailResp.convertToDto(lead);
        Set<String> leadsPoolIds = Sets.newHashSet(lead.getNum());
        Map<String, List<String>> cache = queryLeadsBehaviorByPoolIds(leadsPoolIds, user);
        Map<String, List<String>> tagCache = getLeadsTagByPoolIds(leadsPoolIds, user);
        // req's id equals the lead's num, since the lookup matched num against it, so it keys both
        // maps.
        String num = req.getId();
        if (cache.containsKey(num)) {
            data.setBehaviorDetailList(BaseUtils.listToStr(cache.get(num), ","));
        }
        if (tagCache.containsKey(num)) {
            data.setTagNames(BaseUtils.listToStr(tagCache.get(num), ","));
        }
        return data;
    }

    /**
     * Adds every selected tag to every found lead in one batch insert inside a transaction: 2
     * leads and 3 tags give 6 records.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchAddTags(BatchAddTagsReq req) {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getIds()), "请选择销售线索");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getTagIds()), "请选择标签");
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LeadsPoolServiceImpl.batchAddTags.req:{}, user:{}", req, user.getName());
        QueryWrapper<LeadsPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.in("num", req.getIds());
        List<LeadsPool> leads = leadsPoolMapper.selectList(queryWrapper);
        // Fails only when none of the ids match; ids that match nothing are skipped.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(leads), "销售线索不存在或已被删除");

        List<LeadsTagRecord> records = Lists.newArrayList();
        // Taken once, so createTime and updateTime are the same across the whole batch.
        LocalDateTime now = LocalDateTime.now();
        for (LeadsPool lead : leads) {
            for (IdAndNameDto item : req.getTagIds()) {
                LeadsTagRecord record = new LeadsTagRecord();
                record.setBizId(user.getBizId());
                record.setCorpId(user.getCorpId());
                record.setCreateBy(user.getWeworkUserNum());
                record.setCreateByName(user.getName());
                record.setCreateTime(now);
                record.setLeadsPoolId(lead.getNum());
                record.setTagName(item.getName());
                record.setTagNum(item.getId());
                record.setUpdateTime(now);
                records.add(record);
            }
        }
        leadsTagRecordMapper.batchInsert(records);
    }
}
