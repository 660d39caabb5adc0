/*
 * Tests the ad platform catalogue and the per-account platform configs through their two services.
 * The first test searches platforms by API support and by name, then toggles one platform on and
 * off. The second test validates, creates, updates, disables and searches a single account config
 * built by account. The account name carries the biz id, so it varies with the test user.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.platform.req.PlatformConfigReq;
import cn.mirevo.ad.sal.platform.req.PlatformReq;
import cn.mirevo.ad.sal.platform.resp.PlatformConfigDto;
import cn.mirevo.ad.sal.platform.resp.PlatformDtoResp;
import cn.mirevo.ad.sal.platform.service.AdPlatformConfigService;
import cn.mirevo.ad.sal.platform.service.PlatformService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class PlatformServiceTest extends AppTestBase {

    @Resource
    private PlatformService platformService;

    @Resource
    private AdPlatformConfigService configService;

    /**
     * Builds an account config on the same platform id that the API-support query returns, with
     * fixed charge-user fields; enableApi sets isEnableApi.
     */
    static PlatformConfigDto account(String account, int enableApi) {
        PlatformConfigDto dto = new PlatformConfigDto();
        dto.setAdPlatformId("360");
        dto.setAdPlatformName("360");
        dto.setAccount(account);
        dto.setRemarkName("remark-" + account);
        dto.setChargeUserId("c1");
        dto.setChargeUserName("Chen");
        dto.setIsEnableApi(enableApi);
        return dto;
    }

    @Test
    void platformsFuzzyQueryAndEnable() {
        PlatformReq query = new PlatformReq();
        // Among the visible platforms, only this one id supports the API.
        query.setSupportApi(true);
        assertEquals(List.of("360"), platformService.fuzzyQuery(query).stream().map(PlatformDtoResp::getId).collect(Collectors.toList()));
        query = new PlatformReq();
        query.setName("百度");
        assertEquals("baidu", platformService.fuzzyQuery(query).get(0).getId());

        PlatformReq enable = new PlatformReq();
        enable.setId("baidu");
        enable.setEnable(true);
        // enablePlatform returns the platform's id and display name. getPlatform with false still
        // returns the disabled platform, while true refuses it.
        IdAndNameDto result = platformService.enablePlatform(enable);
        assertEquals("baidu", result.getId());
        assertEquals("百度营销", result.getName());
        assertEquals(1, platformService.getPlatform("baidu", false).getIsEnable());
        enable.setEnable(false);
        assertEquals("baidu", platformService.enablePlatform(enable).getId());
        assertEquals(0, platformService.getPlatform("baidu", false).getIsEnable());
        assertThrows(IllegalArgumentException.class, () -> platformService.getPlatform("baidu", true));
    }

    @Test
    void platformAccountsSaveDetailEnableAndQuery() {
        String name = "acc" + user.getBizId();
        PlatformConfigDto missing = account(name, 0);
        // A blank charge-user name is refused. With API enabled, the otherwise complete config is
        // refused as well.
        missing.setChargeUserName(" ");
        assertThrows(IllegalArgumentException.class, () -> configService.saveOrUpdate(missing));
        assertThrows(IllegalArgumentException.class, () -> configService.saveOrUpdate(account(name, 1)));

        String id = configService.saveOrUpdate(account(name, 0)).getId();
        // Saving the same platform and account again without an id counts as a duplicate and
        // throws.
        assertThrows(IllegalArgumentException.class, () -> configService.saveOrUpdate(account(name, 0)),
                "duplicate platform and account");
        PlatformConfigDto update = account(name, 0);
        // Setting the id turns the save into an update; the remark changes while the account stays
        // the same.
        update.setId(id);
        update.setRemarkName("renamed-" + name);
        configService.saveOrUpdate(update);
        PlatformConfigDto detail = configService.detail(new IdAndNameDto(id, null));
        assertEquals("renamed-" + name, detail.getRemarkName());
        assertEquals(name, detail.getAccount());

        PlatformReq disable = new PlatformReq();
        disable.setId(id);
        disable.setEnable(false);
        // Once the config is disabled, a search with enable false finds it and one with enable
        // true does not. getPlatformConfig with true refuses it.
        assertEquals(id, configService.enableConfig(disable).getId());
        PlatformConfigReq query = new PlatformConfigReq();
        query.setPlatformId("360");
        query.setName("renamed-" + name);
        query.setEnable(false);
        assertEquals(id, configService.fuzzyQuery(query).get(0).getId());
        query.setEnable(true);
        assertTrue(configService.fuzzyQuery(query).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> configService.getPlatformConfig(id, true));
    }
}
