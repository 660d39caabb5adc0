package cn.mirevo.ad.common.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.http.HttpRequest;
import cn.mirevo.ad.common.config.TaobaoMiniappConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kuaike.common.errorcode.CommonErrorCode;
import com.kuaike.common.exception.BusinessException;
import com.kuaike.common.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaobaoRequestUtils {

    private static final Logger log = LoggerFactory.getLogger(TaobaoRequestUtils.class);

    private TaobaoRequestUtils(){}

    public static String createAppUrl(TaobaoMiniappConfig config, String itemId, String nick, String num, int retryTimes) {
        log.info("createAppUrl itemId:{}, nick:{}, num:{}", itemId, nick, num);
        // JSON built by concatenation: fields a to e hold fixed __NAME__ tokens, and only f
        // varies, taking num as written.
        String extend = "{\"a\":\"__CLICKID__\",\"b\":\"__AID__\",\"c\":\"__ADVERTISER_ID__\"," +
                "\"d\":\"__CID__\",\"e\":\"__CAMPAIGN_ID__\", \"f\":\"" + num +"\"}";

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("action", "CreateAppUrl");
        paramMap.put("itemid", itemId);
        paramMap.put("p",  config.getPlatform());
        paramMap.put("sign", getSign(config.getSignKey()));
        paramMap.put("extend", extend);
        try {
            // If encoding fails, the nick parameter is left out of the form.
            paramMap.put("nick", URLEncoder.encode(nick, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            log.error("url encode failed", e);
        }
        String response = null;
        try {
            response = HttpRequest
                    .post(config.getBaseApiUrl())
                    .form(paramMap)
                    .timeout(30000)
                    .execute()
                    .body();
            log.info("createAppUrl response:{}", response);
            // A blank body returns null at once without using a retry.
            if (StringUtils.isBlank(response)) {
                log.warn("API请求失败");
                return null;
            }

            if (response.startsWith("tbopen://")){
                return response;
            }

            String result = TaobaoDES.decrypt(response, config.getDesKey());
            log.info("createAppUrl decrypt result:{}", result);
            return result;
        } catch (IllegalBlockSizeException e) {
            // A decryption failure also returns null without retrying.
            log.error("消息解密失败, data={}", response, e);
            return null;
        } catch (Exception e) {
            log.error("createAppUrl failed, retryTimes: {}, url: {}", retryTimes, config.getBaseApiUrl(), e);
            // Only a negative count stops here, so retryTimes=2 permits attempts at 2, 1, 0 and
            // -1, four requests in all.
            if (retryTimes < 0) {
                return null;
            }
        }
        return createAppUrl(config, itemId, nick, num, --retryTimes);
    }

    public static JSONObject doRequest(TaobaoMiniappConfig config, JSONObject postParam, Integer retryTimes) {
        String encrypt;
        try {
            encrypt = TaobaoDES.encrypt(postParam.toJSONString(), config.getDesKey());
        } catch (Exception e) {
            throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "加密失败");
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("action", "executeTopApi");
        paramMap.put("postParam", encrypt);
        paramMap.put("sign", getSign(config.getSignKey()));
        paramMap.put("format", 1);
        paramMap.put("isItemApi", "miniapp");
        log.info("doRequest params:{}", paramMap);
        JSONObject jsonObject;
        // Checked after the payload is built, so retryTimes=3 permits at most three requests, and
        // a non-positive value sends none.
        if(retryTimes <= 0){
            return null;
        }
        try {
            String response = HttpRequest
                    .post(config.getBaseApiUrl())
                    .form(paramMap)
                    .timeout(30000)
                    .execute()
                    .body();
            log.info("doRequest response:{}", response);
            String decryptStr = TaobaoDES.decrypt(response, config.getDesKey());
            jsonObject = JSON.parseObject(decryptStr);
        } catch (Exception e) {
            log.error(" doRequest error url: {}", config.getBaseApiUrl(), e);
            // Any exception from posting, decrypting or parsing recurses with one fewer retry, and
            // the payload is encrypted again on each call.
            return doRequest(config, postParam, --retryTimes);
        }
        log.info("doRequest jsonObject: {}", jsonObject);
        // A null parse result counts as a failed attempt and uses one retry, as an exception does.
        if(jsonObject == null){
            retryTimes = retryTimes - 1;
            log.warn(" doRequest jsonObject is null, retryTimes: {}, url: {}", retryTimes, config.getBaseApiUrl());
            return doRequest(config, postParam, retryTimes);
        }
        return jsonObject;
    }

    public static String getSign(String signKey) {
        // Whole minutes since the epoch, so the signature stays the same within a minute; for
        // example, 1,700,000,000,000 ms gives 28,333,333. That number is concatenated with
        // signKey, hashed twice with MD5Utils.MD5 and Base64-encoded.
        long time = System.currentTimeMillis() / 1000 /60;
        return Base64.encode(MD5Utils.MD5(MD5Utils.MD5(time + signKey)));
    }

}
