/*
 * Holds a platform call's url together with mutable header and parameter maps. Lombok generates a
 * constructor that takes only the url, and adding an existing key overwrites its earlier value.
 */
package cn.mirevo.ad.sal.platform.service.impl.request;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 渠道接口请求: 地址, 请求头, 参数
 */
@Data
public class PlatformRequest<T> {
    private final String url;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, T> params = new HashMap<>();

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addParam(String key, T value) {
        params.put(key, value);
    }
}
