/*
 * Declares one operation that saves a week-plan log entry for a user.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.WeekPlanLog;
import cn.gallatec.ott.result.ApiResult;

public interface WeekPlanLogService {
    ApiResult save(String uid, WeekPlanLog weekPlanLog);
}
