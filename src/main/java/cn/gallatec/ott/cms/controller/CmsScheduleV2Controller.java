/*
 * Provides the second-version schedule endpoints under /cms/schedule/v2 for four record types:
 * ScheduleLesson, ScheduleLessonWare, ScheduleWareQuestion and ScheduleRecLesson. Each type has a
 * GET route that binds a filter object and paging values from the query string. Each also has a
 * POST route on the same path that reads a JSON body, and every handler forwards to
 * ScheduleV2Service.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.ScheduleLesson;
import cn.gallatec.ott.entity.ScheduleLessonWare;
import cn.gallatec.ott.entity.ScheduleRecLesson;
import cn.gallatec.ott.entity.ScheduleWareQuestion;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleV2Service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/schedule/v2")
public class CmsScheduleV2Controller {

    @Autowired
    private ScheduleV2Service scheduleV2Service;

    /**
     * pageNo and pageSize are optional Integers, so null reaches lessonList when they are left
     * out.
     */
    @GetMapping("/lesson")
    public ApiResult scheduleLessonList(ScheduleLesson scheduleLesson,Integer pageNo, Integer pageSize){
        return scheduleV2Service.lessonList(scheduleLesson,pageNo,pageSize);
    }

    /**
     * Only POST is mapped for writes, so this one route saves lessons, and the service decides
     * whether that inserts or updates.
     */
    @PostMapping("/lesson")
    public ApiResult scheduleLesson(@RequestBody ScheduleLesson scheduleLesson){
        return scheduleV2Service.saveLesson(scheduleLesson);
    }

    @GetMapping("/lessonWare")
    public ApiResult lessonWareList(ScheduleLessonWare scheduleLessonWare,Integer pageNo, Integer pageSize){
        return scheduleV2Service.lessonWareList(scheduleLessonWare,pageNo,pageSize);
    }

    @PostMapping("/lessonWare")
    public ApiResult saveLessonWare(@RequestBody ScheduleLessonWare scheduleLessonWare){
        return scheduleV2Service.saveLessonWare(scheduleLessonWare);
    }

    @GetMapping("/question")
    public ApiResult questionList(ScheduleWareQuestion scheduleWareQuestion, Integer pageNo, Integer pageSize){
        return scheduleV2Service.questionList(scheduleWareQuestion,pageNo,pageSize);
    }

    @PostMapping("/question")
    public ApiResult saveQuestion(@RequestBody ScheduleWareQuestion scheduleWareQuestion){
        return scheduleV2Service.saveQuestion(scheduleWareQuestion);
    }

    /**
     * Applies the same list-and-save pattern as the routes above to ScheduleRecLesson.
     */
    @GetMapping("/recLesson")
    public ApiResult recLessonList(ScheduleRecLesson scheduleRecLesson,Integer pageNo,Integer pageSize){
        return scheduleV2Service.recLessonList(scheduleRecLesson,pageNo,pageSize);
    }

    @PostMapping("/recLesson")
    public ApiResult saveRecLesson(@RequestBody ScheduleRecLesson scheduleRecLesson){
        return scheduleV2Service.saveRecLesson(scheduleRecLesson);
    }

}
