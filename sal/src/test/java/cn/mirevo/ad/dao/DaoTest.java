/*
 * Tests WeworkCardPoolMapper against the real database: first batch insert and batch update from
 * CustomMapper, then the card number query and the status update. Every read is limited to the
 * test's random biz id.
 */
package cn.mirevo.ad.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.dao.entity.WeworkCardPool;
import cn.mirevo.ad.dao.mapper.WeworkCardPoolMapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class DaoTest extends AppTestBase {

    @Resource
    private WeworkCardPoolMapper mapper;

    /**
     * Builds a pool row with fixed counts of 3, 3 and 0 and auto pass 0; only the number, status,
     * deleted flag and creation time vary.
     */
    private WeworkCardPool pool(String num, int status, int deleted, LocalDateTime created) {
        WeworkCardPool pool = new WeworkCardPool();
        pool.setNum(num);
        pool.setBizId(user.getBizId());
        pool.setStatus(status);
        pool.setIsDeleted(deleted);
        pool.setTotalCount(3);
        pool.setLeftCount(3);
        pool.setUsingCount(0);
        pool.setAddFriendAutoPass(0);
        pool.setCreateTime(created);
        return pool;
    }

    private List<WeworkCardPool> rows() {
        // Ordering by id returns rows in insert order, so index 0 and index 1 match the a and b
        // rows.
        return mapper.selectList(new QueryWrapper<WeworkCardPool>().eq("biz_id", user.getBizId()).orderByAsc("id"));
    }

    @Test
    void batchInsertThenBatchUpdateById() {
        // Taking the biz id modulo 100000000 keeps the prefix to at most eight digits while still
        // differing between tests.
        String p = "b" + user.getBizId() % 100000000;
        LocalDateTime now = LocalDateTime.now();
        assertEquals(2, mapper.batchInsert(Arrays.asList(pool(p + "a", 0, 0, now), pool(p + "b", 0, 0, now))));
        List<WeworkCardPool> rows = rows();
        assertEquals(Arrays.asList(p + "a", p + "b"), rows.stream().map(WeworkCardPool::getNum).collect(Collectors.toList()));
        rows.get(0).setTotalCount(7);
        rows.get(1).setWeworkUserName("Li");
        // batchUpdate writes each row by its id. Row b keeping totalCount 3 shows that row a's
        // change did not spread to it.
        mapper.batchUpdate(rows);
        List<WeworkCardPool> updated = rows();
        assertEquals(7, updated.get(0).getTotalCount());
        assertEquals(3, updated.get(1).getTotalCount());
        assertEquals("Li", updated.get(1).getWeworkUserName());
    }

    @Test
    void queryCardNumListsRecentOngoingPoolsAndStatusUpdateTakesOneOff() {
        String p = "q" + user.getBizId() % 100000000;
        LocalDateTime now = LocalDateTime.now();
        // The five rows cover each exclusion: c has status 1, d is deleted, and e was created two
        // days ago, outside the one-day window.
        mapper.batchInsert(Arrays.asList(pool(p + "a", 0, 0, now), pool(p + "b", 0, 0, now),
                pool(p + "c", 1, 0, now), pool(p + "d", 0, 1, now), pool(p + "e", 0, 0, now.minusDays(2))));
        List<String> nums = mapper.queryCardNum(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        assertTrue(nums.containsAll(Arrays.asList(p + "a", p + "b")));
        assertFalse(nums.contains(p + "c") || nums.contains(p + "d") || nums.contains(p + "e"));
        // After a is marked finished, the same query drops a and still returns b.
        mapper.updateCardPoolStatus(p + "a");
        nums = mapper.queryCardNum(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        assertFalse(nums.contains(p + "a"));
        assertTrue(nums.contains(p + "b"));
    }
}
