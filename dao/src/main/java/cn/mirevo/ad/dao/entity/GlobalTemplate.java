/*
 * Maps one global_template row, a page template with no bizId or corpId; componentDataJson holds
 * JSON as plain text, and isDel is a nullable Integer.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("global_template")
public class GlobalTemplate {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private String title;

    private Integer type;

    private String pic;

    private String description;

    private String className;

    private String backgroundColor;

    private String backgroundImage;

    private String componentDataJson;

    private Integer isDel;

    private LocalDateTime createTime;
}
