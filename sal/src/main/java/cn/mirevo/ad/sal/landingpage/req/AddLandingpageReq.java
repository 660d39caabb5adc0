/*
 * Request body for adding a landing page: template id, cover image, title and the page content as
 * a PageDto.
 */
package cn.mirevo.ad.sal.landingpage.req;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import lombok.Data;

@Data
public class AddLandingpageReq {

    /**
     * 模板Id
     */
    private String templateId;
    /**
     * 页面首图
     */
    private String firstImgUrl;
    /**
     * 页面标题
     */
    private String title;
    /**
     * 页面内容
     */
    private PageDto pageDto;

}
