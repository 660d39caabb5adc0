/*
 * Maps one ad_plan row, with the plan's source record kept as JSON text in originJson.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("ad_plan")
public class AdPlan {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private Long configId;

    private String platformId;

    private String customerId;

    private String planId;

    private String name;

    private String status;

    /**
     * startTime and endTime are Strings, so sorting or comparing them is textual unless they are
     * parsed first.
     */
    private String startTime;

    private String endTime;

    private String originJson;

    private String createBy;

    private LocalDateTime createTime;
}
