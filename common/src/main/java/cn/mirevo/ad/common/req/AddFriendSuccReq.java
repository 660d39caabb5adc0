/*
 * Carries the fields of a friend-added callback as a Serializable bean; the fixed serialVersionUID
 * keeps serialized forms compatible as long as the fields stay unchanged.
 */
package cn.mirevo.ad.common.req;

import java.io.Serializable;

import lombok.Data;

/**
 * 中台通知的企微加好友成功回调
 */
@Data
public class AddFriendSuccReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 名片state, AD_ + 名片明细编号
     */
    private String state;

    private String corpId;

    private String contactId;

    private Integer gender;

    private String nickName;

    private String weworkUserName;

    private String weworkUserNum;

    private String unionId;
}
