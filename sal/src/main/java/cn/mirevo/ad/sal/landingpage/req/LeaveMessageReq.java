/*
 * A visitor's message form with btrace, name, mobile and verify code.
 */
package cn.mirevo.ad.sal.landingpage.req;

import lombok.Data;

@Data
public class LeaveMessageReq {
    private String btrace;
    private String name;
    private String mobile;
    private String verifyCode;
}
