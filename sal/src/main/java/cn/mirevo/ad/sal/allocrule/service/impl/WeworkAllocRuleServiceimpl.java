/*
 * Stores and reads allocation rules with their groups and group members through three MyBatis-Plus
 * mappers. Every call resolves the caller with LoginUtils and starts each query from the wrapper
 * that QueryWrapperUtils builds for that user. Rules, groups and members are linked by generated
 * num values: each group row stores the rule num, and each member row stores both the rule num and
 * its group num. Writes save the rule first, then its groups and their members, and edit replaces
 * all groups and members rather than updating them. Reads build the same nested shape back, and
 * the list query adds allocation-type labels for each rule.
 */
package cn.mirevo.ad.sal.allocrule.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.enums.AllocRule;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.WeworkAllocGroup;
import cn.mirevo.ad.dao.entity.WeworkAllocGroupMember;
import cn.mirevo.ad.dao.entity.WeworkAllocRule;
import cn.mirevo.ad.dao.mapper.WeworkAllocGroupMapper;
import cn.mirevo.ad.dao.mapper.WeworkAllocGroupMemberMapper;
import cn.mirevo.ad.dao.mapper.WeworkAllocRuleMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.allocrule.req.AddOrEditWeworkAllocRuleReq;
import cn.mirevo.ad.sal.allocrule.req.QueryWeworkAllocRuleReq;
import cn.mirevo.ad.sal.allocrule.req.WeworkAllocGroupReq;
import cn.mirevo.ad.sal.allocrule.req.WeworkAllocMemeberReq;
import cn.mirevo.ad.sal.allocrule.resp.WeworkAllocRuleResp;
import cn.mirevo.ad.sal.allocrule.service.WeworkAllocRuleService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.kuaike.common.utils.BaseUtils;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.curator.shaded.com.google.common.collect.Maps;
import org.apache.curator.shaded.com.google.common.collect.Sets;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
public class WeworkAllocRuleServiceimpl implements WeworkAllocRuleService {
    @Autowired
    private WeworkAllocRuleMapper weworkAllocRuleMapper;

    @Autowired
    private WeworkAllocGroupMapper weworkAllocGroupMapper;

    @Autowired
    private WeworkAllocGroupMemberMapper weworkAllocGroupMemberMapper;

    /**
     * Source of every num written here: one for the rule, one per group and one per member.
     */
    @Autowired
    private IdGen idGen;

    /**
     * Runs in one transaction that rolls back on any exception, so an empty member list rejected
     * in batchSaveMembers also undoes the rule insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String add(AddOrEditWeworkAllocRuleReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("WeworkAllocRuleServiceimpl.add.req:{}, user:{}", req, user.getName());
        String num = idGen.getNum();
        // The num is set after conversion and is both the rule's business key and the value
        // returned to the caller.
        WeworkAllocRule entity = req.convertToPO(user);
        entity.setNum(num);
        weworkAllocRuleMapper.insert(entity);
        // 保存团队
        batchSaveGroup(user, num, req.getGroups());
        return num;
    }

    /**
     * Writes the groups for one rule. Each group gets a fresh num that its members reference. A
     * null group list throws NullPointerException in the loop, and the surrounding transaction
     * then rolls back.
     */
    void batchSaveGroup(CurrentUserInfo user, String allocRuleId, List<WeworkAllocGroupReq> params) {
        List<WeworkAllocGroup> groups = Lists.newArrayList();
        // A single timestamp is taken, so every group in the call has the same create and update
        // time.
        LocalDateTime now = LocalDateTime.now();
        for (WeworkAllocGroupReq param : params) {
            WeworkAllocGroup group = new WeworkAllocGroup();
            group.setAllocRuleId(allocRuleId);
            group.setAllocType(param.getAllocType());
            group.setCreateBy(user.getWeworkUserNum());
            group.setCreateByName(user.getName());
            group.setCreateTime(now);
            group.setGroupName(param.getGroupName());
            group.setIsDeleted(0);
            group.setBizId(user.getBizId());
            group.setCorpId(user.getCorpId());
            String num = idGen.getNum();
            group.setNum(num);
            group.setSeq(param.getSeq());
            group.setUpdateTime(now);
            groups.add(group);
            // 保存成员
            batchSaveMembers(user, allocRuleId, num, param.getMembers());
        }
        int count = weworkAllocGroupMapper.batchInsert(groups);
        log.info("batchSaveGroup.allocRuleId:{}, count:{}", allocRuleId, count);
    }

