/*
 * Maps one focus_behavior_record row, which ties a leadsPoolId to a behavior detail with a count.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("focus_behavior_record")
public class FocusBehaviorRecord {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String leadsPoolId;

    /**
     * The column is spelled foucs_behavior_id, so this explicit mapping is needed; the default
     * would look for behavior_detail_id.
     */
    @TableField("foucs_behavior_id")
    private String behaviorDetailId;

    private Integer count;

    private LocalDateTime createTime;
}
