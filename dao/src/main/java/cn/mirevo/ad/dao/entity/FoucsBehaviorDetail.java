/*
 * Maps one foucs_behavior_detail row, a named entry scoped by bizId and corpId; the table name
 * keeps the foucs spelling given in @TableName.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("foucs_behavior_detail")
public class FoucsBehaviorDetail {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String name;

    private LocalDateTime createTime;
}