    /**
     * Inserts the members of one group in a single batch and stamps each row with both the rule
     * num and the group num, so they can later be found by rule alone.
     */
    void batchSaveMembers(CurrentUserInfo user, String allocRuleId, String allocGroupId, List<WeworkAllocMemeberReq> params) {
        // Every group must have at least one member; an empty or null list throws
        // IllegalArgumentException with the message text.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params), "员工列表不能为空");
        List<WeworkAllocGroupMember> members = Lists.newArrayList();
        LocalDateTime now = LocalDateTime.now();
        for (WeworkAllocMemeberReq param : params) {
            WeworkAllocGroupMember member = new WeworkAllocGroupMember();
            member.setAllocGroupId(allocGroupId);
            member.setAllocRuleId(allocRuleId);
            member.setAllocStatus(param.getAllocStatus());
            member.setBizId(user.getBizId());
            member.setCoprId(user.getCorpId());
            member.setCreateBy(user.getWeworkUserNum());
            member.setCreateTime(now);
            member.setDeptId(param.getDeptId());
            member.setDeptName(param.getDeptName());
            // The deleted flag comes from the request; detail reads only return members stored
            // with is_deleted 0.
            member.setIsDeleted(param.getIsDeleted());
            member.setLimitCount(param.getLimit());
            String num = idGen.getNum();
            member.setNum(num);
            member.setSeq(param.getSeq());
            // Allocation counters always start at zero, so a rule that is re-saved through edit
            // starts counting again.
            member.setThisRoundAllocCount(0);
            member.setTodayAllocCount(0);
            member.setTotalAllocCount(0);
            member.setUpdateTime(now);
            member.setWeight(param.getWeight());
            // weworkUserId is taken from the request's weworkUserNum.
            member.setWeworkUserId(param.getWeworkUserNum());
            member.setWeworkUserName(param.getWeworkUserName());
            members.add(member);
        }
        int count = weworkAllocGroupMemberMapper.batchInsert(members);
        log.info("batchSaveMembers.allocRuleId:{}, count:{}", allocRuleId, count);
    }

    /**
     * Updates the rule row in place and then rebuilds its groups and members from the request, all
     * in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void edit(AddOrEditWeworkAllocRuleReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("WeworkAllocRuleServiceimpl.edit.req:{}, user:{}", req, user.getName());
        QueryWrapper<WeworkAllocRule> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId());
        // The rule is found by num, starting from the user-scoped wrapper; a num that matches
        // nothing fails with IllegalArgumentException before any write.
        WeworkAllocRule rule = weworkAllocRuleMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(rule != null, "分配规则不存在");
        // Status, creator and num are not touched; only the fields below are overwritten from the
        // request.
        rule.setBackupRule(req.getBackupRule());
        rule.setImgUrl(req.getImgUrl());
        rule.setInitSwitch(req.getInitSwitch());
        rule.setIsMultGroup(req.getIsMultGroup());
        rule.setName(req.getName());
        rule.setRemark(req.getRemark());
        // Tags are stored as JSON text; a null or empty tag list clears the column to an empty
        // string instead of leaving the old value.
        if (CollectionUtils.isNotEmpty(req.getTags())) {
            rule.setTagIds(JacksonUtil.toJson(req.getTags()));
        } else {
            rule.setTagIds("");
        }
        rule.setUpdateBy(user.getWeworkUserNum());
        rule.setUpdateByName(user.getName());
        rule.setUpdateTime(LocalDateTime.now());
        rule.setWelcomeContent(req.getWelcomeContent());
        weworkAllocRuleMapper.updateById(rule);
        // Because the old rows are deleted and saved again, every group and member gets a new num
        // and zeroed counters on each edit, and any group or member id the client sends is not
        // reused.
        String allocRuleId = rule.getNum();
        // 删除所有团队
        batchDeleteGroup(user, allocRuleId);
        // 删除所有成员
        batchDeleteMembers(user, allocRuleId);
        // 保存团队
        batchSaveGroup(user, allocRuleId, req.getGroups());
    }

    /**
     * Deletes, through the mapper, every group of the rule that the user-scoped wrapper matches;
     * the count of affected rows is only logged.
     */
    void batchDeleteGroup(CurrentUserInfo user, String allocRuleId) {
        QueryWrapper<WeworkAllocGroup> delWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        delWrapper.eq("alloc_rule_id", allocRuleId);
        log.info("batchDeleteGroup.allocRuleId:{}, user:{}", allocRuleId, user.getName());
        int count = weworkAllocGroupMapper.delete(delWrapper);
        log.info("batchDeleteGroup.allocRuleId:{}, count:{}", allocRuleId, count);
    }

