/*
 * Serves course categories for display blocks and manages category records and their links to
 * courses. The client-facing lookup maps a block type to a Redis key and returns the cached JSON
 * list when one is present. Otherwise it joins active categories, their active relations and
 * active courses into view objects, which it caches for two minutes. The relation methods store
 * course ids as strings: saving resolves a course code to the course's numeric id, and reading
 * parses those strings back to look courses up. The remaining methods pass entities straight to
 * the repositories and wrap the result in ApiResult.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.repository.CategoryRelationRepository;
import cn.gallatec.ott.repository.CategoryRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CategoryService;
import cn.gallatec.ott.service.MemberEventService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.vo.CategoryRelationVO;
import cn.gallatec.ott.vo.CategoryVO;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 分类接口
 *
 */
@Service
public class CategoryServiceImpl implements CategoryService {

    private static final Logger log = LoggerFactory.getLogger(CategoryServiceImpl.class);

    @Autowired
    CategoryRepository categoryRepository;

    @Autowired
    CategoryRelationRepository categoryRelationRepository;

    @Autowired
    CourseRepository courseRepository;

    @Autowired
    RedisTemplate<String, String> redisTemplate;

    @Autowired
    private MemberEventService memberEventService;

    /**
     * Executor that runs the member initial-log write, so the category lookup does not wait on it.
     */
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;

