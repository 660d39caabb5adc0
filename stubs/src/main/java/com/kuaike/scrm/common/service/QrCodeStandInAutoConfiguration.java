// Registers the QR-code server stand-in when no real QrCodeService is present.
package com.kuaike.scrm.common.service;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class QrCodeStandInAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(QrCodeService.class)
    public QrCodeServiceStandIn qrCodeService() {
        return new QrCodeServiceStandIn();
    }
}
