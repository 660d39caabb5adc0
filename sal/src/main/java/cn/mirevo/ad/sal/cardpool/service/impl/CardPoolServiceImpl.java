/*
 * Manages card pools: each pool row holds one employee's total, left and using card counts, and
 * each detail row is one card with an unused or used status. Adding or growing a pool inserts
 * detail rows and then asks QrCodeService to create codes, passing state strings made of
 * CARD_STATE_PRE plus each detail's num, so a code can be traced back to its detail. Resizing
 * compares the stored total with the requested count and either hard-deletes the newest details or
 * inserts new ones, then recomputes the pool's counts through updateWeworkCardCount. Every public
 * method reads the current user from LoginUtils, and every query starts from
 * QueryWrapperUtils.getDefaultQueryWrapper for that user.
 */
package cn.mirevo.ad.sal.cardpool.service.impl;

import cn.mirevo.ad.common.constants.AdConstants;
import cn.mirevo.ad.common.enums.UsingStatus;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.WeworkCardPool;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolDetailMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.cardpool.req.AddOrEditCardPoolReq;
import cn.mirevo.ad.sal.cardpool.req.AddOrEditWeworkUserCardPoolReq;
import cn.mirevo.ad.sal.cardpool.req.ModifyWeworkCardPoolCountReq;
import cn.mirevo.ad.sal.cardpool.req.ModifyWeworkUserAutoPassReq;
import cn.mirevo.ad.sal.cardpool.req.QueryWeworkCardPoolListReq;
import cn.mirevo.ad.sal.cardpool.req.WeworkCardPoolDetailListReq;
import cn.mirevo.ad.sal.cardpool.resp.WeworkCardPoolDetailListResp;
import cn.mirevo.ad.sal.cardpool.resp.WeworkCardPoolDetailResp;
import cn.mirevo.ad.sal.cardpool.service.CardPoolService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.service.QrCodeService;
import com.kuaike.scrm.common.service.dto.AddQrcodeDto;
import com.kuaike.scrm.common.service.dto.AutoPassReq;
import com.kuaike.scrm.common.service.dto.QrConfigDto;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CardPoolServiceImpl implements CardPoolService {
	private static final Logger log = LoggerFactory.getLogger(CardPoolServiceImpl.class);

	@Autowired
	private WeworkCardPoolMapper weworkCardPoolMapper;

	@Autowired
	private WeworkCardPoolDetailMapper weworkCardPoolDetailMapper;

	@Autowired
	private QrCodeService qrCodeService;

	@Autowired
	private IdGen idGen;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void add(AddOrEditCardPoolReq req) {
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.add.req:{}, user:{}", req, user.getName());

		List<WeworkCardPool> cards = Lists.newArrayList();
		List<WeworkCardPoolDetail> cardsDetails = Lists.newArrayList();

        AddQrcodeDto params = new AddQrcodeDto();
        params.setBizId(user.getBizId());
        params.setCorpId(user.getCorpId());
        // The request's flag goes through unchanged here, null included; addCards instead defaults
        // a null flag to 1.
        params.setAutoPass(req.getAddFriendAutoPass());

        List<QrConfigDto> qrConfigs = Lists.newArrayList();

		for (AddOrEditWeworkUserCardPoolReq item : req.getCards()) {
			WeworkCardPool entity = item.convertToPO(user, req.getAddFriendAutoPass());
			// This generated pool num becomes card_pool_id on every detail built below, so it has
			// to exist before the inner loop runs.
			String num = idGen.getNum();
			entity.setNum(num);
			cards.add(entity);

			List<String> statList = Lists.newArrayList();
			// For example, totalCount 3 yields three details and three state strings. A totalCount
			// of 0 yields none, yet a QrConfigDto with an empty state list is still added.
			for (int i = 0; i < item.getTotalCount(); i++) {
				WeworkCardPoolDetail cardsDetail = newCardPoolDetail(user, num);
				cardsDetail.setWeworkUserId(item.getWeworkUserNum());
				cardsDetail.setWeworkUserName(item.getWeworkUserName());

				cardsDetails.add(cardsDetail);
				// The state string carries the detail's own num, which links each requested code
				// to exactly one detail row.
				statList.add(AdConstants.CARD_STATE_PRE + cardsDetail.getNum());
			}
            QrConfigDto weworkUserQrConfig = new QrConfigDto();
            weworkUserQrConfig.setWeworkUserNum(item.getWeworkUserNum());
            weworkUserQrConfig.setTotalCount(item.getTotalCount());
            weworkUserQrConfig.setStateList(statList);
            qrConfigs.add(weworkUserQrConfig);
		}
        params.setQrConfigs(qrConfigs);

		// 插入名片
		int batchInsertCardCount = weworkCardPoolMapper.batchInsert(cards);
		log.info("CardPoolServiceImpl.add.batchInsertCardCount:{}", batchInsertCardCount);

		// 插入名片详细信息
		int batchInsertDetailCount = weworkCardPoolDetailMapper.batchInsert(cardsDetails);
		log.info("CardPoolServiceImpl.add.batchInsertDetailCount:{}", batchInsertDetailCount);

		// 调用获取企业微信对接码
		qrCodeService.addQrcodeTask(params);
	}

    /**
     * Returns an unused, not-deleted, not-called-back detail with all text fields blank rather
     * than null, drawing a fresh num from idGen on every call. Callers must set the employee
     * fields themselves.
     */
    WeworkCardPoolDetail newCardPoolDetail(CurrentUserInfo user, String cardPoolNum) {
        WeworkCardPoolDetail cardsDetail = new WeworkCardPoolDetail();
        cardsDetail.setBizId(user.getBizId());
        cardsDetail.setCardPoolId(cardPoolNum);
        cardsDetail.setCorpId(user.getCorpId());
        cardsDetail.setCreateTime(LocalDateTime.now());
        cardsDetail.setNum(idGen.getNum());
        cardsDetail.setStatus(UsingStatus.UN_USED.getStatus());
        cardsDetail.setAdpId("");
        cardsDetail.setAdpName("");
        cardsDetail.setMobile("");
        cardsDetail.setWeworkConfigId("");
        cardsDetail.setLeadsPoolId("");
        cardsDetail.setChannelId("");
        cardsDetail.setChannelName("");
        cardsDetail.setUrl("");
        cardsDetail.setIsDeleted(NumberUtils.INTEGER_ZERO);
        cardsDetail.setIsCallback(NumberUtils.INTEGER_ZERO);
        return cardsDetail;
    }

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(List<String> req) {
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.delete.req:{}, user:{}", req, user.getName());
		// 根据名片池编号，批量删除名片池
		delWeworkUserRecord(req, user);

		// 根据名片池编号，批量删除名片池明细
		delWeworkUserCardRecordByCardPoolId(req, user);
	}

	/**
	 * Loads pools whose num is in the list and marks them is_deleted 1, with the updater and one
	 * shared timestamp. When nothing matches, no update call is made.
	 */
	void delWeworkUserRecord(List<String> req, CurrentUserInfo user) {
		QueryWrapper<WeworkCardPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.in("num", req);
		List<WeworkCardPool> cards = weworkCardPoolMapper.selectList(queryWrapper);

		LocalDateTime now = LocalDateTime.now();
		if (CollectionUtils.isNotEmpty(cards)) {
			cards.stream().forEach(p -> {
				p.setIsDeleted(NumberUtils.INTEGER_ONE);
				p.setUpdateBy(user.getWeworkUserNum());
				p.setUpdateByName(user.getName());
				p.setUpdateTime(now);
			});

			int updateCount = weworkCardPoolMapper.batchUpdate(cards);
			log.info("delWeworkUserRecord.req:{}, count:{}", req, updateCount);
		}
	}

	/**
	 * Matches details by their pool num, not their own num, and sets only is_deleted and
	 * updateTime, without recording the updater.
	 */
	void delWeworkUserCardRecordByCardPoolId(List<String> req, CurrentUserInfo user) {
		QueryWrapper<WeworkCardPoolDetail> delQueryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		delQueryWrapper.in("card_pool_id", req);
		List<WeworkCardPoolDetail> details = weworkCardPoolDetailMapper.selectList(delQueryWrapper);

		LocalDateTime now = LocalDateTime.now();
		if (CollectionUtils.isNotEmpty(details)) {
			details.stream().forEach(p -> {
				p.setIsDeleted(NumberUtils.INTEGER_ONE);
				p.setUpdateTime(now);
			});

			int updateCount = weworkCardPoolDetailMapper.batchUpdate(details);
			log.info("delWeworkUserRecord.req:{}, count:{}", req, updateCount);
		}
	}

	@Override
	public List<WeworkCardPoolDetailResp> getList(QueryWeworkCardPoolListReq req) {
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.getList.req:{}, user:{}", req, user.getName());
		QueryWrapper<WeworkCardPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.eq(StringUtils.isNotBlank(req.getWeworkUserNum()), "wework_user_id", req.getWeworkUserNum())
				.eq(StringUtils.isNotBlank(req.getDeptId()), "dept_id", req.getDeptId())
				.eq(req.getStatus() != null, "status", req.getStatus())
				.eq("is_deleted", NumberUtils.INTEGER_ZERO)
				.orderByDesc("create_time");

		Page<WeworkCardPool> page = new Page<>(req.getPageDto().getPageNum(), req.getPageDto().getPageSize());
		IPage<WeworkCardPool> result = weworkCardPoolMapper.selectPage(page, queryWrapper);

		List<WeworkCardPoolDetailResp> data = Lists.newArrayList();
		if (result != null && CollectionUtils.isNotEmpty(result.getRecords())) {
			// The total is passed back to the caller through the request's page object, and only
			// when the page has records. Integer.parseInt on the long's text throws if the total
			// exceeds the int range.
			req.getPageDto().setCount(Integer.parseInt(result.getTotal() + ""));
			List<WeworkCardPool> records = result.getRecords();
			for (WeworkCardPool record : records) {
				WeworkCardPoolDetailResp item = WeworkCardPoolDetailResp.convertToDto(record);
				data.add(item);
			}
		}

		return data;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void batchModifyCount(ModifyWeworkCardPoolCountReq req) {
		Preconditions.checkArgument(req.getCount() <= 500, "\u4e00\u6b21\u751f\u6210\u7684\u540d\u7247\u4e0d\u80fd\u8d85\u8fc7500\u4e2a");
		Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getWeworkUserNums()), "\u8bf7\u9009\u62e9\u5458\u5de5");
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.batchModifyAutoPass.req:{}, user:{}", req, user.getName());

		QueryWrapper<WeworkCardPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		// The employee numbers in the request are matched against the pool's num column, not
		// against wework_user_id.
		queryWrapper.in("num", req.getWeworkUserNums()).eq("is_deleted", 0);
		String sql = queryWrapper.getTargetSql();
		log.info("batchModifyCount.sql:{}", sql);
		List<WeworkCardPool> cardPools = weworkCardPoolMapper.selectList(queryWrapper);
		// Throws IllegalArgumentException when none of the selected pools exist, which rolls back
		// the transaction before any change.
		Preconditions.checkArgument(CollectionUtils.isNotEmpty(cardPools), "\u6240\u9009\u5458\u5de5\u90fd\u6ca1\u6709\u4f01\u5fae\u540d\u7247\uff0c\u65e0\u6cd5\u7f16\u8f91");

		for (WeworkCardPool card : cardPools) {
			int limitCount = card.getTotalCount();
			if (limitCount > req.getCount()) {
				int count = limitCount - req.getCount();
				deleteCards(user, card, count, req.getCount());
			} else if (limitCount < req.getCount()) {
				int count = req.getCount() - limitCount;
				addCards(user, card, count, limitCount + count, req.getAddFriendAutoPass());
			}
		}
	}

	/**
	 * 取消名片
	 * @param user
	 * @param card
	 * @param count
	 */
	void deleteCards(CurrentUserInfo user, WeworkCardPool card, int count, int totalCount) {
		// Removes the newest count undeleted details of the pool whatever their status, then
		// recomputes the pool's counts and deletes their codes. If no details are found, the
		// pool's counts are not updated at all.
		QueryWrapper<WeworkCardPoolDetail> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.eq("card_pool_id", card.getNum()).eq("is_deleted", 0).orderByDesc("create_time");
		String sql = queryWrapper.getTargetSql();
		log.info("deleteCards.sql:{}", sql);
		// Page 1 with page size count selects exactly the count newest rows, for example the six
		// newest when count is 6.
		Page<WeworkCardPoolDetail> page = new Page<>(1, count);
		IPage<WeworkCardPoolDetail> result = weworkCardPoolDetailMapper.selectPage(page, queryWrapper);
		if (result != null && CollectionUtils.isNotEmpty(result.getRecords())) {
			List<WeworkCardPoolDetail> delCards = result.getRecords();
			log.info("deleteCards.records:{}", result.getRecords());
			Set<Long> ids = delCards.stream().map(WeworkCardPoolDetail::getId).collect(Collectors.toSet());
			// This is a physical delete by id, unlike the is_deleted flag used by delete.
			int delCount = weworkCardPoolDetailMapper.deleteBatchIds(ids);
			log.info("deleteCards.success count:{}", delCount);

			updateWeworkCardCount(user, card, totalCount);

			String corpId = card.getCorpId();
			// Details that never received a config id have no code to remove, so they are filtered
			// out, and delQrcode is skipped when none remain.
			List<String> configIds = delCards.stream().filter(p -> StringUtils.isNotBlank(p.getWeworkConfigId())).map(WeworkCardPoolDetail::getWeworkConfigId).collect(Collectors.toList());
			log.info("deleteCards.corptId:{}, configIds:{}, user:{}", corpId, configIds, user.getName());

			// 删除对应的二维码
			if (CollectionUtils.isNotEmpty(configIds)) {
				qrCodeService.delQrcode(corpId, configIds);
			}
		}
	}

	/**
	 * Counts undeleted details of the pool whose status is USED. updateWeworkCardCount uses this
	 * as the using count.
	 */
	int getUsingCardCount(CurrentUserInfo user, String cardPoolId) {
		QueryWrapper<WeworkCardPoolDetail> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.eq("card_pool_id", cardPoolId).eq("status", UsingStatus.USED.getStatus()).eq("is_deleted", 0);
		return weworkCardPoolDetailMapper.selectCount(queryWrapper);
	}

	/**
	 * 添加名片
	 * @param user
	 * @param card
	 * @param count
	 */
	void addCards(CurrentUserInfo user, WeworkCardPool card, int count, int totalCount, Integer addFriendAutoPass) {
		List<WeworkCardPoolDetail> cardDetails = Lists.newArrayList();
		List<String> statList = Lists.newArrayList();
		for (int i = 0; i < count; i++) {
			WeworkCardPoolDetail detail = newCardPoolDetail(user, card.getNum());
			detail.setWeworkUserId(card.getWeworkUserId());
			detail.setWeworkUserName(card.getWeworkUserName());
			cardDetails.add(detail);
			statList.add(AdConstants.CARD_STATE_PRE + detail.getNum());
		}
		log.info("addCards.cards:{}, user:{}", cardDetails, user.getName());
		int addCount = weworkCardPoolDetailMapper.batchInsert(cardDetails);
		log.info("addCards.cardDetails:{}, count:{}, succCount:{}, user:{}", cardDetails, count, addCount, user.getName());

		updateWeworkCardCount(user, card, totalCount);

		AddQrcodeDto params = new AddQrcodeDto();
		params.setBizId(user.getBizId());
		params.setCorpId(user.getCorpId());
		// A null flag falls back to 1.
		params.setAutoPass(addFriendAutoPass == null ? NumberUtils.INTEGER_ONE.intValue() : addFriendAutoPass.intValue());

		QrConfigDto weworkUserQrConfig = new QrConfigDto();
		weworkUserQrConfig.setWeworkUserNum(card.getWeworkUserId());
		// This is the number of new codes, not the pool's new total, matching the state list built
		// above.
		weworkUserQrConfig.setTotalCount(count);
		weworkUserQrConfig.setStateList(statList);
		params.setQrConfigs(Lists.newArrayList(weworkUserQrConfig));

		log.info("addCards for scrm params:{}", params);
		qrCodeService.addQrcodeTask(params);
	}

	/**
	 * 修改名片池数量
	 * @param user
	 * @param card
	 */
	void updateWeworkCardCount(CurrentUserInfo user, WeworkCardPool card, int totalCount) {
		log.info("updateWeworkCardCount.update card from :{}", card);

		card.setTotalCount(totalCount);
		int usingCount = getUsingCardCount(user, card.getNum());
		int leftCount = totalCount - usingCount;
		card.setLeftCount(leftCount > 0 ? leftCount : 0);
		card.setUsingCount(usingCount);

		card.setUpdateBy(user.getWeworkUserNum());
		card.setUpdateByName(user.getName());
		card.setUpdateTime(LocalDateTime.now());
		log.info("updateWeworkCardCount.update card to :{}", card);

		weworkCardPoolMapper.updateById(card);
	}

	@Override
	public void batchModifyAutoPass(ModifyWeworkUserAutoPassReq req) {
		Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getWeworkUserNums()), "\u8bf7\u9009\u62e9\u5458\u5de5");
		Preconditions.checkArgument(req.getAddFriendAutoPass() != null, "\u8bf7\u9009\u62e9\u662f\u5426\u81ea\u52a8\u901a\u8fc7\u597d\u53cb\u9a8c\u8bc1");
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.batchModifyAutoPass.req:{}, user:{}", req, user.getName());

		QueryWrapper<WeworkCardPool> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.in("num", req.getWeworkUserNums());
		List<WeworkCardPool> records = weworkCardPoolMapper.selectList(queryWrapper);
		if (CollectionUtils.isNotEmpty(records)) {
			LocalDateTime now = LocalDateTime.now();
			List<String> weworkUserNums = Lists.newArrayList();
			records.stream().forEach(p -> {
				// Both sides are unboxed, so a pool stored with a null flag makes this throw
				// NullPointerException.
				if (p.getAddFriendAutoPass().intValue() != req.getAddFriendAutoPass().intValue()) {
					weworkUserNums.add(p.getWeworkUserId());
				}

				p.setAddFriendAutoPass(req.getAddFriendAutoPass());
				p.setUpdateBy(user.getWeworkUserNum());
				p.setUpdateByName(user.getName());
				p.setUpdateTime(now);
			});

			if (CollectionUtils.isNotEmpty(weworkUserNums)) {
                AutoPassReq params = new AutoPassReq();
                params.setBizId(user.getBizId());
                params.setCorpId(user.getCorpId());
                params.setAutoPass(req.getAddFriendAutoPass());
                params.setWeworkUserNums(weworkUserNums);
                qrCodeService.updateQrcodeAutoPass(params);
            }

			weworkCardPoolMapper.batchUpdate(records);
		}
	}

	@Override
	public List<WeworkCardPoolDetailListResp> queryDetailList(WeworkCardPoolDetailListReq req) {
		Preconditions.checkArgument(StringUtils.isNotBlank(req.getCardPoolId()), "\u8bf7\u9009\u62e9\u5458\u5de5");
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.getList.req:{}, user:{}", req, user.getName());

		QueryWrapper<WeworkCardPoolDetail> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.eq("card_pool_id", req.getCardPoolId())
				.eq(StringUtils.isNotBlank(req.getAdpId()), "adp_id", req.getAdpId())
				.eq(StringUtils.isNotBlank(req.getMobile()), "mobile", req.getMobile())
				.eq(req.getStatus() != null, "status", req.getStatus())
				.between(req.getStartTime() != null && req.getEndTime() != null, "create_time", req.getStartTime(), req.getEndTime())
				.eq("is_deleted", NumberUtils.INTEGER_ZERO)
				.orderByDesc("create_time");

		Page<WeworkCardPoolDetail> page = new Page<>(req.getPageDto().getPageNum(), req.getPageDto().getPageSize());
		IPage<WeworkCardPoolDetail> result = weworkCardPoolDetailMapper.selectPage(page, queryWrapper);

		// Unlike getList, the total is written back even when the page is empty.
		req.getPageDto().setCount(Integer.parseInt(result.getTotal() + ""));
		List<WeworkCardPoolDetailListResp> data = Lists.newArrayList();
		if (result != null && CollectionUtils.isNotEmpty(result.getRecords())) {
			List<WeworkCardPoolDetail> records = result.getRecords();
			for (WeworkCardPoolDetail record : records) {
				WeworkCardPoolDetailListResp item = WeworkCardPoolDetailListResp.convertToDto(record);
				data.add(item);
			}
		}

		return data;
	}

	@Override
	public void release(List<String> req) {
		// 释放功能是将明细中的名片状态改为未使用，并置空使用的字段
		Preconditions.checkArgument(CollectionUtils.isNotEmpty(req), "\u8bf7\u9009\u62e9\u8981\u91ca\u653e\u7684\u540d\u7247");
		CurrentUserInfo user = LoginUtils.getCurrentUser();
		log.info("CardPoolServiceImpl.release.req:{}, user:{}", req, user.getName());

		QueryWrapper<WeworkCardPoolDetail> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
		queryWrapper.in("num", req);
		List<WeworkCardPoolDetail> records = weworkCardPoolDetailMapper.selectList(queryWrapper);

		LocalDateTime now = LocalDateTime.now();
		if (CollectionUtils.isNotEmpty(records)) {
			records.stream().forEach(p-> {
				p.setAdpId("");
				p.setAdpName("");
				p.setChannelId("");
				p.setChannelName("");
				p.setLeadsPoolId("");
				p.setMobile("");
				p.setStatus(UsingStatus.UN_USED.getStatus());
				p.setUpdateTime(now);
			});
			int releaseCount = weworkCardPoolDetailMapper.batchUpdate(records);
			log.info("release.req:{}, count:{}, user:{}", req, releaseCount, user.getName());
		}
	}
}
