/*
 * Maps one row of wework_card_pool, a pool belonging to one wework user with total, left and
 * in-use counts, a status, an auto-pass switch and a deleted flag. WeworkCardPoolMapper polls
 * these rows by status and creation time.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("wework_card_pool")
public class WeworkCardPool {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String weworkUserId;

    private String weworkUserName;

    private Long deptId;

    private String deptName;

    private Integer totalCount;

    private Integer leftCount;

    private Integer usingCount;

    /**
     * WeworkCardPoolMapper treats 0 as still generating and writes 1 when it marks a pool
     * finished.
     */
    private Integer status;

    private Integer addFriendAutoPass;

    private Integer isDeleted;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;

    private String updateBy;

    private String updateByName;

    private LocalDateTime updateTime;
}
