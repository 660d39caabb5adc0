/*
 * Declares two entry points the middle platform drives: receiving detailed ad card point messages,
 * and a callback when a WeWork friend add succeeds.
 */
package cn.mirevo.ad.common.service;

import cn.mirevo.ad.common.req.AddFriendSuccReq;
import cn.mirevo.ad.common.req.SyncWeworkCardMsgReq;

public interface MSWeworkCardDetailService {

    /**
     * 接收中台的详细投放卡片积分信息
     */
    void syncWeworkCardMsg(SyncWeworkCardMsgReq syncWeworkCardMsgReq);

    /**
     * 中台通知企微加好友回调
     */
    void addFriendCallback(AddFriendSuccReq req);
}
