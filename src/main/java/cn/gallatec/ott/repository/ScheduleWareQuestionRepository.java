/*
 * Lists the questions of one ware that have the given status, in ascending sort order.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleWareQuestion;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

public interface ScheduleWareQuestionRepository extends BasicRepository<ScheduleWareQuestion> {
    List<ScheduleWareQuestion> findByWareIdAndStatusOrderBySortAsc(Long wareId, BaseStatusEnum status);
}
