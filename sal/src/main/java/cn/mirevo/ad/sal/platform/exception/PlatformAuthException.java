/*
 * Unchecked exception for a failed platform call; it passes only its message to the parent.
 */
package cn.mirevo.ad.sal.platform.exception;

/**
 * 渠道接口调用失败
 */
public class PlatformAuthException extends RuntimeException {

    public PlatformAuthException(String message, String platformCode) {
        super(message);
    }
}
