// Stand-in for the SCRM QR-code config of one user: how many cards, and one state each.
package com.kuaike.scrm.common.service.dto;

import java.util.List;

import lombok.Data;

@Data
public class QrConfigDto {
    private String weworkUserNum;
    private int totalCount;
    private List<String> stateList;
}
