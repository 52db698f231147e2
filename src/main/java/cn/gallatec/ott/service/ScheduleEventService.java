/*
 * Declares saving a ScheduleEvent and returning it wrapped in an ApiResult.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.ScheduleEvent;
import cn.gallatec.ott.result.ApiResult;

public interface ScheduleEventService {

	ApiResult<ScheduleEvent> save(ScheduleEvent scheduleEvent);

}
