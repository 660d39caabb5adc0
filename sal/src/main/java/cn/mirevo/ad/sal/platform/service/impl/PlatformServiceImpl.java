/*
 * Manages the global ad platform records behind GlobalAdPlatformMapper: lookup by num, an
 * API-readiness check, enable/disable and filtered listing. getPlatform is the shared lookup; it
 * fails when no row matches, and can also require the platform to be enabled and to support the
 * API. enablePlatform writes only when the requested state differs from the stored one. fuzzyQuery
 * builds its conditions only from the filters that are present, so a request with no filters lists
 * every platform. Boolean request values are stored and compared as the integers 1 and 0.
 */
package cn.mirevo.ad.sal.platform.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.GlobalAdPlatform;
import cn.mirevo.ad.dao.mapper.GlobalAdPlatformMapper;
import cn.mirevo.ad.sal.platform.req.PlatformReq;
import cn.mirevo.ad.sal.platform.resp.PlatformDtoResp;
import cn.mirevo.ad.sal.platform.service.PlatformService;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.common.base.Preconditions;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PlatformServiceImpl implements PlatformService {

    private static final Logger log = LoggerFactory.getLogger(PlatformServiceImpl.class);

    @Resource
    private GlobalAdPlatformMapper globalAdPlatformMapper;

    @Override
    public void checkValidApiConfig(GlobalAdPlatform platform) {
        // Both flags must equal exactly 1; a null value or any other number fails, and so does a
        // null platform. The failure is an IllegalArgumentException.
        Preconditions.checkArgument(platform != null && Objects.equals(platform.getIsEnable(), 1)&&
                Objects.equals(platform.getIsApi(), 1), "platform not enable or not support api");
    }

    @Override
    public GlobalAdPlatform getPlatform(String num, boolean validateApi) {
        // Matches on the business num; a missing row throws before the optional API check.
        GlobalAdPlatform platform = globalAdPlatformMapper.selectOne(QueryWrapperUtils.numQuery(num));
        Preconditions.checkArgument(platform != null, "no platform");
        if (validateApi) {
            checkValidApiConfig(platform);
        }
        return platform;
    }

    @Override
    public IdAndNameDto enablePlatform(PlatformReq params) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("enable platform :{} by user:{}", params, user.getName());
        // The request is validated after logging, so rejected requests still appear in the log.
        params.validateEnable();
        GlobalAdPlatform globalAdPlatform = getPlatform(params.getId(), false);
        IdAndNameDto result = new IdAndNameDto(globalAdPlatform.getNum(), globalAdPlatform.getName());
        // Example: enable=false maps to 0; if isEnable is already 0, the result is returned and no
        // update is issued.
        int actualEnable = params.getEnable() ? 1 : 0;
        if (Objects.equals(globalAdPlatform.getIsEnable(), actualEnable)) {
            log.info("platform is no need to enable");
            return result;
        }
        UpdateWrapper<GlobalAdPlatform> uw = new UpdateWrapper<>();
        // The update uses a null entity and sets only is_enable, matching the row by its primary
        // key id.
        uw.eq("id", globalAdPlatform.getId());
        uw.set("is_enable", actualEnable);
        globalAdPlatformMapper.update(null, uw);
        return result;
    }

    @Override
    public List<PlatformDtoResp> fuzzyQuery(PlatformReq params) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("fuzzy query platform :{} by user:{}", params, user.getName());
        QueryWrapper<GlobalAdPlatform> qw = new QueryWrapper<>();
        // Unlike the per-account config query, there is no mandatory filter and no call to
        // params.validate().
        if (StringUtils.isNoneBlank(params.getName())) {
            qw.like("name", params.getName());
        }
        if (params.getSupportApi() != null) {
            // Example: supportApi=false adds is_api = 0; a null supportApi adds no condition.
            qw.eq("is_api", params.getSupportApi() ? 1 : 0);
        }
        if (params.getSupportCallback() != null) {
            qw.eq("is_callback", params.getSupportCallback() ? 1 : 0);
        }
        List<GlobalAdPlatform> adPlatforms = globalAdPlatformMapper.selectList(qw);
        if (CollectionUtils.isEmpty(adPlatforms)) {
            return Collections.emptyList();
        }
        return adPlatforms.stream()
                .map(PlatformDtoResp::convert)
                .collect(Collectors.toList());
    }
}
