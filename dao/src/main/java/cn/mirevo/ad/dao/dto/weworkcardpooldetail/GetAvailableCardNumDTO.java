/*
 * Pairs a WeCom account id with its available card count.
 */
package cn.mirevo.ad.dao.dto.weworkcardpooldetail;

import lombok.Data;

@Data
public class GetAvailableCardNumDTO {

    /**
     * 企微号
     */
    private String weworkUserId;

    /**
     * 可用员工活码数量
     */
    private Integer cardNum;
}
