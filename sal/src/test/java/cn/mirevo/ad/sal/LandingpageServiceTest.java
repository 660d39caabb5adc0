/*
 * Tests the landing page service. Pages are looked up by template, created from the "blank"
 * template, edited in content and share settings, searched by title and deleted. The public flow
 * is also covered: a visitor opens a page through an encrypted btrace token and leaves a mobile
 * number. publish writes the chain of rows that flow needs and returns the token. The chain runs
 * from a platform account through a creative and a creative url to an alloc-rule member and that
 * member's card. publicPageAndLeaveMessage then checks the token lookup, the verification-code
 * gate and the lead recorded from the message.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.Btrace;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdCreativeUrl;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.dao.entity.LeadsPool;
import cn.mirevo.ad.dao.entity.WeworkAllocGroupMember;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;
import cn.mirevo.ad.dao.mapper.AdCreativeUrlMapper;
import cn.mirevo.ad.dao.mapper.AdPlatformConfigMapper;
import cn.mirevo.ad.dao.mapper.AdSiteCreativeMapper;
import cn.mirevo.ad.dao.mapper.LeadsPoolMapper;
import cn.mirevo.ad.dao.mapper.WeworkAllocGroupMemberMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolDetailMapper;
import cn.mirevo.ad.sal.creative.req.IdAndUrlDto;
import cn.mirevo.ad.sal.landingpage.req.AddLandingpageReq;
import cn.mirevo.ad.sal.landingpage.req.BtraceReq;
import cn.mirevo.ad.sal.landingpage.req.EditLandingpageReq;
import cn.mirevo.ad.sal.landingpage.req.LeaveMessageReq;
import cn.mirevo.ad.sal.landingpage.req.ShareConfigReq;
import cn.mirevo.ad.sal.landingpage.resp.LandingpageDetailResp;
import cn.mirevo.ad.sal.landingpage.service.GlobalTemplateService;
import cn.mirevo.ad.sal.landingpage.service.LandingpageService;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.kuaike.common.utils.EncryptUtils;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;

class LandingpageServiceTest extends AppTestBase {

    @Resource
    private LandingpageService service;

    @Resource
    private GlobalTemplateService templateService;

    @Resource
    private AdSiteCreativeMapper creativeMapper;

    @Resource
    private AdCreativeUrlMapper urlMapper;

    @Resource
    private AdPlatformConfigMapper configMapper;

    @Resource
    private WeworkAllocGroupMemberMapper memberMapper;

    @Resource
    private WeworkCardPoolDetailMapper detailMapper;

    @Resource
    private LeadsPoolMapper leadsPoolMapper;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Prefix placed in front of Redis keys; the verification-code key in the public-flow test is
     * built from it.
     */
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;

    /**
     * Creates a page from the "blank" template and returns only the new page's id.
     */
    private String add(String title) {
        AddLandingpageReq req = new AddLandingpageReq();
        req.setTemplateId("blank");
        req.setTitle(title);
        return service.add(req).getId();
    }

    @Test
    void landingPagesFromATemplate() {
        // A search on part of the template title returns the blank template first. An unknown
        // template id makes add throw.
        assertEquals("blank", templateService.queryTemplateList("空白").get(0).getId());
        AddLandingpageReq unknown = new AddLandingpageReq();
        unknown.setTemplateId("none");
        assertThrows(IllegalArgumentException.class, () -> service.add(unknown));

        String id = add("spring sale");
        // The second page's title lacks "sale", so the title query below should count only the
        // first page.
        add("other");
        EditLandingpageReq edit = new EditLandingpageReq();
        edit.setId(id);
        edit.setTitle("summer sale");
        edit.setComponentDataJson("[{\"t\":1}]");
        service.edit(edit);
        ShareConfigReq share = new ShareConfigReq();
        share.setId(id);
        share.setTitle("summer sale");
        share.setSharePic("pic.png");
        service.shareConfig(share);
        // The detail reflects the edited component JSON, the share picture and the title of the
        // template the page came from.
        LandingpageDetailResp detail = service.getDetail(new IdAndNameDto(id, null));
        assertEquals("[{\"t\":1}]", detail.getComponentDataJson());
        assertEquals("pic.png", detail.getSharePic());
        assertEquals("空白模板", detail.getTemplateTitle());

        AddLandingpageReq query = new AddLandingpageReq();
        query.setTitle("sale");
        query.setPageDto(page());
        assertEquals(id, service.query(query).get(0).getId());
        assertEquals(1, query.getPageDto().getCount());

        // After delete, the detail lookup throws and the same title query returns nothing.
        service.delete(new IdAndNameDto(id, null));
        assertThrows(IllegalArgumentException.class, () -> service.getDetail(new IdAndNameDto(id, null)));
        assertTrue(service.query(query).isEmpty());
    }

    /**
     * A creative with its url, account, rule member and that member's card; returns the btrace.
     */
    private String publish(String pageId) throws Exception {
        // Every row in the chain ends in the biz id modulo 100000000, so the nums vary with the
        // test user and share one suffix.
        String key = String.valueOf(user.getBizId() % 100000000);
        AdPlatformConfig config = new AdPlatformConfig();
        config.setNum("cfg" + key);
        config.setAdPlatformId("360");
        config.setAdPlatformName("360");
        config.setAccount("acc" + key);
        configMapper.insert(config);
        AdSiteCreative creative = new AdSiteCreative();
        creative.setNum("cr" + key);
        creative.setCorpId(user.getCorpId());
        creative.setName("creative");
        creative.setLandingPageId(pageId);
        creative.setAdConfigId(config.getNum());
        creative.setAdPlanId("plan1");
        creative.setAdGroupId("group1");
        // No rule row is inserted; the creative and the member below are tied only by this rule id
        // string.
        creative.setAllocRuleId("rule" + key);
        creativeMapper.insert(creative);
        AdCreativeUrl url = new AdCreativeUrl();
        url.setNum("url" + key);
        url.setBizId(user.getBizId());
        url.setCorpId(user.getCorpId());
        url.setChannelId("ch1");
        url.setAdSiteCreativeId(creative.getNum());
        urlMapper.insert(url);
        WeworkAllocGroupMember member = new WeworkAllocGroupMember();
        member.setNum("m" + key);
        member.setBizId(user.getBizId());
        member.setAllocRuleId(creative.getAllocRuleId());
        member.setWeworkUserId("w1");
        member.setWeworkUserName("Wang");
        memberMapper.insert(member);
        WeworkCardPoolDetail card = new WeworkCardPoolDetail();
        card.setNum("d" + key);
        card.setBizId(user.getBizId());
        card.setWeworkUserId("w1");
        // This url is what addMobile is expected to return for the member's employee w1.
        card.setUrl("https://card/w1");
        detailMapper.insert(card);

        // The token is the Btrace JSON (url num, corp id, current timestamp) encoded by
        // EncryptUtils.strEncode. The service has to decode it to reach the creative url row.
        Btrace btrace = new Btrace();
        btrace.setNum(url.getNum());
        btrace.setCorpId(user.getCorpId());
        btrace.setTs(System.currentTimeMillis());
        return EncryptUtils.strEncode(JacksonUtil.toJson(btrace));
    }

    @Test
    void publicPageAndLeaveMessage() throws Exception {
        String pageId = add("public");
        String btrace = publish(pageId);
        BtraceReq req = new BtraceReq();
        req.setBtrace(btrace);
        assertEquals(pageId, service.getDetailHasNoLoginMsg(req).getId());
        // A string that is not a valid token is refused.
        req.setBtrace("bad");
        assertThrows(IllegalArgumentException.class, () -> service.getDetailHasNoLoginMsg(req));

        // "139" plus the biz id modulo 100000000, zero-padded to 8 digits, gives an 11-digit
        // mobile. For example, biz id 42 gives 13900000042.
        String mobile = "139" + String.format("%08d", user.getBizId() % 100000000);
        LeaveMessageReq message = new LeaveMessageReq();
        message.setBtrace(btrace);
        message.setMobile(mobile);
        message.setName("Zhang");
        message.setVerifyCode("1234");
        // Without a Redis entry under prefix + code + ":" + mobile, addMobile refuses the code.
        // Writing that key makes the same request pass.
        assertThrows(IllegalArgumentException.class, () -> service.addMobile(message));
        redisTemplate.opsForValue().set(redisKeyPrefix + "1234:" + mobile, "1");
        WeworkCardPoolDetail waiting = new WeworkCardPoolDetail();
        waiting.setNum("waiting" + user.getBizId() % 100000000);
        waiting.setBizId(user.getBizId());
        waiting.setWeworkUserId("w1");
        waiting.setUrl("");
        waiting.setCreateTime(LocalDateTime.now().minusHours(1));
        detailMapper.insert(waiting);
        IdAndUrlDto card = service.addMobile(message);
        assertEquals("https://card/w1", card.getUrl());
        // The returned identification is the lead's num. The lead takes the plan and group from
        // the creative, the platform from the account config and the follow user from the rule
        // member, and it has no stage name.
        LeadsPool lead = leadsPoolMapper.selectOne(new QueryWrapper<LeadsPool>().eq("num", card.getIdentification()));
        assertEquals(mobile, lead.getMobile());
        assertEquals("plan1", lead.getAdPlanId());
        assertEquals("group1", lead.getAdGroupId());
        assertEquals("360", lead.getAdPlatformNum());
        assertEquals("w1", lead.getFollowUserNum());
        assertEquals(user.getBizId(), lead.getBizId());
        assertNull(lead.getStageName());
        assertTrue(lead.getActiveTime().isBefore(LocalDateTime.now().plusSeconds(1)));
    }
}