    /**
     * Members are matched by rule num rather than by group, so a single statement covers all
     * groups of the rule.
     */
    void batchDeleteMembers(CurrentUserInfo user, String allocRuleId) {
        QueryWrapper<WeworkAllocGroupMember> delWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        delWrapper.eq("alloc_rule_id", allocRuleId);
        log.info("batchDeleteMembers.allocRuleId:{}, user:{}", allocRuleId, user.getName());
        int count = weworkAllocGroupMemberMapper.delete(delWrapper);
        log.info("batchDeleteMembers.allocRuleId:{}, count:{}", allocRuleId, count);
    }

    @Override
    public void delete(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("WeworkAllocRuleServiceimpl.delete.req:{}, user:{}", req, user.getName());
        String allocRuleId = req.getId();
        // 先删除rule
        QueryWrapper<WeworkAllocRule> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", allocRuleId);
        weworkAllocRuleMapper.delete(queryWrapper);
        // 删除所有团队
        batchDeleteGroup(user, allocRuleId);
        // 删除所有成员
        batchDeleteMembers(user, allocRuleId);
    }

    /**
     * Returns one page of rules. The total row count is written back into the request's pageDto
     * rather than into the returned list.
     */
    @Override
    public List<WeworkAllocRuleResp> queryList(QueryWeworkAllocRuleReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("WeworkAllocRuleServiceimpl.queryList.req:{}, user:{}", req, user.getName());
        QueryWrapper<WeworkAllocRule> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // Each filter is applied only when present: name and remark as LIKE matches when not
        // blank, and status as an equality when not null. The newest rules come first.
        queryWrapper.like(StringUtils.isNotBlank(req.getName()), "name", req.getName())
                .like(StringUtils.isNotBlank(req.getRemark()), "remark", req.getRemark())
                .eq(req.getStatus() != null, "status", req.getStatus())
                .orderByDesc("create_time");
        Page<WeworkAllocRule> page = new Page<>(req.getPageDto().getPageNum(), req.getPageDto().getPageSize());
        IPage<WeworkAllocRule> result = weworkAllocRuleMapper.selectPage(page, queryWrapper);
        // The long total passes through a string into an int; a total above Integer.MAX_VALUE
        // throws NumberFormatException.
        req.getPageDto().setCount(Integer.parseInt(result.getTotal()+""));
        List<WeworkAllocRuleResp> data = Lists.newArrayList();
        if (result != null && CollectionUtils.isNotEmpty(result.getRecords())) {
            List<WeworkAllocRule> records = result.getRecords();
            // One grouped query for the whole page fetches the allocation labels, instead of one
            // query per rule.
            List<String> allocRuleIds = records.stream().map(WeworkAllocRule::getNum).collect(Collectors.toList());
            //获取分配规则
            Map<String, Set<String>> cache = getAllocRule(user, allocRuleIds);
            for (WeworkAllocRule record: records) {
                WeworkAllocRuleResp item = WeworkAllocRuleResp.convertToDto(record);
                // A rule with no labelled group gets an empty string. Example: groups whose types
                // map to labels L1, L2 and L1 give "L1,L2", in the set's iteration order.
                if (cache.containsKey(record.getNum())) {
                    item.setAloocTypeDesc(BaseUtils.listToStr(cache.get(record.getNum()), ","));
                } else {
                    item.setAloocTypeDesc("");
                }
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Builds a map from rule num to the distinct labels of its groups' allocation types. Types
     * with no AllocRule entry are skipped, and a rule whose groups all lack one gets no map entry.
     */
    Map<String, Set<String>> getAllocRule(CurrentUserInfo user, List<String> allocRuleIds) {
        QueryWrapper<WeworkAllocGroup> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // The IN list comes from a non-empty page; queryList calls this only when records exist.
        queryWrapper.in("alloc_rule_id", allocRuleIds);
        Map<String, Set<String>> cache = Maps.newHashMap();
        List<WeworkAllocGroup> groups = weworkAllocGroupMapper.selectList(queryWrapper);
        if (CollectionUtils.isNotEmpty(groups)) {
            groups.stream().forEach(group -> {
                String allocRuleId = group.getAllocRuleId();
                int allocType = group.getAllocType();
                AllocRule a = AllocRule.get(allocType);
                // The first label for a rule creates its set, and later labels are added to it.
                // Being a set, the same type in two groups yields one label.
                if (a != null && cache.containsKey(allocRuleId)) {
                    cache.get(allocRuleId).add(a.getLabel());
                } else if (a != null) {
                    cache.put(allocRuleId, Sets.newHashSet(a.getLabel()));
                }
            });
        }
        return cache;
    }

    /**
     * Returns the rule converted back into its add/edit request shape, with its groups and their
     * members attached. An unknown id throws IllegalArgumentException.
     */
    @Override
    public AddOrEditWeworkAllocRuleReq getDetail(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("WeworkAllocRuleServiceimpl.getDetail.req:{}, user:{}", req, user.getName());
        QueryWrapper<WeworkAllocRule> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId());
        WeworkAllocRule result = weworkAllocRuleMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(result != null, "分配规则不存在");
        AddOrEditWeworkAllocRuleReq data = AddOrEditWeworkAllocRuleReq.convertToDto(user, result);
        List<WeworkAllocGroupReq> gs = getAllocGroupsByRuleId(req.getId(), user);
        data.setGroups(gs);
        return data;
    }

    /**
     * Loads the rule's groups that are not deleted and converts each one to a request item whose
     * id is the group num. Groups keep the order the query returns; seq is copied so callers can
     * sort.
     */
    List<WeworkAllocGroupReq> getAllocGroupsByRuleId(String allocRuleId, CurrentUserInfo user) {
        log.info("WeworkAllocRuleServiceimpl.getAllocGroupsByRuleId.allocRuleId:{}, user:{}", allocRuleId, user.getName());
        QueryWrapper<WeworkAllocGroup> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("alloc_rule_id", allocRuleId)
                .eq("is_deleted", 0);
        List<WeworkAllocGroup> groups = weworkAllocGroupMapper.selectList(queryWrapper);
        List<WeworkAllocGroupReq> gs = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(groups)) {
            // Members are loaded only when at least one group exists, in one query for the whole
            // rule, then split per group.
            Map<String, List<WeworkAllocMemeberReq>> cache = getAllocMemberMaps(allocRuleId, user);
            groups.stream().forEach(group -> {
                String allocGroupId = group.getNum();
                WeworkAllocGroupReq item = new WeworkAllocGroupReq();
                // A group with no stored members gets an empty list rather than null.
                if (cache.containsKey(allocGroupId)) {
                    item.setMembers(cache.get(allocGroupId));
                } else {
                    item.setMembers(Lists.newArrayList());
                }
                item.setAllocType(group.getAllocType());
                item.setGroupName(group.getGroupName());
                item.setId(group.getNum());
                item.setSeq(group.getSeq());
                gs.add(item);
            });
        }
        return gs;
    }

    /**
     * Groups a rule's non-deleted members by group num. A member whose group num matches no listed
     * group is simply never read by getAllocGroupsByRuleId.
     */
    Map<String, List<WeworkAllocMemeberReq>> getAllocMemberMaps(String allocRuleId, CurrentUserInfo user) {
        log.info("WeworkAllocRuleServiceimpl.getAllocMemberMaps.allocRuleId:{}, user:{}", allocRuleId, user.getName());
        QueryWrapper<WeworkAllocGroupMember> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("alloc_rule_id", allocRuleId)
                .eq("is_deleted", 0);
        List<WeworkAllocGroupMember> members = weworkAllocGroupMemberMapper.selectList(queryWrapper);
        Map<String, List<WeworkAllocMemeberReq>> cache = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(members)) {
            members.stream().forEach(member -> {
                WeworkAllocMemeberReq item = WeworkAllocMemeberReq.convertToDto(member);
                String allocGroupId = member.getAllocGroupId();
                // The first member of a group creates its list, and later members are appended in
                // query order.
                if (cache.containsKey(allocGroupId)) {
                    cache.get(allocGroupId).add(item);
                } else {
                    cache.put(allocGroupId, Lists.newArrayList(item));
                }
            });
        }
        return cache;
    }

    /**
     * Returns (num, name) pairs for the user's rules without paging. A blank or null name adds no
     * filter and returns every rule the scoped wrapper matches.
     */
    @Override
    public List<IdAndNameDto> fuzzyQuery(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("WeworkAllocRuleServiceimpl.fuzzyQuery.req:{}, user:{}", req, user.getName());
        QueryWrapper<WeworkAllocRule> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.like(StringUtils.isNotBlank(req.getName()), "name", req.getName());
        List<WeworkAllocRule> result = weworkAllocRuleMapper.selectList(queryWrapper);
        List<IdAndNameDto> data = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(result)) {
            result.stream().forEach(rule -> {
                IdAndNameDto dto = new IdAndNameDto(rule.getNum(), rule.getName());
                data.add(dto);
            });
        }
        return data;
    }
}
