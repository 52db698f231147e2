/*
 * Middle level of the schedule tree, linking one ScheduleRecLesson to its ScheduleLessonVO
 * children.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.ScheduleRecLesson;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ScheduleV2VO implements Serializable {

  private ScheduleRecLesson scheduleRecLesson;

  private List<ScheduleLessonVO> scheduleLessonVOS;
}
