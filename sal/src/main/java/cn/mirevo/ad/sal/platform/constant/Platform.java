package cn.mirevo.ad.sal.platform.constant;

/**
 * Platform Enums 目前包含 360 , toutiao , ximalaya
 */
public enum Platform {
  /**
   * QiHu Enum
   */
  QI_HU("360"),
  /**
   * TouTiao Enum
   */
  TOU_TIAO("ocean_engine"),
  /**
   * Ximalaya
   */
  XI_MA_LA_YA("ximalaya");
  /**
   * platform code
   */
  public final String code;

  /**
   * code is the external platform identifier, which can differ from the constant name.
   */
  Platform(String code) {
    this.code = code;
  }

}
