/*
 * Binds the taobao.miniapp.* properties onto this Spring bean's fields through relaxed binding, so
 * either sign-key or signKey fills signKey.
 */
package cn.mirevo.ad.common.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 淘宝小程序中转接口配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "taobao.miniapp")
public class TaobaoMiniappConfig {
    private String platform;
    private String signKey;
    private String desKey;
    private String baseApiUrl;
}
