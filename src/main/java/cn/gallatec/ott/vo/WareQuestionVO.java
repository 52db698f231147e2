/*
 * Groups one scheduled lesson ware with the list of scheduled questions attached to it, as a
 * serializable value with Lombok accessors.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.ScheduleLessonWare;
import cn.gallatec.ott.entity.ScheduleWareQuestion;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class WareQuestionVO implements Serializable {
    private ScheduleLessonWare lessonWare;
    private List<ScheduleWareQuestion> questionList;
}
