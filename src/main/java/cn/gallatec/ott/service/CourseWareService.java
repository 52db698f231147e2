package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.result.ApiResult;

import java.util.List;

public interface CourseWareService {

    /**
     * getCourseWareList
     *
     * @param courseWare
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult getCourseWareList(CourseWare courseWare, Integer pageNo, Integer pageSize);

    /**
     * saveCourseWare
     *
     * @param courseWare
     * @return
     */
    ApiResult saveCourseWare(CourseWare courseWare);

    /**
     * updateCourseWare
     *
     * @param courseWare
     * @return
     */
    ApiResult updateCourseWare(CourseWare courseWare);

    /**
     * The only typed method in this service. It returns the courseware of one course as
     * ApiResult<List<CourseWare>>.
     */
    ApiResult<List<CourseWare>> courseWare(Long courseId);

}
