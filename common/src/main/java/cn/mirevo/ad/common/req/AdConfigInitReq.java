/*
 * Serializable request holding a merchant id and a company id; validate rejects it unless both are
 * set.
 */
package cn.mirevo.ad.common.req;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class AdConfigInitReq implements Serializable {
    /**
     * 商家id
     */
    private Long bizId;

    /**
     * 企业id
     */
    private String cropId;

    /**
     * Throws IllegalArgumentException on the first failed check: a null bizId, or a cropId that is
     * null, empty or whitespace.
     */
    public void validate() {
        Preconditions.checkArgument(bizId != null, "bizId不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(cropId), "cropId不能为空");

    }
}
