/*
 * Reads and writes ad plans through AdPlanMapper for the logged-in user, whom both methods fetch
 * from LoginUtils before anything else. fuzzyQuery filters plans by an optional partial name and
 * returns each one as its num and name. savePlan works as an upsert keyed on biz id plus external
 * plan id. A matching row is rewritten only when its origin JSON changed. Otherwise fillPlan
 * stamps a num and the user's tenant fields, and a new row is inserted.
 */
package cn.mirevo.ad.sal.adplan.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.AdPlan;
import cn.mirevo.ad.dao.mapper.AdPlanMapper;
import cn.mirevo.ad.dao.mapper.AdPlatformConfigMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.adplan.service.AdPlanService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.common.collect.Lists;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdPlanServiceImpl implements AdPlanService {

    private static final Logger log = LoggerFactory.getLogger(AdPlanServiceImpl.class);

    @Resource
    private AdPlanMapper adPlanMapper;
    @Resource
    private AdPlatformConfigMapper adPlatformConfigMapper;

    @Resource
    private IdGen idGen;

    @Override
    public List<IdAndNameDto> fuzzyQuery(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("AdPlanServiceImpl.fuzzyQuery.req:{}, user:{}", req, user.getName());
        // Starts from the wrapper QueryWrapperUtils builds for this user; the name condition is
        // appended to it.
        QueryWrapper<AdPlan> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // A blank name adds no filter, so every plan the base wrapper allows is returned; like
        // matches anywhere in the name.
        queryWrapper.like(StringUtils.isNotBlank(req.getName()), "name", req.getName());
        List<AdPlan> result = adPlanMapper.selectList(queryWrapper);
        List<IdAndNameDto> data = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(result)) {
            result.forEach(item -> {
                // The DTO's id carries the plan's num, not its database id.
                IdAndNameDto dto = new IdAndNameDto(item.getNum(), item.getName());
                data.add(dto);
            });
        }
        return data;
    }

    /**
     * 保存或更新计划信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public AdPlan savePlan(AdPlan plan) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("save plan:{}, user:{}", plan, user.getName());
        // A blank planId skips the lookup and always inserts a new row.
        if (StringUtils.isNotBlank(plan.getPlanId())) {
            QueryWrapper<AdPlan> queryWrapper = new QueryWrapper<>();
            // The lookup uses the bizId already on the incoming plan, not the user's; fillPlan
            // sets that field only on the insert path.
            queryWrapper.eq("biz_id", plan.getBizId());
            queryWrapper.eq("plan_id", plan.getPlanId());
            AdPlan oldPlan = adPlanMapper.selectOne(queryWrapper);

            if (oldPlan != null) {
                // The null-safe compare treats two null JSONs as equal, so no write happens; an
                // unchanged JSON leaves name, status and times untouched too.
                if (!StringUtils.equals(plan.getOriginJson(), oldPlan.getOriginJson())) {
                    UpdateWrapper<AdPlan> updateWrapper = new UpdateWrapper<>();
                    updateWrapper.eq("id", oldPlan.getId());
                    updateWrapper.set("origin_json", plan.getOriginJson());
                    updateWrapper.set("name", plan.getName());
                    updateWrapper.set("status", plan.getStatus());
                    // Times are written only when present, so a null start or end time keeps the
                    // stored value.
                    if (plan.getStartTime() != null) {
                        updateWrapper.set("start_time", plan.getStartTime());
                    }
                    if (plan.getEndTime() != null) {
                        updateWrapper.set("end_time", plan.getEndTime());
                    }
                    // With a null entity only the set() columns are written, on the row matched by
                    // primary key.
                    adPlanMapper.update(null, updateWrapper);
                }
                // The caller's object gets the stored id whether or not the row changed.
                plan.setId(oldPlan.getId());
                return plan;
            }
        }

        // Reached when planId is blank or no stored row matched biz id and plan id.
        fillPlan(plan, user);
        adPlanMapper.insert(plan);
        return plan;
    }

    private void fillPlan(AdPlan plan, CurrentUserInfo userInfo) {
        // A num already set by the caller is kept.
        if (StringUtils.isBlank(plan.getNum())) {
            plan.setNum(idGen.getNum());
        }
        if (userInfo != null) {
            plan.setBizId(userInfo.getBizId());
            plan.setCorpId(userInfo.getCorpId());
            // planId is blank here only when the lookup was skipped, so createBy is filled just
            // for plans without an external id.
            if (StringUtils.isBlank(plan.getPlanId())) {
                plan.setCreateBy(userInfo.getWeworkUserNum());
            }
        }
    }
}
