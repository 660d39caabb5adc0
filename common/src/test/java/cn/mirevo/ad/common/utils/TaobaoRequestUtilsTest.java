/*
 * Exercises TaobaoRequestUtils against a local HTTP relay that starts once on a free port (port 0)
 * from a JSON data file and stops after all tests. config builds a TaobaoMiniappConfig aimed at
 * that relay in which only the sign key varies. This lets the tests compare a matching key, which
 * yields decrypted content, with a wrong one, for which both request methods return null instead
 * of throwing.
 */
package cn.mirevo.ad.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.common.config.TaobaoMiniappConfig;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class TaobaoRequestUtilsTest {

    private static StandInServer relay;

    @BeforeAll
    static void startRelay() throws IOException {
        // The data file path resolves against the JVM working directory.
        relay = new StandInServer(0, new File("../stubs/standin-data.json"));
    }

    @AfterAll
    static void stopRelay() {
        relay.stop();
    }

    private static TaobaoMiniappConfig config(String signKey) {
        TaobaoMiniappConfig config = new TaobaoMiniappConfig();
        config.setPlatform("ad");
        config.setSignKey(signKey);
        config.setDesKey("stand-in-des-key");
        config.setBaseApiUrl("http://127.0.0.1:" + relay.port() + "/taobao");
        return config;
    }

    @Test
    void createAppUrlReturnsTheDecryptedUrl() {
        String url = TaobaoRequestUtils.createAppUrl(config("stand-in-sign-key"), "item42", "tb用户", "n1", 1);
        assertTrue(url.startsWith("tbopen://") && url.contains("itemId=item42") && url.contains("nick=tb用户"), url);
        // The num argument n1 is expected inside the URL as the quoted JSON field f.
        assertTrue(url.contains("\"f\":\"n1\""), url);
    }

    @Test
    void doRequestReturnsTheDecryptedAnswerForItsMethod() {
        JSONObject param = new JSONObject();
        param.put("methodName", "taobao.item.get");
        param.put("requestObjectJson", "{\"id\":1}");
        JSONObject answer = TaobaoRequestUtils.doRequest(config("stand-in-sign-key"), param, 2);
        // The decrypted answer holds the request the relay received, so a matching methodName
        // shows that the parameters arrived and that decryption succeeded.
        assertEquals("taobao.item.get", answer.getJSONObject("request").getString("methodName"));
    }

    @Test
    void aWrongSignKeyGivesNull() {
        JSONObject param = new JSONObject();
        param.put("methodName", "taobao.item.get");
        assertNull(TaobaoRequestUtils.doRequest(config("wrong"), param, 2));
        assertNull(TaobaoRequestUtils.createAppUrl(config("wrong"), "item42", "nick", "n1", 1));
        // Different inputs must give different signatures.
        assertNotEquals(TaobaoRequestUtils.getSign("a"), TaobaoRequestUtils.getSign("b"));
    }
}
