/*
 * Connects one account config to the 360 ad platform's HTTP API. It gets an access token, copies
 * remote campaigns (stored as plans) and their groups into local storage, and creates single
 * creatives. Each API call goes through fillHeader, which calls auth; auth caches the token in
 * Redis for ten hours, keyed by business, platform and account. The sync methods first check that
 * the platform row is enabled and then take a Redis flag so that repeated runs are skipped. After
 * that they fetch an ID list and then fetch details in batches, saving each item. Every response
 * passes through processRequest, which turns a non-null "failures" field or an IOException into
 * PlatformAuthException.
 */
package cn.mirevo.ad.sal.platform.service.impl.qihu;

import cn.mirevo.ad.dao.entity.AdGroup;
import cn.mirevo.ad.dao.entity.AdPlan;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.dao.entity.GlobalAdPlatform;
import cn.mirevo.ad.dao.mapper.AdPlatformConfigMapper;
import cn.mirevo.ad.dao.mapper.GlobalAdPlatformMapper;
import cn.mirevo.ad.sal.adgroup.service.AdGroupService;
import cn.mirevo.ad.sal.adplan.service.AdPlanService;
import cn.mirevo.ad.sal.platform.constant.Platform;
import cn.mirevo.ad.sal.platform.exception.PlatformAuthException;
import cn.mirevo.ad.sal.platform.service.AdPlatformApiService;
import cn.mirevo.ad.sal.platform.service.AdPlatformConfigService;
import cn.mirevo.ad.sal.platform.service.impl.qihu.constant.QiHuConstant;
import cn.mirevo.ad.sal.platform.service.impl.qihu.util.QiHuAESUtils;
import cn.mirevo.ad.sal.platform.service.impl.request.PlatformRequest;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;
import cn.mirevo.ad.sal.platform.util.RetryCaller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.kuaike.common.utils.HttpClientUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @description:        360平台的api调用实现
 */
@Service(value = "360")
public class QiHuPlatformApiServiceImpl implements AdPlatformApiService {

    private static final Logger log = LoggerFactory.getLogger(QiHuPlatformApiServiceImpl.class);

    /**
     * Used both as the field read from the login response and as the header name sent on later
     * requests.
     */
    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * Filled with bizId, the Platform value and the account, so configs that share all three also
     * share one cached token.
     */
    private static final String AUTH_REDIS_KEY_FORMAT = "AD:biz_%s#pf_%s#acc_%s";

    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * Attempt count that refresh passes to authWithRetry.
     */
    private static final int DEFAULT_RETRY = 3;

    @Resource
    private AdPlatformConfigMapper adPlatformConfigMapper;
    @Resource
    private GlobalAdPlatformMapper globalAdPlatformMapper;
    @Resource
    private AdPlanService adPlanService;
    @Resource
    private AdGroupService adGroupService;
    /**
     * Holds both the cached tokens and the sync-skip flags.
     */
    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    @Lazy
    private AdPlatformConfigService adPlatformConfigService;

    @Override
    public Platform platform() {
        return Platform.QI_HU;
    }

    @Override
    public String auth(AdPlatformConfig config) {
        // Validation runs before the cache lookup, so even a cached token is refused once the
        // platform is disabled.
        validateConfig(config);
        String redisKey = constructAuthTokenKey(config);
        String token = stringRedisTemplate.opsForValue().get(redisKey);
        // A missing or blank cached value triggers a fresh login.
        if(StringUtils.isBlank(token)){

            // The password is lowercased, then encrypted with the signature split at index 16; a
            // signature shorter than 16 characters makes substring throw.
            String pwdMd5 = config.getAccountPwd().toLowerCase();
            String appSecret = config.getSignature();

            PlatformRequest<String> request = new PlatformRequest<>(QiHuConstant.AUTH_URL);
            request.addHeader("apiKey", config.getToken());
            request.addHeader("Content-Type", DEFAULT_CONTENT_TYPE);
            request.addParam("username", config.getAccount());
            request.addParam("passwd", QiHuAESUtils.encrypt(pwdMd5, appSecret.substring(0, 16), appSecret.substring(16)));
            JsonNode result = processRequest(request);

            // The adviser id is filled only when blank, both on the passed config and in the
            // adviser_id column for that config id, so later plan and group records carry it as
            // customerId.
            if(StringUtils.isBlank(config.getAdviserId())) {
                config.setAdviserId(result.get("uid").asText());
                UpdateWrapper<AdPlatformConfig> uw = new UpdateWrapper<>();
                uw.eq("id", config.getId());
                uw.set("adviser_id", config.getAdviserId());
                adPlatformConfigMapper.update(null, uw);
            }

            token = result.get(ACCESS_TOKEN).asText();

            // The fixed 10-hour lifetime is set here; no expiry value from the response is used.
            stringRedisTemplate.opsForValue().set(redisKey, token, 10, TimeUnit.HOURS);
        }
        return token;
    }

