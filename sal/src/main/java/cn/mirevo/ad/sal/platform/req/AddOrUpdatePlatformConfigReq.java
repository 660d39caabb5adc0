package cn.mirevo.ad.sal.platform.req;

import lombok.Data;

/**
 * Request for adding or updating a platform config. The int flags are primitives, so a field
 * missing from the request reads as 0.
 */
@Data
public class AddOrUpdatePlatformConfigReq {
  /**
   * 唯一id
   */
  private String id;
  /**
   * 来源渠道id
   */
  private String adPlatformId;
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
}
