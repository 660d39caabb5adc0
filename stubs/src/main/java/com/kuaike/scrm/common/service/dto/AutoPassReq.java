// Stand-in for the SCRM request that turns friend auto-pass on or off for some users.
package com.kuaike.scrm.common.service.dto;

import java.util.List;

import lombok.Data;

@Data
public class AutoPassReq {
    private Long bizId;
    private String corpId;
    private Integer autoPass;
    private List<String> weworkUserNums;
}