    @Override
    public String authWithRetry(AdPlatformConfig config, int retryCnt) {
        // Each attempt runs the full auth, including validation and the cache check.
        return new RetryCaller<>("auth", retryCnt, () -> auth(config)).retryCall();
    }

    private void validateConfig(AdPlatformConfig config) {
        // Finds the GlobalAdPlatform row whose num equals this platform's code; both isEnable and
        // isApi must be 1, otherwise Preconditions throws IllegalArgumentException before the
        // config check runs.
        QueryWrapper<GlobalAdPlatform> qw = new QueryWrapper<>();
        qw.eq("num", platform().code);
        GlobalAdPlatform globalAdPlatform = globalAdPlatformMapper.selectOne(qw);
        Preconditions.checkArgument(globalAdPlatform != null
                        && Objects.equals(globalAdPlatform.getIsEnable(), 1)
                        && Objects.equals(globalAdPlatform.getIsApi(), 1),
                "platform not enable or not support api"
        );
        adPlatformConfigService.checkValidApiConfig(config);
    }

    private JsonNode processRequest(PlatformRequest<String> request) {
        try {
            log.info("process platform:{} request:{}", platform(), request);
            // The params are posted as a form with the given headers and UTF-8 encoding.
            String response = HttpClientUtils.doPost(request.getUrl(),
                    request.getParams(),
                    request.getHeaders(),
                    StandardCharsets.UTF_8.name()
            );
            JsonNode resultNode = JacksonUtil.mapper.readTree(response);
            JsonNode failInfo = resultNode.get("failures");
            // Any non-null "failures" node counts as an error, whatever the request was, and its
            // JSON text becomes the exception message; an explicit JSON null is treated as
            // success.
            if(failInfo != null && !failInfo.isNull()) {
                log.warn("process request :{} error:{}", request, response);
                throw new PlatformAuthException(failInfo.toString(), platform().code);
            }
            return resultNode;
        } catch (IOException e) {
            // Network and JSON parse errors are also reported as PlatformAuthException with the
            // platform code.
            throw new PlatformAuthException(e.getMessage(), platform().code);
        }
    }

    private void fillHeader(PlatformRequest<?> request, AdPlatformConfig config) {
        request.addHeader("apiKey", config.getToken());
        request.addHeader("Content-Type", DEFAULT_CONTENT_TYPE);
        // Because this calls auth, building any request may log in when the cache is empty, and it
        // validates the config again.
        request.addHeader(ACCESS_TOKEN, auth(config));
    }

    private String constructAuthTokenKey(AdPlatformConfig config) {
        // The platform part is the string form of the Platform value.
        return String.format(AUTH_REDIS_KEY_FORMAT, config.getBizId(), platform(), config.getAccount());
    }

    @Override
    public String refresh(AdPlatformConfig config) {
        // Goes through auth, so a token that is still cached is returned rather than a new one.
        return authWithRetry(config, DEFAULT_RETRY);
    }

