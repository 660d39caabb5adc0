/*
 * Share settings for a landing page: title, description and picture.
 */
package cn.mirevo.ad.sal.landingpage.req;

import lombok.Data;

@Data
public class ShareConfigReq {
    private String id;
    private String title;
    private String description;
    private String sharePic;
}
