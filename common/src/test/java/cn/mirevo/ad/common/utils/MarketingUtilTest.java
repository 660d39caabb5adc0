/*
 * Checks that a token just issued by MarketingUtil validates, and that blank, non-Base64,
 * too-short, non-numeric and two-hour-old tokens are refused.
 */
package cn.mirevo.ad.common.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class MarketingUtilTest {

    @Test
    void freshTokenIsValid() {
        assertTrue(MarketingUtil.validToken(MarketingUtil.getToken()));
    }

    @Test
    void garbledShortOrOldTokensAreRefused() {
        assertFalse(MarketingUtil.validToken("  "));
        assertFalse(MarketingUtil.validToken("not*base64"));
        // This is valid Base64 that decodes to 12, too few digits for the token layout.
        assertFalse(MarketingUtil.validToken(Base64.getEncoder().encodeToString("12".getBytes())));
        assertFalse(MarketingUtil.validToken(Base64.getEncoder().encodeToString("abcdef".getBytes())));
        // the token layout: timestamp * 10000 + rand, first and last two digits swapped
        byte[] old = String.valueOf((System.currentTimeMillis() - 2 * 3600 * 1000L) * 10000 + 7).getBytes();
        // tail indexes the last two digits, which are swapped with the first two to match the
        // layout; the timestamp above is two hours old, and multiplying by 10000 and adding 7
        // turns its 13 millisecond digits into 17.
        int tail = old.length - 2;
        for (int i = 0; i < 2; i++) {
            byte tmp = old[i];
            old[i] = old[tail + i];
            old[tail + i] = tmp;
        }
        assertFalse(MarketingUtil.validToken(Base64.getEncoder().encodeToString(old)));
    }
}
