/*
 * Checks that the application starts against its database, that the seeded 360 platform row has
 * its API flag set to 1, and that a cron task runs scheduleHandleCardPoolStatus every five
 * minutes.
 */
package cn.mirevo.ad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.dao.mapper.GlobalAdPlatformMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;

class StartTest extends AppTestBase {

    @Resource
    private ScheduledTaskHolder scheduledTasks;

    @Resource
    private GlobalAdPlatformMapper platformMapper;

    @Test
    void startSeedsTheSchemaAndSchedulesTheCardPoolTask() {
        assertEquals(1, platformMapper.selectOne(QueryWrapperUtils.numQuery("360")).getIsApi());
        // The cron expression fires at second 0 of every fifth minute. The match relies on the
        // runnable's toString containing the method name.
        assertTrue(scheduledTasks.getScheduledTasks().stream().anyMatch(t -> t.getTask() instanceof CronTask
                && "0 */5 * * * ?".equals(((CronTask) t.getTask()).getExpression())
                && t.getTask().getRunnable().toString().contains("scheduleHandleCardPoolStatus")));
    }
}
