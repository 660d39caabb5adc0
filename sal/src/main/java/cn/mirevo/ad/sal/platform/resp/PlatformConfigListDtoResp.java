/*
 * List item for an ad platform configuration, built by convert from an AdPlatformConfig row.
 */
package cn.mirevo.ad.sal.platform.resp;

import cn.mirevo.ad.dao.entity.AdPlatformConfig;

import lombok.Data;

@Data
public class PlatformConfigListDtoResp {
    private String id;
    private String name;
    private String account;
    private String adPlatformId;
    private String adPlatformName;
    private Integer isEnable;
    private Integer isEnableApi;

    public static PlatformConfigListDtoResp convert(AdPlatformConfig config) {
        PlatformConfigListDtoResp dto = new PlatformConfigListDtoResp();
        dto.setId(config.getNum());
        // The row's num becomes id and its remarkName becomes name. The account, the platform id
        // and name, and both enable flags are copied as they are.
        dto.setName(config.getRemarkName());
        dto.setAccount(config.getAccount());
        dto.setAdPlatformId(config.getAdPlatformId());
        dto.setAdPlatformName(config.getAdPlatformName());
        dto.setIsEnable(config.getIsEnable());
        dto.setIsEnableApi(config.getIsEnableApi());
        return dto;
    }
}
