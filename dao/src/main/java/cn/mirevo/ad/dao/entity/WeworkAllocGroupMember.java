/*
 * Maps one row of wework_alloc_group_member, a wework user placed in an allocation group. Each row
 * carries its rule and group ids, the user's department, a limit, a weight, an order and a status,
 * and three counters: one for this round, one for today and one for the total.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("wework_alloc_group_member")
public class WeworkAllocGroupMember {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    @TableField("corp_id")
    private String coprId;

    private String allocRuleId;

    private String allocGroupId;

    private String weworkUserId;

    private String weworkUserName;

    private Long deptId;

    private String deptName;

    private Integer limitCount;

    private Integer weight;

    private Integer seq;

    private Integer allocStatus;

    private Integer thisRoundAllocCount;

    private Integer todayAllocCount;

    private Integer totalAllocCount;

    private Integer isDeleted;

    private String createBy;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
