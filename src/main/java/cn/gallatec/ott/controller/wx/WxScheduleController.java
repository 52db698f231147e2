/*
 * Serves teaching-plan data under /wx/schedule: one question by id, and paged material filtered by
 * grade. Both are handled by ScheduleV2Service.
 */
package cn.gallatec.ott.controller.wx;

import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleV2Service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 教学计划相关api
 *
 * @ClassName WxScheduleController
 **/
@RestController
@RequestMapping("/wx/schedule")
public class WxScheduleController {
    @Autowired
    private ScheduleV2Service scheduleV2Service;

    @GetMapping("/question")
    public ApiResult question(Long questionId){
        // questionId is optional, so an absent parameter reaches the service as null.
        return scheduleV2Service.question(questionId);
    }

    @GetMapping("/material")
    public ApiResult material(GradeEnum grade, Integer pageNo, Integer pageSize){
        // A given grade must match a GradeEnum constant name. All three parameters are optional
        // and pass through as null when absent.
        return scheduleV2Service.material(grade,pageNo,pageSize);
    }

}
