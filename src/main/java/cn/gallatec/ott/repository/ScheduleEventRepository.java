/*
 * Adds no queries beyond those inherited from BasicRepository for ScheduleEvent.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleEvent;

public interface ScheduleEventRepository extends BasicRepository<ScheduleEvent>{
}