    @Override
    public List<String> syncPlan(AdPlatformConfig config) {
        validateConfig(config);
        // A true result means the flag already existed, so this run is skipped and returns an
        // empty list.
        if(checkCanSync(config, "syncPlan")) {
            log.info("last sync in 1 minute,skip");
            return Collections.emptyList();
        }
        // No extra params are needed, so null is passed for paramProcess.
        List<String> planIds = getIdList(config, QiHuConstant.GET_PLAN_ID_LIST_URL, "campaignIdList", null);

        // Details are fetched 100 IDs per request; the returned planIds let a caller pass them on
        // to syncGroup.
        getInfoList(config,
                planIds,
                100,
                QiHuConstant.GET_PLAN_INFO_URL,
                "campaignList",
                jsonNode -> {
                    AdPlan plan = new AdPlan();
                    plan.setCorpId(config.getCorpId());
                    plan.setBizId(config.getBizId());
                    plan.setConfigId(config.getId());
                    plan.setPlanId(jsonNode.get("id").asText());
                    plan.setCustomerId(config.getAdviserId());
                    plan.setOriginJson(jsonNode.toString());
                    plan.setPlatformId(config.getAdPlatformId());
                    plan.setName(jsonNode.get("name").asText());
                    // startTime and endTime may be absent and become null; id, name, addTime and
                    // status must be present.
                    plan.setStartTime(getFromJsonNode(jsonNode, "startTime"));
                    // A parse failure, or a missing addTime or name, throws inside the consumer.
                    // The catch in getInfoList logs it and throws it on, so the sync stops there.
                    plan.setCreateTime(LocalDateTime.parse(jsonNode.get("addTime").asText(), JacksonUtil.DATE_TIME_FORMAT));
                    plan.setEndTime(getFromJsonNode(jsonNode, "endTime"));
                    plan.setStatus(jsonNode.get("status").asText());

                    adPlanService.savePlan(plan);
                }
        );

        return planIds;
    }

    private String getFromJsonNode(JsonNode jsonNode, String key) {
        // Returns null both for an absent key and for an explicit JSON null; otherwise returns the
        // node's text form.
        JsonNode node = jsonNode.get(key);
        if(node == null || node.isNull()) {
            return null;
        }
        return node.asText();
    }

    private void getInfoList(AdPlatformConfig config,
                             List<String> idList,
                             int batchSize,
                             String url,
                             String resultKey,
                             Consumer<JsonNode> consumer ) {
        // One request object, with headers and token set once, is reused for every batch.
        PlatformRequest<String> request = new PlatformRequest<>(url);
        fillHeader(request, config);

        // For example, 250 IDs with batchSize 100 give batches of 100, 100 and 50; an empty list
        // gives no batches and no detail request.
        List<List<String>> groupList = Lists.partition(idList, batchSize);

        for(List<String> fetchList : groupList) {
            try {
                // The current batch is sent as a JSON array string under idList.
                request.addParam("idList", JacksonUtil.toJson(fetchList));
                JsonNode response = processRequest(request);
                JsonNode infoList = response.get(resultKey);
                for(JsonNode infoNode: infoList) {
                    consumer.accept(infoNode);
                }
            } catch (Exception e) {
                log.warn("fetch idList:{} from url:{} catch error:{}",
                        idList,
                        url,
                        ExceptionUtils.getStackTrace(e)
                );
                throw e;
            }
        }

    }

    private List<String> getIdList(AdPlatformConfig config, String url, String resultKey, Consumer<PlatformRequest<String>> paramProcess) {

        PlatformRequest<String> request = new PlatformRequest<>(url);
        fillHeader(request, config);
        // Lets a caller add filter params, such as campaignId, before the request is sent.
        if(paramProcess != null) {
            paramProcess.accept(request);
        }
        JsonNode result = processRequest(request);
        JsonNode idList = result.get(resultKey);
        // The HashSet drops duplicate IDs, and so the order of the returned list is not defined.
        Set<String> resultIds = new HashSet<>();
        // A JSON null list yields an empty result.
        if(!idList.isNull()){
            for(JsonNode campaignIdNode : idList){
                resultIds.add(campaignIdNode.asText());
            }
        }

        return new ArrayList<>(resultIds);
    }

