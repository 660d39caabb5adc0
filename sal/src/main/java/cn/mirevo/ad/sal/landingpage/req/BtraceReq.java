/*
 * Request wrapper holding one browse-trace string, with Lombok-generated accessors.
 */
package cn.mirevo.ad.sal.landingpage.req;

import lombok.Data;

@Data
public class BtraceReq {

    /**
     *浏览追踪表
     */
    private String btrace;
}
