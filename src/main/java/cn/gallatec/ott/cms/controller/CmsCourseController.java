/*
 * Provides /cms/course endpoints for a paged course list, a single-course lookup, creation and
 * update. Each is delegated to CourseService, and its ApiResult is returned as is.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CourseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/course")
public class CmsCourseController {

    @Autowired
    private CourseService courseService;

    /**
     * Course fields come from query parameters as filter criteria, and pageNo and pageSize stay
     * null when they are left out.
     */
    @GetMapping
    public ApiResult getCourseList(Course course, Integer pageNo, Integer pageSize) {
        return courseService.getCourseList(course, pageNo, pageSize);
    }

    @GetMapping("/{courseId}")
    public ApiResult getCourseById(@PathVariable(name = "courseId") String courseId) {
        return courseService.getCourseById(courseId);
    }

    /**
     * Save and update share the base path and differ only by HTTP method: POST creates and PUT
     * updates. Both read a JSON body.
     */
    @PostMapping
    public ApiResult saveCourse(@RequestBody Course course){
        return courseService.saveCourse(course);
    }

    @PutMapping
    public ApiResult updateCourse(@RequestBody Course course){
        return courseService.updateCourse(course);
    }
}
