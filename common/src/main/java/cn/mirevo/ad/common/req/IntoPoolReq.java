/*
 * Serializable request type that declares no fields, so every instance holds no data.
 */
package cn.mirevo.ad.common.req;

import java.io.Serializable;

import lombok.Data;

/**
 * 流量自动入池请求
 */
@Data
public class IntoPoolReq implements Serializable {
    private static final long serialVersionUID = 1L;
}
