/*
 * Provides /cms/courseWare endpoints to page through courseware, create and update it, and list
 * the courseware linked to one course. All of them go through CourseWareService.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CourseWareService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/courseWare")
public class CmsCourseWareController {

    @Autowired
    private CourseWareService courseWareService;

    /**
     * Query parameters fill the CourseWare filter by field name, and the paging values are
     * nullable Integers.
     */
    @GetMapping
    public ApiResult getCourseWareList(CourseWare courseWare,Integer pageNo,Integer pageSize){
        return courseWareService.getCourseWareList(courseWare, pageNo, pageSize);
    }

    @PostMapping
    public ApiResult saveCourseWare(@RequestBody CourseWare courseWare){
        return courseWareService.saveCourseWare(courseWare);
    }

    @PutMapping
    public ApiResult updateCourseWare(@RequestBody CourseWare courseWare){
        return courseWareService.updateCourseWare(courseWare);
    }

    /**
     * The courseId segment is converted to Long, so a non-numeric value fails with a type mismatch
     * before the service runs. Unlike the other handlers here, the result is typed as a list of
     * CourseWare.
     */
    @GetMapping("/{courseId}")  //课程关联的课件列表
    public ApiResult<List<CourseWare>> list(@PathVariable(name = "courseId") Long courseId){
        return courseWareService.courseWare(courseId);
    }
}
