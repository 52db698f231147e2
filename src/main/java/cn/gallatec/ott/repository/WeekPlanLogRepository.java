package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.WeekPlanLog;

/**
 * @fileName: WeekPlanLogRepository.java
 * @description: WeekPlanLogRepository.java类说明
 */
public interface WeekPlanLogRepository extends BasicRepository<WeekPlanLog> {

}
