// Stand-in for the shared HTTP library of the larger program: a real form POST through hutool-http.
// The setting http.origin.map (system property, "https://from=http://127.0.0.1:port[,...]") points an
// API's origin at another address, such as the stand-in server on this machine.
package com.kuaike.common.utils;

import cn.hutool.http.HttpRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class HttpClientUtils {

    public static final String ORIGIN_MAP = "http.origin.map";

    private HttpClientUtils() {
    }

    public static String doPost(String url, Map<String, ?> params, Map<String, String> headers, String charset) {
        Map<String, Object> form = new HashMap<>(params);
        return HttpRequest.post(mapOrigin(url))
                .charset(Charset.forName(charset))
                .headerMap(headers, true)
                .form(form)
                .timeout(30000)
                .execute()
                .body();
    }

    static String mapOrigin(String url) {
        String setting = System.getProperty(ORIGIN_MAP, "");
        for (String pair : setting.split(",")) {
            String[] fromTo = pair.split("=", 2);
            if (fromTo.length == 2 && !fromTo[0].isEmpty() && url.startsWith(fromTo[0])) {
                return fromTo[1] + url.substring(fromTo[0].length());
            }
        }
        return url;
    }
}
