/*
 * Top of the nested schedule view, holding ScheduleV2VO entries plus a flat list of schedule
 * wares.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.ScheduleWare;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ScheduleIndexVO implements Serializable{

  private List<ScheduleV2VO> scheduleList;

  private List<ScheduleWare> scheduleWareList;
}
