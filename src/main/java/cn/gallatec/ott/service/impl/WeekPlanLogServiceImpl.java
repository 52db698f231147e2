/*
 * Stores a week-plan log entry for a user, stamping it with the caller's uid and with a subject
 * name copied from its course before saving, and wraps the saved entity in an ApiResult.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.WeekPlanLog;
import cn.gallatec.ott.repository.ScheduleWareQuestionRepository;
import cn.gallatec.ott.repository.WeekPlanLogRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.WeekPlanLogService;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WeekPlanLogServiceImpl implements WeekPlanLogService {
    private static final Logger log = LoggerFactory.getLogger(WeekPlanLogServiceImpl.class);

    @Autowired
    WeekPlanLogRepository weekPlanLogRepository;
    @Autowired
    ScheduleWareQuestionRepository scheduleWareQuestionRepository;

    @Override
    public ApiResult save(String uid, WeekPlanLog weekPlanLog) {
        // A missing body or questionId is rejected before any write happens.
        if (Objects.isNull(weekPlanLog) || Objects.isNull(weekPlanLog.getQuestionId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            weekPlanLog.setUid(uid);
            // A null course throws here, and the catch turns that, like any repository failure,
            // into UNKNOWN_ERROR with only the exception message logged.
            weekPlanLog.setSubjectName(weekPlanLog.getCourse().getName());
            // Reassigned so the response carries the entity returned by save rather than the one
            // passed in.
            weekPlanLog = weekPlanLogRepository.save(weekPlanLog);
            return ApiResult.ok(weekPlanLog);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }

    }
}
