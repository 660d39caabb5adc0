/*
 * Manages per-account platform configurations stored through AdPlatformConfigMapper: lookup,
 * API-readiness checks, enabling, filtered listing, create-or-update and detail. getPlatformConfig
 * is the shared lookup; it fails when no row matches the num, and can also run
 * checkValidApiConfig. refreshMeta uses a config that has passed those checks to pick an API
 * service through PlatformProxy. It then syncs plans first and feeds the returned plan ids into
 * the group sync. The write methods store enable flags as the integers 1 and 0 and take the acting
 * user from LoginUtils.
 */
package cn.mirevo.ad.sal.platform.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.mapper.AdPlatformConfigMapper;
import cn.mirevo.ad.sal.platform.req.PlatformConfigReq;
import cn.mirevo.ad.sal.platform.req.PlatformReq;
import cn.mirevo.ad.sal.platform.resp.PlatformConfigDto;
import cn.mirevo.ad.sal.platform.resp.PlatformConfigListDtoResp;
import cn.mirevo.ad.sal.platform.service.AdPlatformApiService;
import cn.mirevo.ad.sal.platform.service.AdPlatformConfigService;
import cn.mirevo.ad.sal.platform.service.PlatformProxy;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdPlatformConfigServiceImpl implements AdPlatformConfigService {

    private static final Logger log = LoggerFactory.getLogger(AdPlatformConfigServiceImpl.class);

    @Resource
    private AdPlatformConfigMapper adPlatformConfigMapper;

    @Resource
    private PlatformProxy platformProxy;

    @Resource
    private IdGen idGen;

    @Override
    @Async
    public void refreshMeta(IdAndNameDto request) {
        // The stopwatch is only used for the cost logged at the end.
        Stopwatch stopwatch = Stopwatch.createStarted();
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        Preconditions.checkArgument(StringUtils.isNotBlank(request.getId()),
                "no id");
        log.info("refresh platform meta by params:{} user:{}", request, user.getName());
        // validateApi is true, so a disabled or incomplete config stops the refresh here, before
        // any platform call.
        AdPlatformConfig platformConfig = getPlatformConfig(request.getId(), true);
        AdPlatformApiService adPlatformApiService = platformProxy.select(platformConfig.getAdPlatformId());
        // Groups are synced only for the plan ids returned by this call, so plans must be synced
        // before groups.
        List<String> planIds = adPlatformApiService.syncPlan(platformConfig);
        adPlatformApiService.syncGroup(platformConfig, planIds);
        log.info("success refresh meta by params:{} user:{} cost:{}ms", request, user.getName(),
                stopwatch.elapsed(TimeUnit.MILLISECONDS));
    }

    @Override
    public void checkValidApiConfig(AdPlatformConfig config) {
        // A null isEnableApi, or any value other than 1, fails the check, and so does a null
        // config. Every failing check throws IllegalArgumentException with the given message.
        Preconditions.checkArgument(config != null && Objects.equals(config.getIsEnableApi(), 1),
                "no enable api");
        Preconditions.checkArgument(StringUtils.isNoneBlank(config.getAccount()), "no account");
        Preconditions.checkArgument(StringUtils.isNoneBlank(config.getToken()), "no token");
        Preconditions.checkArgument(StringUtils.isNoneBlank(config.getSignature()), "no signature");
        Preconditions.checkArgument(StringUtils.isNoneBlank(config.getAccountPwd()), "no account pwd");
        // A bizId of 0 or below is treated the same as a missing one.
        Preconditions.checkArgument(config.getBizId() != null && config.getBizId() > 0, "no biz id");
        Preconditions.checkArgument(StringUtils.isNoneBlank(config.getAdPlatformId()), "no ad platform id");
    }

    @Override
    public AdPlatformConfig getPlatformConfig(String num, boolean validateApi) {
        // The lookup is by the business num, not the primary key id.
        AdPlatformConfig platformConfig = adPlatformConfigMapper.selectOne(QueryWrapperUtils.numQuery(num));
        Preconditions.checkArgument(platformConfig != null, "no account");
        if (validateApi) {
            checkValidApiConfig(platformConfig);
        }
        return platformConfig;
    }

    @Override
    public IdAndNameDto enableConfig(PlatformReq params) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("enable platform config :{} by user:{}", params, user.getName());
        params.validateEnable();
        AdPlatformConfig config = getPlatformConfig(params.getId(), false);
        IdAndNameDto result = new IdAndNameDto(config.getNum(), config.getRemarkName());
        // Example: enable=true maps to 1; if the stored isEnable is already 1, the method returns
        // without writing.
        int actualEnable = params.getEnable() ? 1 : 0;
        if (Objects.equals(config.getIsEnable(), actualEnable)) {
            log.info("platform config is no need to enable");
            return result;
        }
        UpdateWrapper<AdPlatformConfig> uw = new UpdateWrapper<>();
        // With a null entity, only is_enable is set, and the row is matched by its primary key.
        uw.eq("id", config.getId());
        uw.set("is_enable", actualEnable);
        adPlatformConfigMapper.update(null, uw);
        return result;
    }

    @Override
    public List<PlatformConfigListDtoResp> fuzzyQuery(PlatformConfigReq params) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("fuzzy query platform config :{} by user:{}", params, user.getName());
        params.validate();
        QueryWrapper<AdPlatformConfig> qw = new QueryWrapper<>();
        // The platform id filter is always applied, even when it is null.
        qw.eq("ad_platform_id", params.getPlatformId());
        if (StringUtils.isNoneBlank(params.getName())) {
            qw.like("remark_name", params.getName());
        }
        if (params.getSupportType() != null) {
            // supportType is compared to is_enable_api as given, with no 1/0 mapping, unlike
            // enable below.
            qw.eq("is_enable_api", params.getSupportType());
        }
        if (params.getEnable() != null) {
            qw.eq("is_enable", params.getEnable() ? 1 : 0);
        }
        List<AdPlatformConfig> adPlatforms = adPlatformConfigMapper.selectList(qw);
        if (CollectionUtils.isEmpty(adPlatforms)) {
            return Collections.emptyList();
        }
        return adPlatforms.stream()
                .map(PlatformConfigListDtoResp::convert)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public IdAndNameDto saveOrUpdate(PlatformConfigDto params) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("save or update platform config :{} by user:{}", params, user.getName());
        params.validateConfig();
        AdPlatformConfig platformConfig = params.toPo();
        // A blank id means a new config; otherwise the id is taken as the num of an existing row.
        if (StringUtils.isBlank(params.getId())) {
            // 新建
            platformConfig.setNum(idGen.getNum());
            platformConfig.setCreateBy(user.getWeworkUserNum());
            platformConfig.setCreateByName(user.getName());
            // bizId and corpId for a new row come from the current user, not from the request.
            platformConfig.setBizId(user.getBizId());
            platformConfig.setCorpId(user.getCorpId());
            log.info("insert platform config :{} user:{}", platformConfig, user.getName());
            try {
                adPlatformConfigMapper.insert(platformConfig);
            } catch (DuplicateKeyException e) {
                // A unique-key clash on insert is reported to the caller as a duplicate platform
                // and account.
                throw new IllegalArgumentException("duplicate platform and account");
            }
        } else {
            // 更新
            UpdateWrapper<AdPlatformConfig> uw = new UpdateWrapper<>();
            // Rows are matched by the num column, so the update touches only the row with that
            // num.
            uw.eq("num", params.getId());
            platformConfig.setUpdateBy(user.getWeworkUserNum());
            platformConfig.setUpdateByName(user.getName());
            platformConfig.setUpdateTime(LocalDateTime.now());
            log.info("update platform config :{} user:{}", platformConfig, user.getName());
            // The whole entity from toPo is passed as the update values, along with the update
            // audit fields set above.
            adPlatformConfigMapper.update(platformConfig, uw);
        }
        return new IdAndNameDto(platformConfig.getNum(), platformConfig.getRemarkName());
    }

    @Override
    public PlatformConfigDto detail(IdAndNameDto params) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        // A blank id is rejected before any lookup. The lookup below skips API validation, so
        // configs with API disabled still return details.
        Preconditions.checkArgument(StringUtils.isNotBlank(params.getId()),
                "no id");
        log.info("get platform config detail by params:{} user:{}", params, user.getName());
        AdPlatformConfig platformConfig = getPlatformConfig(params.getId(), false);
        return PlatformConfigDto.convert(platformConfig);
    }
}
