/*
 * Loads every ScheduleRepeatReport whose day falls between startDate and endDate inclusive,
 * regardless of other fields.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleRepeatReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface ScheduleRepeatReportRepository extends BasicRepository<ScheduleRepeatReport> {

    @Query("from ScheduleRepeatReport where day >= :startDate and day <= :endDate")
    List<ScheduleRepeatReport> repeatReport(String startDate,String endDate);
}
