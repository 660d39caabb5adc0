/*
 * Maps one sales_line row, a named sales line with a remark scoped by bizId and corpId; isDeleted
 * is a nullable Integer flag, and create and update times are kept separately.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("sales_line")
public class SalesLine {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String name;

    private String remark;

    private Integer isDeleted;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
