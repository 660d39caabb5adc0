/*
 * Maps one landing_page row. It stores the template's picture, title and type next to
 * globalTemplateId, along with the page content, publish state, visit and share counters, and
 * creator details.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("landing_page")
public class LandingPage {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String globalTemplateId;

    private String title;

    private String firstImgUrl;

    private String className;

    private String templatePic;

    private String templateTitle;

    private Integer templateType;

    private String description;

    private String sharePic;

    private String backgroundColor;

    private String backgroundImage;

    private String componentDataJson;

    /**
     * publishStatus is a Boolean, so it can be null as well as true or false.
     */
    private Boolean publishStatus;

    private Integer visitCount;

    private Integer shareCount;

    private Integer isDel;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;

    /**
     * modifyId and modifyTime record the last change, kept apart from createBy and createTime.
     */
    private String modifyId;

    private LocalDateTime modifyTime;
}