    private boolean checkCanSync(AdPlatformConfig config,  String op) {
        String redisKey = syncPlatOpKey(config, op);
        // The flag is set atomically and only if absent, and expires after 30 minutes without
        // being cleared when a sync ends, so each config and op runs at most once per window, even
        // after a failed run.
        Boolean res = stringRedisTemplate.opsForValue().setIfAbsent(redisKey, "1", 30, TimeUnit.MINUTES);
        // A null reply from Redis is treated as flag already held, so the sync is skipped.
        return res == null || !res;
    }

    private String syncPlatOpKey(AdPlatformConfig config, String op) {
        // The op name is part of the key, so plan and group syncs use separate flags.
        return String.format("ad_platform_sync_biz:%s#platform:%s#config:%s#op:%s",
                config.getBizId(),
                platform(),
                config.getId(),
                op);
    }

    @Override
    public void syncGroup(AdPlatformConfig config, Collection<String> planIds) {
        validateConfig(config);
        // Returns before the flag is taken, so an empty call does not use up the 30-minute window.
        if(CollectionUtils.isEmpty(planIds)) {
            log.info("no plan id");
            return;
        }
        if(checkCanSync(config, "syncGroup")) {
            log.info("last sync in 1 minute,skip");
            return;
        }
        List<String> groupIds = new ArrayList<>();
        // One ID-list request is made per plan; duplicates are removed only within each plan's
        // list.
        for (String planId : planIds) {
            groupIds.addAll(
                    getIdList(config, QiHuConstant.GET_GROUP_ID_LIST_URL, "groupIdList",
                        request -> request.addParam("campaignId", planId)
            ));
        }


        // Group details are fetched in batches of 1000 IDs.
        getInfoList(config,
                groupIds,
                1000,
                QiHuConstant.GET_GROUP_INFO_URL,
                "groupList",
                jsonNode -> {

                    AdGroup adGroup = new AdGroup();
                    adGroup.setCorpId(config.getCorpId());
                    adGroup.setBizId(config.getBizId());
                    adGroup.setConfigId(config.getId());
                    // The plan id comes from the response's campaignId field, not from the loop
                    // variable.
                    adGroup.setPlanId(jsonNode.get("campaignId").asText());
                    adGroup.setGroupId(jsonNode.get("id").asText());
                    adGroup.setCustomerId(config.getAdviserId());
                    adGroup.setOriginJson(jsonNode.toString());
                    adGroup.setPlatformId(config.getAdPlatformId());
                    adGroup.setName(jsonNode.get("name").asText());
                    adGroup.setCreateTime(LocalDateTime.parse(jsonNode.get("addTime").asText(), JacksonUtil.DATE_TIME_FORMAT));
                    adGroup.setStatus(jsonNode.get("status").asText());

                    adGroupService.save(adGroup);
                });
    }

    @Override
    public String createPlan(AdPlatformConfig config, AdPlan plan) {
        return null;
    }

    @Override
    public String createGroup(AdPlatformConfig config, AdGroup group) {
        return null;
    }

    @Override
    public String createCreative(AdPlatformConfig config, AdSiteCreative creative, String webUrl) {
        validateConfig(config);
        // Checked after the config validation, so a disabled platform is reported first.
        Preconditions.checkArgument(StringUtils.isNotBlank(webUrl), "web url is blank");
        Map<String, Object> creativeObj = new HashMap<>();
        creativeObj.put("groupId", creative.getAdGroupId());
        creativeObj.put("title", creative.getTitle());
        creativeObj.put("description1", creative.getDescription());
        // The same URL is used for both the desktop and the mobile destination.
        creativeObj.put("destinationUrl", webUrl);
        creativeObj.put("mobileDestinationUrl", webUrl);
        // The creative is created in a paused state.
        creativeObj.put("status", "pause");

        PlatformRequest<String> request = new PlatformRequest<>(QiHuConstant.CREATE_CREATIVE_URL);
        fillHeader(request, config);
        // Sent as a JSON array holding this one creative.
        request.addParam("creatives", JacksonUtil.toJson(Collections.singletonList(creativeObj)));

        JsonNode jsonNode = processRequest(request);

        // Returns the first ID in creativeIdList, which matches the single creative that was sent.
        return jsonNode.get("creativeIdList").get(0).asText();
    }
}
