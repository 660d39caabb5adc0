/*
 * Manages landing pages and turns visitor sign-ups into sales leads, storing everything through
 * MyBatis-Plus mappers keyed by a generated num column. The signed-in operations start from
 * QueryWrapperUtils.getDefaultQueryWrapper for the current user and treat is_del = 0 as live. A
 * new page copies layout and content from a live global template. The public calls start from an
 * encrypted btrace string. decodeParams turns it into a Btrace, whose num leads to a creative URL,
 * then to a site creative, then to its landing page. addMobile walks the same chain after a Redis
 * verification check, saves a lead with ad and follow-up user data, and returns a contact card
 * URL.
 */
package cn.mirevo.ad.sal.landingpage.service.impl;

import cn.mirevo.ad.common.dto.Btrace;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.AdCreativeUrl;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.dao.entity.GlobalTemplate;
import cn.mirevo.ad.dao.entity.LandingPage;
import cn.mirevo.ad.dao.entity.LeadsPool;
import cn.mirevo.ad.dao.entity.WeworkAllocGroupMember;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;
import cn.mirevo.ad.dao.mapper.AdCreativeUrlMapper;
import cn.mirevo.ad.dao.mapper.AdPlatformConfigMapper;
import cn.mirevo.ad.dao.mapper.AdSiteCreativeMapper;
import cn.mirevo.ad.dao.mapper.GlobalTemplateMapper;
import cn.mirevo.ad.dao.mapper.LandingPageMapper;
import cn.mirevo.ad.dao.mapper.LeadsPoolMapper;
import cn.mirevo.ad.dao.mapper.WeworkAllocGroupMemberMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolDetailMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.creative.req.IdAndUrlDto;
import cn.mirevo.ad.sal.landingpage.req.AddLandingpageReq;
import cn.mirevo.ad.sal.landingpage.req.BtraceReq;
import cn.mirevo.ad.sal.landingpage.req.EditLandingpageReq;
import cn.mirevo.ad.sal.landingpage.req.LeaveMessageReq;
import cn.mirevo.ad.sal.landingpage.req.ShareConfigReq;
import cn.mirevo.ad.sal.landingpage.resp.LandingpageDetailResp;
import cn.mirevo.ad.sal.landingpage.service.LandingpageService;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.kuaike.common.utils.EncryptUtils;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Random;

