/*
 * Runs the ad-platform account flow against a local HTTP server that each test starts afresh. Each
 * test writes one account, keyed to the current user's bizId, into a JSON file and starts
 * StandInServer on a free port. It then points HttpClientUtils' origin map at that port, so posts
 * to the API origin reach loopback. The first test saves the account, refreshes its metadata,
 * waits for the groups to be stored, then creates a creative through PlatformProxy. It checks both
 * the server's record and the saved row. The second test shows a wrong password digest fails login
 * through both auth paths.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.AdCreative;
import cn.mirevo.ad.dao.entity.AdGroup;
import cn.mirevo.ad.dao.entity.AdPlan;
import cn.mirevo.ad.dao.entity.AdPlatformConfig;
import cn.mirevo.ad.dao.entity.AdSiteCreative;
import cn.mirevo.ad.dao.mapper.AdCreativeMapper;
import cn.mirevo.ad.dao.mapper.AdGroupMapper;
import cn.mirevo.ad.dao.mapper.AdPlanMapper;
import cn.mirevo.ad.sal.platform.exception.PlatformAuthException;
import cn.mirevo.ad.sal.platform.resp.PlatformConfigDto;
import cn.mirevo.ad.sal.platform.service.AdPlatformConfigService;
import cn.mirevo.ad.sal.platform.service.PlatformProxy;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.kuaike.common.utils.HttpClientUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class QiHuApiTest extends AppTestBase {

    /**
     * Saved as the config's signature, and the server decrypts the login password with it: its
     * first 16 characters are the AES key and the rest the IV, so it must stay 32 characters.
     */
    private static final String SECRET = "0123456789abcdefFEDCBA9876543210";

    @Resource
    private AdPlatformConfigService configService;

    @Resource
    private PlatformProxy platformProxy;

    @Resource
    private AdPlanMapper planMapper;

    @Resource
    private AdGroupMapper groupMapper;

    @Resource
    private AdCreativeMapper creativeMapper;

    private StandInServer api;

    private String account;

    /**
     * The stand-in holds one account of this test's own, with two campaigns and three groups.
     */
    @BeforeEach
    void startApi() throws Exception {
        account = "acc" + user.getBizId();
        // Gives each user a block of ten ids, e.g. bizId 1234567 gives k = 2345670, uid
        // "u2345670", campaigns 2345671 and 2345672, groups 2345673 to 2345675.
        long k = user.getBizId() % 1000000 * 10;
        // Single quotes keep the text readable and are turned into JSON quotes by the replace at
        // the end; g1 and g2 belong to spring (k + 1), g3 to summer (k + 2), and only spring has a
        // startTime.
        String data = ("{'accounts':[{'username':'%s','apiKey':'key1','secret':'%s','uid':'u%d',"
                + "'passwordMd5':'e14fcd72fc01736928c70c08a0328de5','campaigns':["
                + "{'id':%d,'name':'spring','status':'enable','addTime':'2026-03-01 10:00:00','startTime':'2026-03-01'},"
                + "{'id':%d,'name':'summer','status':'pause','addTime':'2026-05-01 10:00:00'}],'groups':["
                + "{'id':%d,'campaignId':%d,'name':'g1','status':'enable','addTime':'2026-03-02 10:00:00'},"
                + "{'id':%d,'campaignId':%d,'name':'g2','status':'enable','addTime':'2026-03-02 10:00:00'},"
                + "{'id':%d,'campaignId':%d,'name':'g3','status':'pause','addTime':'2026-05-02 10:00:00'}]}]}")
                .formatted(account, SECRET, k, k + 1, k + 2, k + 3, k + 1, k + 4, k + 1, k + 5, k + 2).replace('\'', '"');
        File file = File.createTempFile("standin", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data);
        // Port 0 lets the system pick a free port, read back through api.port().
        api = new StandInServer(0, file);
        System.setProperty(HttpClientUtils.ORIGIN_MAP, "https://api.e.360.cn=http://127.0.0.1:" + api.port());
    }

    @AfterEach
    void stopApi() {
        // The origin-map property stays set after the server stops; the next test's setup
        // overwrites it.
        api.stop();
    }

    /**
     * The token is sent as the apiKey header and must match the account's 'key1', or the server's
     * login finds no account.
     */
    private String saveAccount(String pwdMd5) {
        PlatformConfigDto dto = PlatformServiceTest.account(account, 1);
        dto.setToken("key1");
        dto.setSignature(SECRET);
        dto.setAccountPwd(pwdMd5);
        return configService.saveOrUpdate(dto).getId();
    }

    private List<AdGroup> groups() {
        return groupMapper.selectList(new QueryWrapper<AdGroup>().eq("biz_id", user.getBizId()));
    }

    @Test
    void refreshSavesPlansAndGroupsThenACreativeIsCreated() throws Exception {
        // An upper-case digest still logs in, as the server compares digests ignoring case.
        String id = saveAccount("E10ADC3949BA59ABBE56E057F20F883E");
        configService.refreshMeta(new IdAndNameDto(id, null));
        // Waits up to 100 times 100 ms for all three groups; if the refresh never stores them, the
        // assertions below fail.
        for (int i = 0; i < 100 && groups().size() < 3; i++) {
            Thread.sleep(100);
        }
        // Ordering by plan_id puts spring (k + 1) before summer (k + 2).
        List<AdPlan> plans = planMapper.selectList(new QueryWrapper<AdPlan>().eq("biz_id", user.getBizId()).orderByAsc("plan_id"));
        assertEquals(List.of("spring", "summer"), plans.stream().map(AdPlan::getName).collect(Collectors.toList()));
        assertEquals("2026-03-01", plans.get(0).getStartTime());
        // Sorted by name because the query fixes no order.
        assertEquals(List.of("g1", "g2", "g3"), groups().stream().map(AdGroup::getName).sorted().collect(Collectors.toList()));
        AdPlatformConfig config = configService.getPlatformConfig(id, true);
        // The adviser id is the uid the server returns at login, "u" + k.
        assertEquals("u" + user.getBizId() % 1000000 * 10, config.getAdviserId());

        AdSiteCreative site = new AdSiteCreative();
        site.setAdGroupId(groups().get(0).getGroupId());
        site.setAdPlanId(groups().get(0).getPlanId());
        site.setTitle("Learn more");
        site.setDescription("Spring courses");
        // The server numbers creatives from a counter starting at 9000, and its list is per
        // instance, so index 0 is this test's creative.
        String creativeId = platformProxy.createCreative(config, site, "https://page.example/1");
        assertEquals("Learn more", api.creatives.get(0).path("title").asText());
        assertEquals(api.creatives.get(0).path("id").asText(), creativeId);
        AdCreative kept = creativeMapper.selectOne(new QueryWrapper<AdCreative>().eq("creative_id", creativeId)
                .eq("biz_id", user.getBizId()));
        assertEquals(config.getNum(), kept.getConfigId());
        assertEquals(site.getAdGroupId(), kept.getGroupId());
    }

    @Test
    void aWrongPasswordIsRefusedByTheLogin() {
        // This digest doesn't match the account's, so the server answers "login failed" in its
        // failures array.
        String id = saveAccount("00000000000000000000000000000000");
        AdPlatformConfig config = configService.getPlatformConfig(id, true);
        PlatformAuthException e = assertThrows(PlatformAuthException.class, () -> platformProxy.select("360").auth(config));
        assertTrue(e.getMessage().contains("login failed"));
        e = assertThrows(PlatformAuthException.class, () -> platformProxy.select("360").authWithRetry(config, 0));
        assertTrue(e.getMessage().contains("login failed"));
    }
}
