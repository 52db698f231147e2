/*
 * Flat schedule view carrying a ModuleTypeEnum value, the schedule itself and its wares.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Schedule;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ScheduleVO implements Serializable{

  /**
   * A fixed id lets Java serialization read older serialized forms while the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 4359677343945980828L;

  private ModuleTypeEnum moduleType;

  private Schedule schedule;

  private List<ScheduleWare> scheduleWares;
}