import javax.annotation.Resource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LandingpageServiceImpl implements LandingpageService {
    private static final Logger log = LoggerFactory.getLogger(LandingpageServiceImpl.class);

    @Autowired
    private LandingPageMapper landingpageMapper;
    @Autowired
    private GlobalTemplateMapper globalTemplateMapper;
    @Autowired
    private IdGen idGen;
    /**
     * Used only to test whether a verification key exists in addMobile.
     */
    @Resource
    private RedisTemplate<String, Object> redisTemplate;
    @Autowired
    private LeadsPoolMapper leadsPoolMapper;
    @Autowired
    private AdPlatformConfigMapper adPlatformConfigMapper;
    @Autowired
    private AdSiteCreativeMapper adSiteCreativeMapper;
    @Autowired
    private AdCreativeUrlMapper adCreativeUrlMapper;
    @Autowired
    private WeworkAllocGroupMemberMapper weworkAllocGroupMemberMapper;
    @Autowired
    private WeworkCardPoolDetailMapper weworkCardPoolDetailMapper;

    /**
     * Prefix of the Redis keys checked by addMobile. The full key is this prefix, the verification
     * code, a colon and the mobile number, so whatever stores the codes must build keys the same
     * way.
     */
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;

    @Override
    public IdAndNameDto add(AddLandingpageReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LandingpageServiceImpl.add.req:{}, user:{}", req, user.getName());
        // The request's templateId is matched against the template's num column with is_del 0. An
        // unknown or deleted template gives null, and the check below then throws
        // IllegalArgumentException.
        GlobalTemplate template = getTemplateByNum(req.getTemplateId());
        Preconditions.checkArgument(template != null, "模板不存在或已被删除");
        LandingPage page = newLandingpage(template, user, req);
        // The page's num is set before the insert by newLandingpage. That num, not the database
        // key, is returned to the caller as the id and used by all later lookups.
        landingpageMapper.insert(page);
        return new IdAndNameDto(page.getNum(), page.getTitle());
    }

    /**
     * Builds an unsaved page. Colors, background image, class name, component JSON, description,
     * picture, title and type come from the template. The request supplies only the title and
     * first image URL, and the creator and business come from the current user. Visit and share
     * counts start at zero, the share picture is empty, and the page is unpublished and live.
     */
    LandingPage newLandingpage(GlobalTemplate template, CurrentUserInfo user, AddLandingpageReq req) {
        LandingPage page = new LandingPage();
        page.setBackgroundColor(template.getBackgroundColor());
        page.setBackgroundImage(template.getBackgroundImage());
        page.setClassName(template.getClassName());
        page.setComponentDataJson(template.getComponentDataJson());
        page.setCreateBy(user.getWeworkUserNum());
        page.setCreateByName(user.getName());
        page.setCreateTime(LocalDateTime.now());
        page.setDescription(template.getDescription());
        page.setGlobalTemplateId(template.getNum());
        page.setIsDel(0);
        page.setNum(idGen.getNum());
        page.setPublishStatus(false);
        page.setShareCount(0);
        page.setSharePic("");
        page.setTemplatePic(template.getPic());
        page.setTemplateTitle(template.getTitle());
        page.setTemplateType(template.getType());
        page.setTitle(req.getTitle());
        page.setVisitCount(0);
        page.setBizId(user.getBizId());
        page.setFirstImgUrl(req.getFirstImgUrl());
        return page;
    }

    /**
     * Returns null when no live template has this num. MyBatis-Plus selectOne throws if several
     * rows match, so num must be unique among live templates.
     */
    GlobalTemplate getTemplateByNum(String templateId) {
        QueryWrapper<GlobalTemplate> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("num", templateId)
                .eq("is_del", NumberUtils.INTEGER_ZERO);
        return globalTemplateMapper.selectOne(queryWrapper);
    }

    @Override
    public void edit(EditLandingpageReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LandingpageServiceImpl.edit.req:{}, user:{}", req, user.getName());
        // Starts from the wrapper built for the current user, then narrows it to this num and live
        // rows. A page matched by neither is reported as missing.
        QueryWrapper<LandingPage> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId()).eq("is_del", 0);
        LandingPage page = landingpageMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(page != null, "落地页不存在或已被删除");
        // Only the title, component JSON and first image URL are replaced before updateById writes
        // the entity back by primary key. MyBatis-Plus by default skips null fields, so a null in
        // the request leaves that column unchanged.
        page.setTitle(req.getTitle());
        page.setComponentDataJson(req.getComponentDataJson());
        page.setFirstImgUrl(req.getFirstImgUrl());
        landingpageMapper.updateById(page);
    }

    @Override
    public void delete(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LandingpageServiceImpl.delete.req:{}, user:{}", req, user.getName());
        QueryWrapper<LandingPage> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // This lookup has no is_del condition, so a page that is already deleted is found and
        // marked again.
        queryWrapper.eq("num", req.getId());
        LandingPage page = landingpageMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(page != null, "落地页不存在或已被删除");
        // Deletion only sets is_del to 1 and records who did it. Every other page lookup in this
        // class filters on is_del 0, so the page then disappears from them.
        page.setIsDel(NumberUtils.INTEGER_ONE);
        page.setModifyId(user.getWeworkUserNum());
        landingpageMapper.updateById(page);
    }

    @Override
    public List<LandingpageDetailResp> query(AddLandingpageReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LandingpageServiceImpl.getDetail.req:{}, user:{}", req, user.getName());
        QueryWrapper<LandingPage> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // A blank title skips the LIKE filter, so all live pages in scope are listed, newest
        // first.
        queryWrapper.like(StringUtils.isNotBlank(req.getTitle()), "title", req.getTitle())
            .eq("is_del", 0)
            .orderByDesc("create_time");
        // pageDto must be present. Page numbers start at 1, so pageNum 2 with pageSize 10 returns
        // rows 11 to 20 of the ordered result.
        Page<LandingPage> page = new Page<>(req.getPageDto().getPageNum(), req.getPageDto().getPageSize());
        IPage<LandingPage> result = landingpageMapper.selectPage(page, queryWrapper);
        List<LandingpageDetailResp> data = Lists.newArrayList();
        // The total row count is written back into the request's page object so the caller can
        // return it with the list. The long total is parsed as an int, so it must fit in an int.
        req.getPageDto().setCount(Integer.parseInt(result.getTotal() + ""));
        if (result != null && CollectionUtils.isNotEmpty(result.getRecords())) {
            for (LandingPage landingpage : result.getRecords()) {
                LandingpageDetailResp item = LandingpageDetailResp.convertToDto(landingpage);
                data.add(item);
            }
        }
        return data;
    }

    @Override
    public LandingpageDetailResp getDetail(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LandingpageServiceImpl.getDetail.req:{}, user:{}", req, user.getName());
        QueryWrapper<LandingPage> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId()).eq("is_del", 0);
        // Renders the wrapper's conditions as SQL text for the log line only. The query itself
        // runs in selectOne below.
        String sql = queryWrapper.getTargetSql();
        log.info("getDetail.sql:{}", sql);
        LandingPage page = landingpageMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(page != null, "落地页不存在或已被删除");
        return LandingpageDetailResp.convertToDto(page);
    }

    @Override
    public LandingpageDetailResp getDetailHasNoLoginMsg(BtraceReq btraceReq) {
        log.info("LandingpageServiceImpl.getDetail.req:{}", btraceReq);
        String encrypt = btraceReq.getBtrace();
        Btrace btrace = decodeParams(encrypt);
        // decodeParams returns null on any decoding failure, which shows up here as
        // IllegalArgumentException.
        Preconditions.checkArgument(btrace != null, "请求参数不正确");

        QueryWrapper<AdCreativeUrl> qw1 = new QueryWrapper<>();
        // Both the creative URL and the site creative must carry the btrace's corpId, so a num
        // under another corp gets the same error as a missing row.
        qw1.eq("num", btrace.getNum()).eq("corp_id", btrace.getCorpId());
        AdCreativeUrl url = adCreativeUrlMapper.selectOne(qw1);
        Preconditions.checkArgument(url != null, "活动已结束");

        QueryWrapper<AdSiteCreative> qw2 = new QueryWrapper<>();
        qw2.eq("num", url.getAdSiteCreativeId()).eq("corp_id", btrace.getCorpId());
        AdSiteCreative creative = adSiteCreativeMapper.selectOne(qw2);
        Preconditions.checkArgument(creative != null, "活动已结束");

        QueryWrapper<LandingPage> queryWrapper = new QueryWrapper<>();
        // The page is found only by the num the site creative points to and by is_del, with no
        // corp condition. The corp checks above are what tie the page to the visitor's link.
        queryWrapper.eq("num", creative.getLandingPageId()).eq("is_del", 0);
        String sql = queryWrapper.getTargetSql();
        log.info("getDetail.sql:{}", sql);
        LandingPage page = landingpageMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(page != null, "活动已结束");
        return LandingpageDetailResp.convertToDto(page);
    }

    @Override
    public void shareConfig(ShareConfigReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("LandingpageServiceImpl.getDetail.req:{}, user:{}", req, user.getName());
        QueryWrapper<LandingPage> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("num", req.getId()).eq("is_del", 0);
        LandingPage page = landingpageMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(page != null, "落地页不存在或已被删除");
        page.setTitle(req.getTitle());
        page.setDescription(req.getDescription());
        page.setSharePic(req.getSharePic());
        page.setTitle(req.getTitle());
        page.setModifyId(user.getWeworkUserNum());
        page.setModifyTime(LocalDateTime.now());
        landingpageMapper.updateById(page);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public IdAndUrlDto addMobile(LeaveMessageReq req) {
        log.info("LandingpageServiceImpl.getDetail.req:{}", req);
        Preconditions.checkArgument(StringUtils.isNotBlank(req.getMobile()), "手机号不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(req.getVerifyCode()), "验证码不能为空");

        // Example: prefix "sms:", code "1234" and mobile "12345" give the key "sms:1234:12345".
        // Only the key's presence is tested: its value is not read and the key is not removed
        // here.
        String key = redisKeyPrefix + req.getVerifyCode() + ":" + req.getMobile();
        // hasKey returns a Boolean that may be null, and Boolean.TRUE.equals counts null as
        // missing.
        Preconditions.checkArgument(Boolean.TRUE.equals(redisTemplate.hasKey(key)), "验证码错误或已过期");

        Btrace btrace = decodeParams(req.getBtrace());
        if (btrace != null) {
            QueryWrapper<AdCreativeUrl> qw1 = new QueryWrapper<>();
            // Here the URL and the site creative are found by num alone. A corp mismatch with the
            // btrace is only logged further down and does not stop the lead.
            qw1.eq("num", btrace.getNum());
            AdCreativeUrl url = adCreativeUrlMapper.selectOne(qw1);
            AdSiteCreative adSiteCreative = null;
            if (url != null) {
                QueryWrapper<AdSiteCreative> qw2 = new QueryWrapper<>();
                qw2.eq("num", url.getAdSiteCreativeId());
                adSiteCreative = adSiteCreativeMapper.selectOne(qw2);
            }
            LeadsPool leads = new LeadsPool();
            LocalDateTime now = LocalDateTime.now();
            leads.setMobile(req.getMobile());
            leads.setName(req.getName());
            leads.setActiveTime(now);
            leads.setCreateTime(now);
            leads.setUpdateTime(now);
            // Without a matching URL the lead is still saved, with its business, corp, channel and
            // ad fields left null.
            leads.setBizId(url != null ? url.getBizId() : null);
            leads.setCorpId(url != null ? url.getCorpId() : null);
            leads.setNum(idGen.getNum());
            if (url != null) {
                // The channel id fills both the channel name and the channel number. The landing
                // page num stored on the lead is the creative URL's num.
                leads.setChannelName(url.getChannelId());
                leads.setChannelNum(url.getChannelId());
                leads.setLandingPageNum(url.getNum());
                leads.setLandingPageUrl(url. getLandingPageUrl());
            }
            if (adSiteCreative != null) {
                if (!adSiteCreative.getCorpId().equals(btrace.getCorpId())) {
                    log.warn("corpId is diffent, btrace:{}, adSiteCreative:{}", btrace, adSiteCreative);
                }
                leads.setAdCreativeId(adSiteCreative.getNum());
                leads.setAdCreativeName(adSiteCreative.getName());
                leads.setAdGroupId(adSiteCreative.getAdGroupId());
                leads.setAdGroupName(adSiteCreative.getAdGroupName());
                leads.setAdPlanId(adSiteCreative.getAdPlanId());
                leads.setAdPlanName(adSiteCreative.getAdPlanName());
                leads.setSalesLineNum(adSiteCreative.getSalesLineId());
                // The site creative's adConfigId is matched against the config's num. No match
                // leaves the account and platform fields unset.
                AdPlatformConfig config = getAdPlatformConfig(adSiteCreative.getAdConfigId());
                if (config != null) {
                    leads.setAdAccount(config.getAccount());
                    leads.setAdPlatformName(config.getAdPlatformName());
                    leads.setAdPlatformNum(config.getAdPlatformId());
                }
                // A site creative is found only when a URL was found, so url is not null here. The
                // follow-up user is drawn from the creative's allocation rule within the URL's
                // business.
                WeworkAllocGroupMember member = getAllocMembers(url.getBizId(), adSiteCreative.getAllocRuleId());
                if (member != null) {
                    leads.setFollowUserName(member.getWeworkUserName());
                    leads.setFollowUserNum(member.getWeworkUserId());
                }
            } else {
                log.warn("decode params failed, req:");
            }

            leadsPoolMapper.insert(leads);
            // The lead is inserted before selectCard runs, and selectCard uses the lead's business
            // and follow-up user to choose a card.
            return selectCard(leads);
        } else {
            // A btrace that cannot be decoded saves no lead, and the method returns null instead
            // of throwing.
            log.warn("decode params failed, req:{}", req);
        }
        return null;
    }

    /**
     * Sets the lead's num as identification. It adds the URL of the oldest card only if the
     * follow-up user has cards with a non-empty URL in the same business. If the lead has no
     * follow-up user or business, the condition compares with NULL, which matches no rows in SQL,
     * so url stays unset.
     */
    IdAndUrlDto selectCard(LeadsPool lead) {
        QueryWrapper<WeworkCardPoolDetail> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("biz_id", lead.getBizId())
                .eq("wework_user_id", lead.getFollowUserNum())
                .isNotNull("url")
                .ne("url", "")
                .orderByAsc("create_time");
        List<WeworkCardPoolDetail> details = weworkCardPoolDetailMapper.selectList(queryWrapper);
        IdAndUrlDto dto = new IdAndUrlDto();
        dto.setIdentification(lead.getNum());
        if (CollectionUtils.isNotEmpty(details)) {
            dto.setUrl(details.get(0).getUrl());
        }
        log.info("selectCard.lead:{}, dto:{}", lead, dto);
        return dto;
    }

    /**
     * 负载均衡（先随机法）
     */
    WeworkAllocGroupMember getAllocMembers(Long bizId, String ruleId) {
        QueryWrapper<WeworkAllocGroupMember> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("biz_id", bizId).eq("alloc_rule_id", ruleId);
        List<WeworkAllocGroupMember> members = weworkAllocGroupMemberMapper.selectList(queryWrapper);
        if (CollectionUtils.isNotEmpty(members)) {
            // Every member of the rule has an equal chance. With three members, nextInt(3) returns
            // 0, 1 or 2 and that member is returned. The method returns null when the rule has no
            // members.
            int seed = members.size();
            int randomIndex = new Random().nextInt(seed);
            return members.get(randomIndex);
        }
        return null;
    }

    /**
     * The value is matched against the num column. addMobile passes the site creative's adConfigId
     * here.
     */
    AdPlatformConfig getAdPlatformConfig(String adPlatformId) {
        QueryWrapper<AdPlatformConfig> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("num", adPlatformId);
        return adPlatformConfigMapper.selectOne(queryWrapper);
    }

    /**
     * Decrypts with EncryptUtils.strDecode, undoes Java escapes, then drops the first and last
     * characters, so the decrypted text must be a quoted JSON string. For example, "{\"a\":1}"
     * with its outer quotes becomes {"a":1}, which JacksonUtil.str2Obj reads into a Btrace. Any
     * exception, such as one from unescaped text shorter than two characters, is logged and gives
     * null.
     */
    Btrace decodeParams(String params) {
        Btrace btrace = null;
        try {
            String json = EncryptUtils.strDecode(params);
            String s = StringEscapeUtils.unescapeJava(json);
            String body = s.substring(1, s.length() - 1);

            btrace = JacksonUtil.str2Obj(body, Btrace.class);
        } catch (Exception e) {
            log.error("decode params failed, params:{}, e:{}", params, e);
        }
        return btrace;
    }

}
