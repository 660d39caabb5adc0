/*
 * Maps one row of wework_card_pool_detail, a single entry of a card pool that it references
 * through cardPoolId. Each entry records its wework user, url, config id, status, failure reason
 * and callback flag. It also holds adp, mobile, channel and leads pool data, the time it went into
 * use, and a deleted flag with timestamps.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("wework_card_pool_detail")
public class WeworkCardPoolDetail {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String cardPoolId;

    private String weworkUserId;

    private String weworkUserName;

    private Integer status;

    private String url;

    private String weworkConfigId;

    private String failReason;

    private Integer isCallback;

    private String adpId;

    private String adpName;

    private String mobile;

    private String channelId;

    private String channelName;

    private String leadsPoolId;

    private LocalDateTime usingTime;

    private Integer isDeleted;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
