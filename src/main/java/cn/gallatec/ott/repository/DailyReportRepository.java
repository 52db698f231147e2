/*
 * Reads daily report rows for one day across channels, or for one channel over a day range.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.DailyReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface DailyReportRepository extends BasicRepository<DailyReport> {
    List<DailyReport> findByDay(String day);

    /**
     * BETWEEN includes both ends, so equal startDay and endDay yield that single day.
     */
    @Query(value = "SELECT * FROM daily_report  where channel = ?1 and day between ?2 and ?3 order by day",nativeQuery = true)
    List<DailyReport> getDailyReport(String channel, String startDay, String endDay);
}
