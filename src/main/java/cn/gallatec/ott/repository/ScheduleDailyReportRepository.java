/*
 * Loads ScheduleDailyReport entries for one grade whose day lies between startTime and endTime,
 * both ends included, via a JPQL query.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleDailyReport;
import cn.gallatec.ott.enums.GradeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface ScheduleDailyReportRepository extends BasicRepository<ScheduleDailyReport> {

    @Query("FROM ScheduleDailyReport WHERE day >= :startTime and day <= :endTime and grade = :grade")
    List<ScheduleDailyReport> dailyReport(String startTime,String endTime, GradeEnum grade);
}
