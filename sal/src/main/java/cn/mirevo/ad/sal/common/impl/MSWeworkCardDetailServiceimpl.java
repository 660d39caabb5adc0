/*
 * Handles two callbacks about WeWork contact cards, keyed by the piece of a state string after
 * AdConstants.CARD_STATE_PRE. syncWeworkCardMsg finds a card-pool detail row by business id and
 * that num, and stores the delivery result on it. addFriendCallback finds the row by corp id and
 * num and marks it used. When that row carries a leads-pool id, it passes on to updateLeadsByNum,
 * which copies the new friend's details onto the matching leads row. Each step skips silently when
 * no row matches.
 */
package cn.mirevo.ad.sal.common.impl;

import cn.mirevo.ad.common.constants.AdConstants;
import cn.mirevo.ad.common.enums.UsingStatus;
import cn.mirevo.ad.common.req.AddFriendSuccReq;
import cn.mirevo.ad.common.req.SyncWeworkCardMsgReq;
import cn.mirevo.ad.common.service.MSWeworkCardDetailService;
import cn.mirevo.ad.dao.entity.LeadsPool;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;
import cn.mirevo.ad.dao.mapper.LeadsPoolMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolDetailMapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.base.Preconditions;

import java.time.LocalDateTime;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MSWeworkCardDetailServiceimpl implements MSWeworkCardDetailService {

    private static final Logger log = LoggerFactory.getLogger(MSWeworkCardDetailServiceimpl.class);
    @Autowired
    private WeworkCardPoolDetailMapper weworkCardPoolDetailMapper;
    @Autowired
    private LeadsPoolMapper leadsPoolMapper;

    @Override
    public void syncWeworkCardMsg(SyncWeworkCardMsgReq req) {
        log.info("MSWeworkCardDetailServiceimpl.syncWeworkCardMsg.req:{}, user:{}", req);
        // Runs the request's own checks before stat is split below.
        req.validate();
        QueryWrapper<WeworkCardPoolDetail> queryWrapper = new QueryWrapper<>();
        // Takes piece [1] of the split, so a stat made of the prefix followed by 123 yields ["",
        // "123"] and num "123". A stat without the prefix gives a one-element array, and this line
        // throws ArrayIndexOutOfBoundsException.
        String num = req.getStat().split(AdConstants.CARD_STATE_PRE)[1];
        queryWrapper.eq("biz_id", req.getBizId())
                .eq("num", num);
        // MyBatis-Plus selectOne throws when more than one row matches, so biz_id plus num must
        // identify a single detail row.
        WeworkCardPoolDetail record = weworkCardPoolDetailMapper.selectOne(queryWrapper);
        log.info("MSWeworkCardDetailServiceimpl.syncWeworkCardMsg from:{}", record);
        if (record != null) {
            record.setFailReason(req.getFailReason());
            record.setUpdateTime(LocalDateTime.now());
            record.setUrl(req.getUrl());
            record.setWeworkConfigId(req.getWeworkConfigId());
            // Flags that the card's callback has arrived, alongside the url, config id and fail
            // reason copied above.
            record.setIsCallback(1);
            weworkCardPoolDetailMapper.updateById(record);
            log.info("MSWeworkCardDetailServiceimpl.syncWeworkCardMsg to:{}", record);
        }
    }

    /**
     * Runs the card update and the leads update in one transaction, so a failure in either rolls
     * both back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addFriendCallback(AddFriendSuccReq req) {
        log.info("MSWeworkCardDetailServiceimpl.addFriendCallback.req:{}", req);
        String state = req.getState();
        // The state must be non-blank and contain the prefix, which also keeps the split below
        // from running out of pieces. Otherwise an IllegalArgumentException rejects friends not
        // added through this flow.
        Preconditions.checkArgument(StringUtils.isNotBlank(state) && state.contains(AdConstants.CARD_STATE_PRE), "不是广告这边添加的好友，无需回调");
        QueryWrapper<WeworkCardPoolDetail> queryWrapper = new QueryWrapper<>();
        String num = req.getState().split(AdConstants.CARD_STATE_PRE)[1];
        // Unlike the sync path, this one matches by corp_id rather than biz_id.
        queryWrapper.eq("corp_id", req.getCorpId())
                .eq("num", num);

        WeworkCardPoolDetail record = weworkCardPoolDetailMapper.selectOne(queryWrapper);
        log.info("MSWeworkCardDetailServiceimpl.addFriendCallback from:{}", record);
        if (record != null) {
            record.setStatus(UsingStatus.USED.getStatus());
            record.setUsingTime(LocalDateTime.now());
            record.setUpdateTime(LocalDateTime.now());
            weworkCardPoolDetailMapper.updateById(record);
            log.info("MSWeworkCardDetailServiceimpl.addFriendCallback to:{}", record);
            // The card's leads-pool id is matched against the leads row's num column, scoped by
            // the card's own bizId.
            String leadsPoolId = record.getLeadsPoolId();
            if (StringUtils.isNotBlank(leadsPoolId)) {
                this.updateLeadsByNum(leadsPoolId, record.getBizId(), req);
            }
        }
    }

    /**
     * Called only from addFriendCallback, inside its transaction, after the card row is marked
     * used.
     */
    void updateLeadsByNum(String leadsPoolId, Long bizId, AddFriendSuccReq req) {
        log.info("MSWeworkCardDetailServiceimpl.updateLeadsByNum.req:{}, bizId:{}, leadsPoolId:{}", req, bizId, leadsPoolId);
        QueryWrapper<LeadsPool> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("biz_id", bizId)
                .eq("num", leadsPoolId);
        LeadsPool leads = leadsPoolMapper.selectOne(queryWrapper);
        log.info("MSWeworkCardDetailServiceimpl.updateLeadsByNum from:{}", leads);
        if (leads != null) {
            leads.setContactId(req.getContactId());
            leads.setGender(req.getGender());
            leads.setWxNickName(req.getNickName());
            // Sets the add-WeWork status to 1 together with the contact, nickname, gender, union
            // id and WeWork user taken from the callback.
            leads.setAddWeworkStatus(NumberUtils.INTEGER_ONE);
            leads.setAddWeworkUserName(req.getWeworkUserName());
            leads.setAddWeworkUserNum(req.getWeworkUserNum());
            leads.setUnionId(req.getUnionId());
            leads.setUpdateTime(LocalDateTime.now());
            leadsPoolMapper.updateById(leads);
            log.info("MSWeworkCardDetailServiceimpl.updateLeadsByNum to:{}", leads);
        }
    }
}
