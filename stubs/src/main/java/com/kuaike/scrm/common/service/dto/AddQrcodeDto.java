// Stand-in for the SCRM QR-code task request: which user's cards to make, and their states.
package com.kuaike.scrm.common.service.dto;

import java.util.List;

import lombok.Data;

@Data
public class AddQrcodeDto {
    private Long bizId;
    private String corpId;
    private int autoPass;
    private List<QrConfigDto> qrConfigs;
}