    @Override
    public ApiResult<List<Category>> getCategoryByCode(String uid, DeviceTypeEnum deviceType, String channel, BlockTypeEnum code) {
        if (Objects.isNull(code)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            // Only PAY, PRESCHOOL, PRIMARY and MIDDLE select a cache key here, and each of these
            // block types has its own cached list.
            String key = "";
            if (BlockTypeEnum.PAY==code) {
                key = BaseConstant.PAY_CATEGORY;
            } else if (BlockTypeEnum.PRESCHOOL==code) {
                key = BaseConstant.PRESCHOOL_SCHOOL_CATEGORY;
            } else if (BlockTypeEnum.PRIMARY==code) {
                key = BaseConstant.PRIMARY_SCHOOL_CATEGORY;
            } else if (BlockTypeEnum.MIDDLE==code) {
                key = BaseConstant.MIDDLE_SCHOOL_CATEGORY;
            }
            //写入初始化日志
            threadPoolAsyncTaskExecutor.execute(()-> memberEventService.saveInitialLog(uid, code
                    , ActionEnum.GOOD_LESSONS, channel, deviceType));
            // Any non-null stored value counts as a hit, and its JSON text is parsed back into
            // CategoryVO objects without touching the database.
            Object jsonStr = redisTemplate.opsForValue().get(key);
            if (!Objects.isNull(jsonStr)) {
                List<CategoryVO> responseList = JSONArray.parseArray(jsonStr.toString(), CategoryVO.class);
                return ApiResult.ok(responseList);
            }
            // All NORMAL courses are loaded once and indexed by id, so each relation below
            // resolves its course from memory. Two courses with the same id would make toMap
            // throw, which ends in UNKNOWN_ERROR.
            List<Course> courseList = courseRepository.getAllByStatus(BaseStatusEnum.NORMAL);
            Map<Long, Course> courseMap = courseList.stream().
                    collect(Collectors.toMap(Course::getId, courseObj -> courseObj));
            List<Category> categoryList = categoryRepository.getByCodeAndStatusOrderBySort(code, BaseStatusEnum.NORMAL);
            List<CategoryVO> responseList = new ArrayList<>();
            categoryList.stream().forEach(obj -> {
                // One relation query runs per category, keeping each category's courses in
                // relation sort order. The stored course id string is parsed to a Long to match
                // the map keys.
                List<CategoryRelation> relationList = categoryRelationRepository.getByCategoryIdAndStatusOrderBySort(obj.getId(), BaseStatusEnum.NORMAL);
                List<Course> relationCourse = new ArrayList<>();
                relationList.stream().forEach(relationObj -> {
                    relationCourse.add(courseMap.get(Long.parseLong(relationObj.getCourseId())));
                });
                CategoryVO categoryVO = new CategoryVO();
                categoryVO.setCategory(obj);
                categoryVO.setCourseList(relationCourse);
                responseList.add(categoryVO);
            });
            // The assembled list is written back as JSON with a two-minute expiry, so changes to
            // categories or relations can take up to two minutes to appear in this lookup.
            String jsonString = JSONArray.toJSONString(responseList);
            redisTemplate.opsForValue().set(key, jsonString, 2, TimeUnit.MINUTES);
            return ApiResult.ok(responseList);
        } catch (Exception e) {
            // Only the exception message is logged, and the caller gets UNKNOWN_ERROR for any
            // failure, including a course id string that cannot be parsed.
            log.error("全部好课查询异常：{}", e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult getCategoryByCode(BlockTypeEnum code) {
        List<Category> categoryList = null;
        if (Objects.isNull(code)) {
            categoryList = categoryRepository.getCategory();
        } else {
            categoryList = categoryRepository.getByCodeOrderBySort(code);
        }

        return ApiResult.ok(categoryList);
    }

    @Override
    public ApiResult getCategoryById(String id) {
        // A non-blank but non-numeric id makes Long.parseLong throw NumberFormatException, which
        // this method does not catch.
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Category category = categoryRepository.find(Long.parseLong(id));
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult saveCategory(Category category) {
        if (Objects.isNull(category)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Only a null check is done before the entity is persisted as given and returned to the
        // caller.
        categoryRepository.save(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult updateCategory(Category category) {
        if (Objects.isNull(category)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        categoryRepository.update(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult getCategoryRelation(String categoryId) {
        if (StringUtils.isBlank(categoryId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<CategoryRelation> categoryRelationList = categoryRelationRepository.getByCategoryIdAndStatusOrderBySort(Long.parseLong(categoryId), BaseStatusEnum.NORMAL);
        List<CategoryRelationVO> resultList = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        categoryRelationList.stream().forEach(obj -> {
            if (StringUtils.isNotBlank(obj.getCourseId())) {
                ids.add(Long.parseLong(obj.getCourseId()));
                CategoryRelationVO categoryRelationVO = new CategoryRelationVO();
                categoryRelationVO.setCategoryRelation(obj);
                resultList.add(categoryRelationVO);
            }
        });
        List<Course> courseList = courseRepository.findByIds(ids);
        Map<Long, Course> courseMap = courseList.stream().collect(Collectors.toMap(Course::getId, course -> course));
        // Each kept relation gets its course from the map, and an id that findByIds did not return
        // sets the course to null.
        resultList.stream().forEach(obj -> {
            if (!Objects.isNull(obj.getCategoryRelation())) {
                String courseId = obj.getCategoryRelation().getCourseId();
                obj.setCourse(courseMap.get(Long.parseLong(courseId)));
            }
        });

        return ApiResult.ok(resultList);
    }

    @Override
    public ApiResult getCategoryRelationById(String id) {
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        CategoryRelation categoryRelation = categoryRelationRepository.find(Long.parseLong(id));
        return ApiResult.ok(categoryRelation);
    }

    @Override
    public ApiResult saveCategoryRelation(CategoryRelation categoryRelation) {
        if (Objects.isNull(categoryRelation)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            CategoryRelation data = null;
            Category category = categoryRepository.find(categoryRelation.getCategoryId());
            if (Objects.isNull(category)) {
                return ApiResult.error(ApiCode.DATA_ERROR);
            }
            // Here the incoming courseId carries a course code, not an id: for example, a code
            // "C100" whose NORMAL course has id 42 is stored as "42". A missing category or course
            // returns DATA_ERROR before anything is saved.
            String code = categoryRelation.getCourseId();
            Course course = courseRepository.findByCodeAndStatus(code, BaseStatusEnum.NORMAL);
            if (Objects.isNull(course)) {
                return ApiResult.error(ApiCode.DATA_ERROR);
            }
            categoryRelation.setCourseId(course.getId() + "");
            data = categoryRelationRepository.save(categoryRelation);
            return ApiResult.ok(data);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult updateCategoryRelation(CategoryRelation categoryRelation) {
        if (Objects.isNull(categoryRelation)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        CategoryRelation updateCategoryRelation = null;
        try {
            // Only sort and status are copied onto the stored relation, so other fields sent by
            // the caller are ignored. Any exception from the lookup or update is logged and
            // answered with UNKNOWN_ERROR.
            updateCategoryRelation = categoryRelationRepository.find(categoryRelation.getId());
            updateCategoryRelation.setSort(categoryRelation.getSort());
            updateCategoryRelation.setStatus(categoryRelation.getStatus());
            updateCategoryRelation = categoryRelationRepository.update(updateCategoryRelation);
            return ApiResult.ok(updateCategoryRelation);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

}
