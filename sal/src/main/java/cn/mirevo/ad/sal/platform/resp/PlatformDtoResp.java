/*
 * List item for a global ad platform. convert exposes the row's num as id and copies the name and
 * the enable, API and callback flags; StartTest expects the API flag to be 1 on the seeded 360
 * row.
 */
package cn.mirevo.ad.sal.platform.resp;

import cn.mirevo.ad.dao.entity.GlobalAdPlatform;

import lombok.Data;

@Data
public class PlatformDtoResp {
    private String id;
    private String name;
    private Integer isEnable;
    private Integer isApi;
    private Integer isCallback;

    public static PlatformDtoResp convert(GlobalAdPlatform platform) {
        PlatformDtoResp dto = new PlatformDtoResp();
        dto.setId(platform.getNum());
        dto.setName(platform.getName());
        dto.setIsEnable(platform.getIsEnable());
        dto.setIsApi(platform.getIsApi());
        dto.setIsCallback(platform.getIsCallback());
        return dto;
    }
}
