/*
 * Serializable request type that declares no fields; Lombok @Data adds only equals, hashCode and
 * toString.
 */
package cn.mirevo.ad.common.req.alloc;

import java.io.Serializable;

import lombok.Data;

/**
 * 创建分配缓存请求
 */
@Data
public class CreateAllocCacheReq implements Serializable {
    private static final long serialVersionUID = 1L;
}
