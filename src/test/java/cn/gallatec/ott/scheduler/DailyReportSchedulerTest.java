/*
 * Runs the daily report job directly against the database and Redis, with one member event for
 * yesterday on a channel unique to this run. It clears the job's Redis lock first, then expects
 * one successful run that writes a report with vv 1, and a failed second run while the lock
 * remains.
 */
package cn.gallatec.ott.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.gallatec.ott.entity.DailyReport;
import cn.gallatec.ott.entity.MemberEvent;
import cn.gallatec.ott.repository.DailyReportRepository;
import cn.gallatec.ott.repository.MemberEventRepository;
import cn.gallatec.ott.util.DateUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class DailyReportSchedulerTest {

    @Autowired
    private DailyReportScheduler dailyReportScheduler;
    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private DailyReportRepository dailyReportRepository;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Test
    void yesterdaysReportIsMadeOnceWhileTheLockLives() {
        // The event is dated yesterday, the day the report covers.
        String yesterday = DateUtil.getPreDateStr();
        String channel = "sch" + System.nanoTime();
        MemberEvent event = new MemberEvent();
        event.setUid("u1");
        event.setAction("index");
        event.setChannel(channel);
        event.setDay(yesterday);
        memberEventRepository.save(event);
        // Removing the lock key left by any earlier run lets the first call here succeed.
        stringRedisTemplate.delete("cn:gallatec:reader:daily_statistics_key");

        assertTrue(dailyReportScheduler.dailyReportRun().getSuccess());
        // The report is queried for this channel over the range yesterday to yesterday.
        DailyReport report = dailyReportRepository.getDailyReport(channel, yesterday, yesterday).get(0);
        // The single "index" event must count as a vv of 1.
        assertEquals(1, report.getVv());
        // A second run while the lock key still exists must report failure instead of rebuilding
        // the report.
        assertFalse(dailyReportScheduler.dailyReportRun().getSuccess());
    }
}
