/*
 * Holds one schedule lesson with its attached lesson wares; ScheduleV2VO keeps a list of these.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.ScheduleLesson;
import cn.gallatec.ott.entity.ScheduleLessonWare;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ScheduleLessonVO implements Serializable {

  private ScheduleLesson scheduleLesson;

  private List<ScheduleLessonWare> scheduleLessonWareList;
}
