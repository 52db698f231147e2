/*
 * Admin-side courseware operations over CourseWareRepository: paged, title-filtered listing within
 * one course, save and update with exceptions mapped to UNKNOWN_ERROR, and an unpaged list of a
 * course's wares in sort order. Each method wraps its result or error code in an ApiResult and
 * does no caching or access check.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CourseWareService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CourseWareServerImpl implements CourseWareService {
    private static final Logger log = LoggerFactory.getLogger(CourseWareServerImpl.class);

    @Autowired
    private CourseWareRepository courseWareRepository;

    @Override
    public ApiResult getCourseWareList(CourseWare courseWare, Integer pageNo, Integer pageSize) {
        // A course id is required, so a listing always stays within a single course.
        if(Objects.isNull(courseWare) || Objects.isNull(courseWare.getCourseId())){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<CourseWare> courseWareList = new ArrayList<>();
        /**
         * 如果有courseWareTitle，那么后台的标题做成相似查询
         */
        if(StringUtils.isNotBlank(courseWare.getTitle())){
            // Makes a LIKE pattern, e.g. "intro" becomes "%intro%"; the passed object is modified.
            courseWare.setTitle("%" + courseWare.getTitle() + "%");
        }
        long count = courseWareRepository.count(courseWare);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // Zero matches returns the empty page as success without running the page query.
        if(count == 0){
            return ApiResult.ok(onePage);
        }
        courseWareList = courseWareRepository.find(courseWare, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>(){{
                    put("sort",BaseOrderEnum.ASC);}}));
        onePage.setList(courseWareList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveCourseWare(CourseWare courseWare) {
        if(Objects.isNull(courseWare)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            courseWare = courseWareRepository.save(courseWare);
            return ApiResult.ok(courseWare);
        }catch (Exception e){
            // Only the exception message is logged, and the caller sees UNKNOWN_ERROR.
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult updateCourseWare(CourseWare courseWare) {
        if(Objects.isNull(courseWare)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            courseWare = courseWareRepository.update(courseWare);
            return ApiResult.ok(courseWare);
        }catch (Exception e){
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult<List<CourseWare>> courseWare(Long courseId) {
        // Unlike the listing above, this result is not paged and applies no title filter.
        List<CourseWare> courseWares = courseWareRepository.findByCourseIdOrderBySortAsc(courseId);
        return ApiResult.ok(courseWares);
    }
}
