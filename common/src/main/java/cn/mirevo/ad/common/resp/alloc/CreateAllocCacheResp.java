/*
 * Serializable response returning the id of a cached allocation-info entry.
 */
package cn.mirevo.ad.common.resp.alloc;

import java.io.Serializable;

import lombok.Data;

@Data
public class CreateAllocCacheResp implements Serializable {

    /**
     * 分配信息缓存Id
     */
    private String allocCacheId;
}
