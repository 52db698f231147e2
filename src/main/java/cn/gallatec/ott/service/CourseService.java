package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;

/**
 * Client lookups take uid, device type and channel alongside a Long id, while getCourseById takes
 * its id as a String. getCourseList takes a Course together with pageNo and pageSize.
 */
public interface CourseService {

    /**
     * 获取专辑信息
     *
     * @param uid
     * @return
     */
    ApiResult getCourse(String uid, DeviceTypeEnum deviceType, String channel, Long courseId);

    /**
     * 获取视频信息
     *
     * @param uid
     * @param videoId
     * @return
     */
    ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long videoId);

    /**
     * 获取推荐短视频url
     *
     * @param uid
     * @return
     */
    ApiResult recommend(String uid);


    /**
     * getCourseList
     *
     * @param course
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult getCourseList(Course course, Integer pageNo, Integer pageSize);


    /**
     * getCourseById
     *
     * @param id
     * @return
     */
    ApiResult getCourseById(String id);


    /**
     * saveCourse
     *
     * @param course
     * @return
     */
    ApiResult saveCourse(Course course);


    /**
     * updateCourse
     *
     * @param course
     * @return
     */
    ApiResult updateCourse(Course course);
}
