/*
 * Carries an ad platform account configuration between its persistence entity and callers. convert
 * builds the DTO from an AdPlatformConfig row, toPo builds a fresh entity from the DTO, and
 * validateConfig checks required fields. The DTO's id maps to the entity's num. validateConfig
 * ties the token, signature and password fields to isEnableApi, and the adviser, account and
 * callback signature fields to isCallback.
 */
package cn.mirevo.ad.sal.platform.resp;

import cn.mirevo.ad.dao.entity.AdPlatformConfig;

import com.google.common.base.Preconditions;

import java.time.ZoneId;
import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class PlatformConfigDto {
  /**
   * 唯一id
   */
  private String id;
  /**
   * 来源渠道id
   */
  private String adPlatformId;
  /**
   * 来源渠道名称
   */
  private String adPlatformName;
  /**
   * 账户类型
   */
  private int accountType;
  /**
   * 子账号
   */
  private String account;
  /**
   * 账号备注名称
   */
  private String remarkName;
  /**
   * 负责人id
   */
  private String chargeUserId;
  /**
   * 负责人
   */
  private String chargeUserName;
  /**
   * 是否开启api对接：1开启 0未开启
   */
  private int isEnableApi;
  /**
   * 如果开启api对接，此处需要填写
   * token
   */
  private String token;
  /**
   * 如果开启api对接，此处需要填写
   * 账号密码的md5
   */
  private String accountPwd;
  /**
   * 如果开启api对接，此处需要填写
   * sign
   */
  private String signature;
  /**
   * 开启回调接口: 1开启 0未开启
   */
  private int isCallback;
  /**
   * advertiser_id
   */
  private String adviserId;
  /**
   * 广告账户id
   */
  private String accountId;
  /**
   * 广告类型
   */
  private int adType;
  /**
   * sign
   */
  private String callbackSignature;

  /**
   * Epoch milliseconds filled only by convert; toPo does not copy it back to the entity.
   */
  private Long createTime;

  /**
   * The entity must carry a create time, because it is dereferenced without a null check.
   */
  public static PlatformConfigDto convert(AdPlatformConfig config) {
    PlatformConfigDto dto = new PlatformConfigDto();
    dto.setId(config.getNum());
    dto.setAdPlatformId(config.getAdPlatformId());
    dto.setAdPlatformName(config.getAdPlatformName());
    dto.setRemarkName(config.getRemarkName());
    dto.setAccountType(config.getAccountType());
    dto.setAccount(config.getAccount());
    dto.setChargeUserId(config.getChargeUserId());
    dto.setChargeUserName(config.getChargeUserName());
    dto.setIsEnableApi(config.getIsEnableApi());
    dto.setToken(config.getToken());
    dto.setAccountPwd(config.getAccountPwd());
    dto.setSignature(config.getSignature());
    dto.setIsCallback(config.getIsCallback());
    dto.setAdviserId(config.getAdviserId());
    dto.setAccountId(config.getAccountId());
    dto.setAdType(config.getAdType());
    dto.setCallbackSignature(config.getCallbackSignature());
    // The stored local date-time is read in the JVM default zone, so the same stored value gives
    // different milliseconds on servers set to different zones.
    dto.setCreateTime(config.getCreateTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    return dto;
  }

  public AdPlatformConfig toPo() {
    AdPlatformConfig dto = new AdPlatformConfig();
    dto.setNum(this.id);
    dto.setAdPlatformId(this.adPlatformId);
    dto.setAdPlatformName(this.adPlatformName);
    dto.setRemarkName(this.remarkName);
    dto.setAccount(this.account);
    dto.setAccountId(this.accountId);
    dto.setAccountType(this.accountType);
    dto.setAccountPwd(this.accountPwd);
    dto.setChargeUserId(this.chargeUserId);
    dto.setChargeUserName(this.chargeUserName);
    dto.setIsEnableApi(this.isEnableApi);
    // The DTO has no enable flag, so every entity built here is marked enabled with 1.
    dto.setIsEnable(1);
    dto.setToken(this.token);
    dto.setSignature(this.signature);
    dto.setIsCallback(this.isCallback);
    dto.setAdviserId(this.adviserId);
    dto.setAdType(this.adType);
    dto.setCallbackSignature(this.callbackSignature);
    return dto;
  }

  /**
   * Each failed check throws IllegalArgumentException with its message, and checks run in order,
   * so only the first missing field is reported. For a single argument, isNoneBlank behaves the
   * same as isNotBlank.
   */
  public void validateConfig() {
    Preconditions.checkArgument(StringUtils.isNotBlank(this.adPlatformId), "no platform id");
    Preconditions.checkArgument(StringUtils.isNotBlank(this.account), "no account");
    Preconditions.checkArgument(StringUtils.isNotBlank(this.remarkName), "no remarkName");
    Preconditions.checkArgument(StringUtils.isNotBlank(this.chargeUserId), "no chargeUserId");
    Preconditions.checkArgument(StringUtils.isNotBlank(this.chargeUserName), "no chargeUserName");
    // The int is boxed for the comparison, so only the value 1 triggers these checks; 0 or any
    // other value skips them.
    if (Objects.equals(this.isEnableApi, 1)) {
      Preconditions.checkArgument(StringUtils.isNoneBlank(this.token), "no token");
      Preconditions.checkArgument(StringUtils.isNoneBlank(this.signature), "no signature");
      Preconditions.checkArgument(StringUtils.isNoneBlank(this.accountPwd), "no account password md5");
    }
    // This works like the API flag: the three callback fields are required only when isCallback is
    // exactly 1.
    if (Objects.equals(this.isCallback, 1)) {
      Preconditions.checkArgument(StringUtils.isNoneBlank(this.adviserId), "no adviserId");
      Preconditions.checkArgument(StringUtils.isNoneBlank(this.callbackSignature), "no callbackSignature");
      Preconditions.checkArgument(StringUtils.isNoneBlank(this.accountId), "no accountId");
    }
  }
}
