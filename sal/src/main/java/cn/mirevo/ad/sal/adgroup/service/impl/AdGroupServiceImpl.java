/*
 * Reads and writes ad groups through AdGroupMapper for the logged-in user, whom both methods fetch
 * from LoginUtils first. fuzzyQuery filters groups by an optional plan id and partial name, and
 * returns each one as its num and name. save works as an upsert keyed on the external group id. A
 * matching row is rewritten only when its origin JSON differs. Otherwise fillGroup stamps a num
 * and the user's tenant fields, and a new row is inserted.
 */
package cn.mirevo.ad.sal.adgroup.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.AdGroup;
import cn.mirevo.ad.dao.mapper.AdGroupMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.adgroup.req.QueryAdGroupReq;
import cn.mirevo.ad.sal.adgroup.service.AdGroupService;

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
public class AdGroupServiceImpl implements AdGroupService {

    private static final Logger log = LoggerFactory.getLogger(AdGroupServiceImpl.class);

    @Resource
    private AdGroupMapper adGroupMapper;

    @Resource
    private IdGen idGen;

    @Override
    public List<IdAndNameDto> fuzzyQuery(QueryAdGroupReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("AdGroupServiceImpl.fuzzyQuery.req:{}, user:{}", req, user.getName());
        // Starts from the wrapper QueryWrapperUtils builds for this user; the two conditions below
        // are appended to it.
        QueryWrapper<AdGroup> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // Each condition is added only when its boolean holds, so a blank plan id or name adds no
        // filter; like matches the name anywhere, e.g. "sum" finds "summer sale".
        queryWrapper.eq(StringUtils.isNotBlank(req.getAdPlanId()), "plan_id", req.getAdPlanId())
                .like(StringUtils.isNotBlank(req.getName()), "name", req.getName());
        List<AdGroup> result = adGroupMapper.selectList(queryWrapper);
        List<IdAndNameDto> data = Lists.newArrayList();
        // A null or empty result gives an empty list, never null.
        if (CollectionUtils.isNotEmpty(result)) {
            result.forEach(item -> {
                // The DTO's id carries the group's num, not its database id.
                IdAndNameDto dto = new IdAndNameDto(item.getNum(), item.getName());
                data.add(dto);
            });
        }
        return data;
    }

    /**
     * 保存或更新
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public AdGroup save(AdGroup group) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("save group:{}, user:{}", group, user.getName());
        // A blank groupId skips the lookup and always inserts a new row.
        if (StringUtils.isNotBlank(group.getGroupId())) {
            QueryWrapper<AdGroup> queryWrapper = new QueryWrapper<>();
            // The match uses group_id alone; selectOne expects at most one row.
            queryWrapper.eq("group_id", group.getGroupId());
            AdGroup oldGroup = adGroupMapper.selectOne(queryWrapper);

            if (oldGroup != null) {
                // StringUtils.equals is null-safe, so two null JSONs count as equal and nothing is
                // written; only origin_json, name and status are ever changed here.
                if (!StringUtils.equals(group.getOriginJson(), oldGroup.getOriginJson())) {
                    UpdateWrapper<AdGroup> updateWrapper = new UpdateWrapper<>();
                    updateWrapper.eq("id", oldGroup.getId());
                    updateWrapper.set("origin_json", group.getOriginJson());
                    updateWrapper.set("name", group.getName());
                    updateWrapper.set("status", group.getStatus());
                    // With a null entity the update writes just the set() columns, on the row
                    // matched by primary key.
                    adGroupMapper.update(null, updateWrapper);
                }
                // The caller's object gets the stored id whether or not a write happened.
                group.setId(oldGroup.getId());
                return group;
            }
        }

        // Reached when groupId is blank or no stored row matched it.
        fillGroup(group, user);
        adGroupMapper.insert(group);
        return group;
    }

    private void fillGroup(AdGroup group, CurrentUserInfo userInfo) {
        // A num already set by the caller is kept.
        if (StringUtils.isBlank(group.getNum())) {
            group.setNum(idGen.getNum());
        }
        if (userInfo != null) {
            group.setBizId(userInfo.getBizId());
            group.setCorpId(userInfo.getCorpId());
            // createBy is set only for groups that carry no planId.
            if (StringUtils.isBlank(group.getPlanId())) {
                group.setCreateBy(userInfo.getWeworkUserNum());
            }
        }
    }
}
