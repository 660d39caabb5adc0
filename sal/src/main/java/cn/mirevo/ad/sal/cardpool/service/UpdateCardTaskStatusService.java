/*
 * Every five minutes, closes out card pools whose cards have all called back. It asks
 * weworkCardPoolMapper for candidate pool numbers and takes a Redis lock per pool so that two runs
 * do not handle the same pool. It then counts the pool's detail rows still marked is_callback 0
 * and updates the pool status only when that count is zero.
 */
package cn.mirevo.ad.sal.cardpool.service;

import cn.mirevo.ad.common.utils.RedisLockUtil;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolDetailMapper;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolMapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.kuaike.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class UpdateCardTaskStatusService {

    private static final Logger log = LoggerFactory.getLogger(UpdateCardTaskStatusService.class);

    @Autowired
    private WeworkCardPoolMapper weworkCardPoolMapper;
    @Autowired
    private WeworkCardPoolDetailMapper weworkCardPoolDetailMapper;
    @Autowired
    private RedisLockUtil redisLockUtil;

    /**
     * Prefix of the per-pool lock key, so pool 123 locks "CardPoolNum:123".
     */
    private static final String cardPoolKey = "CardPoolNum:";


    /**
     * Spring cron with a leading seconds field, so this fires at second 0 of every fifth minute.
     */
    @Scheduled(cron = "0 */5 * * * ?")  // 每五分钟执行一次
    public void scheduleHandleCardPoolStatus() {
        long startTime = System.currentTimeMillis();
        log.info("schedule handle cardpool status start");
        // The DateUtil offset of -1 is passed as the cutoff that limits which pools queryCardNum
        // returns.
        Date limitDate = DateUtil.getOffSetDate(-1);
        List<String> cardNums = weworkCardPoolMapper.queryCardNum(limitDate);
        log.info("handle cardpool nums: {}", cardNums);

        for (String cardNum : cardNums) {
            // 未抢到锁则跳过该卡池
            if (!redisLockUtil.locked(cardPoolKey + cardNum, 30L)) {
                // Another holder owns this pool's lock, so the pool is left for a later run.
                continue;
            }
            // 是否还有卡片未回调
            QueryWrapper<WeworkCardPoolDetail> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("card_pool_id", cardNum).eq("is_callback", 0);
            int count = weworkCardPoolDetailMapper.selectCount(queryWrapper);
            // 无未回调卡片了
            if (count == 0) {
                // Pools with pending callbacks are left unchanged and checked again on the next
                // run.
                weworkCardPoolMapper.updateCardPoolStatus(cardNum);
            }
        }
        log.info("schedule handle cardpool status end cost: {}", System.currentTimeMillis() - startTime);
    }


}
