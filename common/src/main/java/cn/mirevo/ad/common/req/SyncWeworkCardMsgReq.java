/*
 * Serializable request for syncing one enterprise member's card link, carrying its source, link,
 * failure reason and card config id; validate guards the required fields.
 */
package cn.mirevo.ad.common.req;

import cn.mirevo.ad.common.constants.AdConstants;

import com.google.common.base.Preconditions;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class SyncWeworkCardMsgReq implements Serializable {
    private static final long serialVersionUID = 6113196613367946695L;

    /**
     * 商家id
     */
    private Long bizId;

    /**
     * 企业成员唯一标识
     */
    private String weworkUserNum;

    /**
     * 来源
     */
    private String stat;

    /**
     * 名片链接
     */
    private String url;

    private String failReason;

    /**
     * 名片配置Id
     */
    private String weworkConfigId;


    /**
     * Only bizId, weworkUserNum and stat are required. Each failed check throws
     * IllegalArgumentException with its message.
     */
    public void validate() {
        Preconditions.checkArgument(bizId != null, "bizId不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(weworkUserNum), "企业成员唯一标识不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(stat), "stat参数不能为空");
        // The blank check above runs first, so stat is non-null here; it must start with
        // AdConstants.CARD_STATE_PRE.
        Preconditions.checkArgument(stat.startsWith(AdConstants.CARD_STATE_PRE), "stat参数非法");
    }
}
