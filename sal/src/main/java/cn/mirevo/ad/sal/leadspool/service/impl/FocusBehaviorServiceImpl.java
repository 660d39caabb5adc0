/*
 * Looks up focus behavior details for the logged-in user, optionally narrowed by a name fragment,
 * and returns them as id/name pairs. The mapper rows are read once and copied into a fresh list.
 */
package cn.mirevo.ad.sal.leadspool.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.FoucsBehaviorDetail;
import cn.mirevo.ad.dao.mapper.FoucsBehaviorDetailMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.leadspool.service.FocusBehaviorService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FocusBehaviorServiceImpl implements FocusBehaviorService {

    private static final Logger log = LoggerFactory.getLogger(FocusBehaviorServiceImpl.class);

    @Autowired
    private FoucsBehaviorDetailMapper foucsBehaviorDetailMapper;

    /**
     * A blank name drops the LIKE filter, so every detail in the user's scope is returned. The
     * result is never null, and each entry maps num to id.
     */
    @Override
    public List<IdAndNameDto> fuzzyQuery(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("FocusBehaviorServiceImpl.fuzzyQuery.req:{}, user:{}", req, user.getName());
        // The name filter is added on top of whatever conditions this shared helper builds from
        // the user.
        QueryWrapper<FoucsBehaviorDetail> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // MyBatis-Plus like wraps the value in wildcards on both sides, so "ab" matches "xaby".
        // The first argument decides whether the condition is added at all.
        queryWrapper.like(StringUtils.isNotBlank(req.getName()), "name", req.getName());
        List<FoucsBehaviorDetail> result = foucsBehaviorDetailMapper.selectList(queryWrapper);
        List<IdAndNameDto> data = Lists.newArrayList();
        // A null or empty mapper result leaves data as the empty list created above.
        if (CollectionUtils.isNotEmpty(result)) {
            result.stream().forEach(p -> {
                // Entries keep the order in which the mapper returned the rows.
                IdAndNameDto item = new IdAndNameDto(p.getNum(), p.getName());
                data.add(item);
            });
        }
        return data;
    }
}
