/*
 * Serializable response carrying a member's id and name, a QR code address, its detail record id
 * and a state string.
 */
package cn.mirevo.ad.common.resp.alloc;

import java.io.Serializable;

import lombok.Data;

@Data
public class GetQrcodeResp implements Serializable {

    /**
     * 员工标识
     */
    private String weworkUserId;

    /**
     * 员工名称
     */
    private String weworkUserName;

    /**
     * 二维码地址
     */
    private String cardUrl;

    /**
     * 二维码信息id
     */
    private String weworkCardDetailId;

    private String state;
}
