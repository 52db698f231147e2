/*
 * Handles course requests under /course. Each reads caller details from headers and delegates to
 * the course service: one returns a course by id, one a video by id, and one recommendations for a
 * user.
 */
package cn.gallatec.ott.controller;

import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CourseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 课程endpoint
 */
@RestController
@RequestMapping(value = "/course")
public class CourseController {
    @Autowired
    private CourseService courseService;

    /**
     * The id must parse as a Long, so a path like /course/abc fails binding before the service is
     * called. All three headers are required.
     */
    @GetMapping("/{id}")
    public ApiResult getCourse(@RequestHeader(value = "uid") String uid,
                               @RequestHeader(name = "deviceType") DeviceTypeEnum deviceType,
                               @RequestHeader(name = "channel") String channel,
                               @PathVariable(value = "id") Long id) {
        return courseService.getCourse(uid,deviceType, channel,id);
    }

    @GetMapping("/video/{id}")
    public ApiResult getVideo(@RequestHeader(value = "uid") String uid,
                              @RequestHeader(name = "deviceType") DeviceTypeEnum deviceType,
                              @RequestHeader(name = "channel") String channel,
                              @PathVariable(value = "id") Long id) {
        return courseService.getVideo(uid,deviceType, channel, id);
    }

    /**
     * Needs only the uid header. The literal path wins over /{id}, so /course/recommend comes here
     * rather than being read as an id.
     */
    @GetMapping("/recommend")
    public ApiResult getRecommend(@RequestHeader(value = "uid") String uid) {
        return courseService.recommend(uid);
    }
}
