/*
 * Response DTO for landing-page details, built from a LandingPage entity by the static
 * convertToDto factory. Most fields are copied by matching property names, then the id, creation
 * time and creator name are set explicitly.
 */
package cn.mirevo.ad.sal.landingpage.resp;

import cn.mirevo.ad.dao.entity.LandingPage;

import java.time.ZoneId;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 落地页详情返回dto
 */
@Data
public class LandingpageDetailResp {

    /**
     *落地页ID
     */
    private String id;

    /**
     * 0为未删除，1为已删除
     */
    private int isDel;

    /**
     * 类名{LandingPage:落地页}
     */
    private String className;

    /**
     * 创建人
     */
    private String creatorId;

    /**
     * 创建人名
     */
    private String createByName;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 状态
     */
    private int status;

    /**
     * 标题
     */
    private String title;

    /**
     * 历史访问次数
     */
    private int visitCount;

    /**
     * 模板图片
     */
    private String templatePic;

    /**
     * 模板类型(模板标题)
     */
    private String templateTitle;
    /**
     * 分享图片
     */
    private String sharePic;

    /**
     * 描述(SEO描述)
     */
    private String description;

    /**
     * 关键词(SEO关键词)
     */
    private String keywords;

    /**
     * 背景颜色
     */
    private String backgroundColor;

    /**
     * 背景图片
     */
    private String backgroundImage;

    /**
     * 组件数据JSON
     */
    private String componentDataJson;

    /**
     * 页面首图
     */
    private String firstImgUrl;

    public static LandingpageDetailResp convertToDto(LandingPage source) {
        LandingpageDetailResp target = new LandingpageDetailResp();
        // Copies same-named readable/writable properties, skipping id and createTime because id
        // comes from the entity's num and createTime needs a type conversion.
        BeanUtils.copyProperties(source, target, "id", "createTime");
        target.setId(source.getNum());
        // Turns the entity's date-time into epoch milliseconds using the server's default zone, so
        // the same stored value can differ across zones; a null creation time throws
        // NullPointerException.
        target.setCreateTime(source.getCreateTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        target.setCreateByName(source.getCreateByName());
        return target;
    }

}
