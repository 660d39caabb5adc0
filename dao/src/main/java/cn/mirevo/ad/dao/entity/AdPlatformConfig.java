/*
 * Maps one ad_platform_config row: the account details, the API and callback settings, and who
 * created and last updated the row, with their names. The Integer flags such as isEnable,
 * isEnableApi and isCallback are boxed and may be null, so unboxing one without a check throws
 * NullPointerException.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("ad_platform_config")
public class AdPlatformConfig {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String adPlatformId;

    private String adPlatformName;

    private String remarkName;

    private String account;

    private String accountId;

    private Integer accountType;

    private String accountPwd;

    private String chargeUserId;

    private String chargeUserName;

    private Integer isEnable;

    private Integer isEnableApi;

    private String token;

    private String signature;

    private Integer isCallback;

    private String adviserId;

    private Integer adType;

    private String callbackSignature;

    /**
     * config holds free text as one String, and this class gives it no structure.
     */
    private String config;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;

    private String updateBy;

    private String updateByName;

    private LocalDateTime updateTime;
}
