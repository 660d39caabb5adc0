/*
 * Issues and checks short-lived tokens. getToken packs the current epoch milliseconds and a random
 * number below 10000 into one decimal number, swaps its first two and last two digit bytes, and
 * Base64-encodes the result. validToken undoes those steps and accepts the token only if the
 * embedded time lies within one hour of the local clock, past or future.
 */
package cn.mirevo.ad.common.utils;

import java.util.Base64;
import java.util.Date;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketingUtil {
    private static final Logger log = LoggerFactory.getLogger(MarketingUtil.class);

    private MarketingUtil() {
        throw new UnsupportedOperationException("This class should not be instantiated.");
    }

    /**
     * Number of bytes swapped at each end. Swapping is its own inverse, so the same loop both
     * encodes and decodes.
     */
    private static final int SWAP_COUNT = 2;
    private static final long DELAY = 60 * 60 * 1000L;

    public static boolean validToken(String token) {
        if (token == null || token.trim().length() == 0) {
            log.warn("token is empty");
            return false;
        }

        Base64.Decoder decoder = Base64.getDecoder();
        byte[] data = null;
        try {
            data = decoder.decode(token);
        } catch (Exception e) {
            e.printStackTrace();
            log.warn("invalid token, decode failed, token={}", token);
            return false;
        }

        // Fewer than four bytes would make the head and tail ranges overlap, so such tokens are
        // rejected.
        int tail = data.length - SWAP_COUNT;
        if (tail < SWAP_COUNT) {
            log.warn("data too short, len={}", data.length);
            return false;
        }
        for (int i = 0; i < SWAP_COUNT; i++) {
            byte tmp = data[i];
            data[i] = data[tail + i];
            data[tail + i] = tmp;
        }
        String val = new String(data);
        long value = 0;
        try {
            value = Long.parseLong(val);
        } catch (Exception e) {
            log.error("Not a number, str={}", val);
            return false;
        }

        // Undoes the packing value = timestamp * 10000 + rand; for example, 10000042 gives
        // timestamp 1000 and rand 42.
        long timestamp = value / 10000;
        long rand = value % 10000;
        log.info("decrypted timestamp:{}, rand={}", timestamp, rand);

        long delay = System.currentTimeMillis() - timestamp;
        // DELAY is 3,600,000 ms, and the absolute value also rejects tokens dated more than an
        // hour ahead.
        if (Math.abs(delay) > DELAY) {
            log.warn("Delay too large, delay={}", delay);
            return false;
        }

        return true;
    }

    public static String getToken() {
        long timestamp = new Date().getTime();
        int rand = new Random().nextInt(10000);

        long value = timestamp * 10000 + rand;
        String valueStr = String.valueOf(value);

        byte[] data = valueStr.getBytes();
        int tail = data.length - SWAP_COUNT;
        for (int i = 0; i < SWAP_COUNT; i++) {
            byte tmp = data[i];
            data[i] = data[tail + i];
            data[tail + i] = tmp;
        }

        Base64.Encoder encoder = Base64.getEncoder();
        data = encoder.encode(data);
        return new String(data);
    }

    public static void main(String[] args) {
        System.out.println(getToken());
    }
}
