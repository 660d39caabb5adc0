// Stand-in for the SCRM sign-in library: the signed-in user as this project reads it.
package com.kuaike.scrm.common.dto;

import lombok.Data;

@Data
public class CurrentUserInfo {
    private String name;
    private Long bizId;
    private String corpId;
    private String weworkUserNum;
}
