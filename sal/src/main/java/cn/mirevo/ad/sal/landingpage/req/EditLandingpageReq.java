/*
 * Edits a landing page's title, component data JSON and first image.
 */
package cn.mirevo.ad.sal.landingpage.req;

import lombok.Data;

@Data
public class EditLandingpageReq {
    private String id;
    private String title;
    private String componentDataJson;
    private String firstImgUrl;
}
