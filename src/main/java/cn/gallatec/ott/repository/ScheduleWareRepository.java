/*
 * Lists the wares of one schedule with a given status, either in database order or sorted
 * ascending by sort.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface ScheduleWareRepository extends BasicRepository<ScheduleWare> {
    List<ScheduleWare> getByScheduleIdAndStatus(@Param("schedule_id") Long scheduleId, @Param("status") BaseStatusEnum status);

    List<ScheduleWare> getByScheduleIdAndStatusOrderBySortAsc(Long scheduleId, BaseStatusEnum status);
}
