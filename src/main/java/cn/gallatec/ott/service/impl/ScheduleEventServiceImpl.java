/*
 * Spring service that stamps each ScheduleEvent with the current day string from DateUtil and then
 * persists it through ScheduleEventRepository, returning the saved entity inside ApiResult.ok.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.ScheduleEvent;
import cn.gallatec.ott.repository.ScheduleEventRepository;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleEventService;
import cn.gallatec.ott.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleEventServiceImpl implements ScheduleEventService {
    @Autowired
    private ScheduleEventRepository scheduleEventRepository;


    @Override
    public ApiResult<ScheduleEvent> save(ScheduleEvent scheduleEvent) {
        // The day is overwritten on every save, so a value set by the caller is discarded; a null
        // event fails here.
        scheduleEvent.setDay(DateUtil.getDateStr());
        return ApiResult.ok(scheduleEventRepository.save(scheduleEvent));
    }
}
