/*
 * Serves a weekly study schedule to users and lets an operations console page through and save its
 * records. recommend picks the recommended lessons for the grade and the current week, resolves
 * their lesson rows and normal-status wares, and bundles them with the week's schedule wares from
 * findSchedule into one ScheduleIndexVO. Video and ware URLs are AES-encrypted on the returned
 * entities before they leave the service. The list methods share one pattern: count with the
 * filter, build an OnePage from the count, return it empty when the count is zero, otherwise fetch
 * one sorted page. Save methods pass the entity to the repository's update and return what it
 * gives back.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Schedule;
import cn.gallatec.ott.entity.ScheduleLesson;
import cn.gallatec.ott.entity.ScheduleLessonWare;
import cn.gallatec.ott.entity.ScheduleMaterial;
import cn.gallatec.ott.entity.ScheduleMaterialResource;
import cn.gallatec.ott.entity.ScheduleRecLesson;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.entity.ScheduleWareQuestion;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CourseEnum;
import cn.gallatec.ott.enums.EditionEnum;
import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.ScheduleLessonRepository;
import cn.gallatec.ott.repository.ScheduleLessonWareRepository;
import cn.gallatec.ott.repository.ScheduleMaterialRepository;
import cn.gallatec.ott.repository.ScheduleMaterialResourceRepository;
import cn.gallatec.ott.repository.ScheduleRecLessonRepository;
import cn.gallatec.ott.repository.ScheduleRepository;
import cn.gallatec.ott.repository.ScheduleWareQuestionRepository;
import cn.gallatec.ott.repository.ScheduleWareRepository;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleV2Service;
import cn.gallatec.ott.util.CurrentWeekUtil;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.vo.ScheduleIndexVO;
import cn.gallatec.ott.vo.ScheduleLessonVO;
import cn.gallatec.ott.vo.ScheduleV2VO;
import cn.gallatec.ott.vo.WareQuestionVO;
import cn.gallatec.ott.vo.wx.ScheduleMaterialVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ScheduleV2ServiceImpl implements ScheduleV2Service {

    @Autowired
    private ScheduleRecLessonRepository scheduleRecLessonRepository;

    @Autowired
    private ScheduleLessonRepository scheduleLessonRepository;

    @Autowired
    private ScheduleLessonWareRepository scheduleLessonWareRepository;

    @Autowired
    private ScheduleWareQuestionRepository scheduleWareQuestionRepository;

    @Autowired
    private ScheduleMaterialRepository scheduleMaterialRepository;

    @Autowired
    private ScheduleMaterialResourceRepository scheduleMaterialResourceRepository;

    @Autowired
    private ScheduleRepository scheduleRepository;

    @Autowired
    private ScheduleWareRepository scheduleWareRepository;

    @Override
    public ApiResult recommend(GradeEnum grade, EditionEnum edition) {
        // Recommendations for the education-department edition are loaded first on every call,
        // whatever edition was chosen; the edition is passed to the repository by its ordinal.
        List<ScheduleRecLesson> recLessons = scheduleRecLessonRepository.findByGradeAndWeekSeq(grade.name(), EditionEnum.EDUCATION_DEPARTMENT_EDU.ordinal(), CurrentWeekUtil.currentWeek());
        if (CollectionUtils.isEmpty(recLessons)) {
            // When the current week has none, the previous week is used instead, e.g. an empty
            // week 5 falls back to week 4. This fallback applies only to the education-department
            // list.
            recLessons = scheduleRecLessonRepository.findByGradeAndWeekSeq(grade.name(), EditionEnum.EDUCATION_DEPARTMENT_EDU.ordinal(), CurrentWeekUtil.currentWeek() - 1);
        }
        //非部编版时追加所选版本的推荐数据
        if (!Objects.equals(edition, EditionEnum.EDUCATION_DEPARTMENT_EDU)) {
            // For any other edition its own current-week recommendations are appended, with no
            // previous-week fallback, so the list can hold rows of both editions.
            List<ScheduleRecLesson> lessons = scheduleRecLessonRepository.findByGradeAndWeekSeq(grade.name(), edition.ordinal(), CurrentWeekUtil.currentWeek());
            recLessons.addAll(lessons);
        }
        List<String> lessonIds = new ArrayList<>();
        // This first pass only collects lesson ids so every lesson is fetched in one query. A
        // return inside the lambda skips just this element: a math recommendation is kept only
        // when its edition equals the chosen one, while recommendations of any other course are
        // kept whatever their edition. The second pass repeats the same filter, and the two must
        // stay identical or lessons would be fetched but unused, or looked up but absent.
        recLessons.forEach(recLesson -> {
            if (Objects.equals(CourseEnum.MATH, recLesson.getCourse())) {
                if (Objects.equals(CourseEnum.MATH, recLesson.getCourse()) && Objects.equals(recLesson.getEdition(), edition)) {
                    //展示当前所选学期的数据
                } else {
                    return;
                }
            } else {
                //语文展示指定学期外所有数据
            }
            lessonIds.addAll(recLesson.getLessonIdList());
        });
        List<ScheduleLesson> scheduleLessons = scheduleLessonRepository.findByIds(lessonIds);
        // Indexes the fetched lessons by id, so a lesson id repeated across recommendations is
        // resolved from this one map rather than another query.
        Map<String, ScheduleLesson> lessonMap = scheduleLessons.stream().collect(Collectors.toMap(ScheduleLesson::getId, lesson -> lesson));
        List<ScheduleV2VO> scheduleV2VOS = new ArrayList<>();
        // Builds one ScheduleV2VO per kept recommendation, keeping the lesson order given by
        // getLessonIdList.
        recLessons.forEach(recLesson -> {
            if (Objects.equals(CourseEnum.MATH, recLesson.getCourse())) {
                if (Objects.equals(CourseEnum.MATH, recLesson.getCourse()) && Objects.equals(recLesson.getEdition(), edition)) {
                    //展示当前所选学期的数据
                } else {
                    return;
                }
            } else {
                //语文展示指定学期外所有数据
            }
            ScheduleV2VO scheduleV2VO = new ScheduleV2VO();
            scheduleV2VO.setScheduleRecLesson(recLesson);
            List<ScheduleLessonVO> scheduleLessonVOS = new ArrayList<>();
            List<String> lessonIdList = recLesson.getLessonIdList();
            lessonIdList.forEach(lessonId -> {
                ScheduleLessonVO scheduleLessonVO = new ScheduleLessonVO();
                // lessonMap.get yields null for an id the lesson query did not return, leaving
                // that VO's lesson empty while its wares are still loaded.
                scheduleLessonVO.setScheduleLesson(lessonMap.get(lessonId));
                // Wares are queried per lesson id, so one query runs for each lesson of each kept
                // recommendation; only normal-status wares come back, sorted ascending.
                List<ScheduleLessonWare> scheduleLessonWareList = scheduleLessonWareRepository.findByLessonIdAndStatusOrderBySortAsc(lessonId, BaseStatusEnum.NORMAL);
                scheduleLessonWareList.forEach(ware -> {
                    // Only non-blank video URLs are encrypted, and the entity is changed in place,
                    // so the ware placed in the VO carries the encrypted form.
                    if (StringUtils.isNotBlank(ware.getVideoUrl())) {
                        ware.setVideoUrl(EncryptUtils.aesEncrypt(ware.getVideoUrl()));
                    }
                });
                scheduleLessonVO.setScheduleLessonWareList(scheduleLessonWareList);
                scheduleLessonVOS.add(scheduleLessonVO);
            });
            scheduleV2VO.setScheduleLessonVOS(scheduleLessonVOS);
            scheduleV2VOS.add(scheduleV2VO);
        });
        ScheduleIndexVO scheduleIndexVO = new ScheduleIndexVO();
        scheduleIndexVO.setScheduleList(scheduleV2VOS);
        // The schedule ware list is null when no schedule exists for the grade's current week.
        scheduleIndexVO.setScheduleWareList(findSchedule(grade));
        return ApiResult.ok(scheduleIndexVO);
    }

    /**
     * Loads the normal-status wares of the grade's schedule for the current week, sorted
     * ascending, with each URL replaced by its AES-encrypted form. Returns null, not an empty
     * list, when the week has no schedule.
     */
    private List<ScheduleWare> findSchedule(GradeEnum grade) {
        //当前周
        int weekSeq = CurrentWeekUtil.currentWeek();
        Schedule schedule = scheduleRepository.oneWeekSeqData(grade.name(), weekSeq);
        if (Objects.isNull(schedule)) {
            return null;
        }
        List<ScheduleWare> scheduleWares = scheduleWareRepository.getByScheduleIdAndStatusOrderBySortAsc(schedule.getId(), BaseStatusEnum.NORMAL);
        // No blank check is made here, unlike the lesson video URLs; every url is passed to
        // aesEncrypt.
        scheduleWares.forEach(scheduleWare -> scheduleWare.setUrl(EncryptUtils.aesEncrypt(scheduleWare.getUrl())));
        return scheduleWares;
    }

    @Override
    public ApiResult wareQuestion(Long wareId) {
        // Only normal-status questions of the ware, in ascending sort order.
        List<ScheduleWareQuestion> questions = scheduleWareQuestionRepository.findByWareIdAndStatusOrderBySortAsc(wareId, BaseStatusEnum.NORMAL);
        return ApiResult.ok(questions);
    }

    @Override
    public ApiResult question(Long questionId) {
        // There is no existence check; the repository result is wrapped in a success result as it
        // is.
        ScheduleWareQuestion scheduleWareQuestion = scheduleWareQuestionRepository.find(questionId);
        return ApiResult.ok(scheduleWareQuestion);
    }


    //-------------------------------运营接口-------------------------------------
    @Override
    public ApiResult lessonList(ScheduleLesson scheduleLesson, Integer pageNo, Integer pageSize) {
        // A non-blank title is wrapped in % wildcards for a contains-style match; this rewrites
        // the caller's filter object, so its title differs after the call.
        if (StringUtils.isNotBlank(scheduleLesson.getTitle())) {
            scheduleLesson.setTitle("%" + scheduleLesson.getTitle() + "%");
        }
        // Counting first lets an empty result return the page without running the list query;
        // OnePage derives the start offset used below from pageNo and pageSize.
        long count = scheduleLessonRepository.count(scheduleLesson);
        OnePage<ScheduleLesson> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Most recently modified lessons come first.
        List<ScheduleLesson> scheduleLessons = scheduleLessonRepository.find(scheduleLesson, onePage.getStart(), onePage.getPageSize(), Sort.by(Sort.Direction.DESC, "gmtModified"));
        onePage.setList(scheduleLessons);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveLesson(ScheduleLesson scheduleLesson) {
        // A blank id, such as an empty string from a form, is cleared to null so no blank string
        // is passed on as the id.
        if (StringUtils.isBlank(scheduleLesson.getId())) {
            scheduleLesson.setId(null);
        }
        ScheduleLesson lesson = scheduleLessonRepository.update(scheduleLesson);
        return ApiResult.ok(lesson);
    }

    @Override
    public ApiResult lessonWareList(ScheduleLessonWare scheduleLessonWare, Integer pageNo, Integer pageSize) {
        long count = scheduleLessonWareRepository.count(scheduleLessonWare);
        OnePage<ScheduleLessonWare> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Lesson wares are listed in ascending sort order, the same order recommend uses for
        // users.
        List<ScheduleLessonWare> lessonWares = scheduleLessonWareRepository.find(scheduleLessonWare, onePage.getStart(), onePage.getPageSize(), Sort.by(Sort.Direction.ASC, "sort"));
        onePage.setList(lessonWares);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveLessonWare(ScheduleLessonWare scheduleLessonWare) {
        ScheduleLessonWare lessonWare = scheduleLessonWareRepository.update(scheduleLessonWare);
        return ApiResult.ok(lessonWare);
    }

    @Override
    public ApiResult questionList(ScheduleWareQuestion scheduleWareQuestion, Integer pageNo, Integer pageSize) {
        long count = scheduleWareQuestionRepository.count(scheduleWareQuestion);
        OnePage<ScheduleWareQuestion> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<ScheduleWareQuestion> questions = scheduleWareQuestionRepository.find(scheduleWareQuestion, onePage.getStart(), onePage.getPageSize(), Sort.by(Sort.Direction.ASC, "sort"));
        onePage.setList(questions);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveQuestion(ScheduleWareQuestion scheduleWareQuestion) {
        ScheduleWareQuestion wareQuestion = scheduleWareQuestionRepository.update(scheduleWareQuestion);
        return ApiResult.ok(wareQuestion);
    }

    @Override
    public ApiResult material(GradeEnum grade, Integer pageNo, Integer pageSize) {
        // Only materials of the grade whose week is at or before the current week are counted;
        // this count takes the enum, while the page query below takes grade.name() with the same
        // week bound.
        Long count = scheduleMaterialRepository.countByGradeAndWeekSeqLessThanEqual(grade, CurrentWeekUtil.currentWeek());
        OnePage<ScheduleMaterialVO> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0L) {
            return ApiResult.ok(onePage);
        }
        List<ScheduleMaterial> materials = scheduleMaterialRepository.findMaterial(grade.name(), CurrentWeekUtil.currentWeek(), onePage.getStart(), onePage.getPageSize());
        List<Long> materialIds = new ArrayList<>();
        materials.forEach(scheduleMaterial -> {
            materialIds.add(scheduleMaterial.getId());
        });
        // Resources of every material on the page are loaded in one query, sorted by their sort
        // field.
        List<ScheduleMaterialResource> scheduleMaterialResourceList = scheduleMaterialResourceRepository.findByMaterialIdInOrderBySortAsc(materialIds);
        Map<Long, List<ScheduleMaterialResource>> resourceMap = new HashMap<>();
        // Groups resources by material id, keeping the query's sort order within each group; e.g.
        // resources for materials 7, 7, 9 become 7 with two resources and 9 with one.
        scheduleMaterialResourceList.forEach(res -> {
            List<ScheduleMaterialResource> resources = resourceMap.get(res.getMaterialId());
            if (CollectionUtils.isEmpty(resources)) {
                resources = new ArrayList<>();
            }
            resourceMap.remove(res.getMaterialId());
            resources.add(res);
            resourceMap.put(res.getMaterialId(), resources);
        });
        List<ScheduleMaterialVO> materialVOList = new ArrayList<>();
        materials.forEach(scheduleMaterial -> {
            ScheduleMaterialVO scheduleMaterialVO = new ScheduleMaterialVO();
            scheduleMaterialVO.setMaterial(scheduleMaterial);
            // A material with no resources gets null rather than an empty list.
            scheduleMaterialVO.setResources(resourceMap.get(scheduleMaterial.getId()));
            materialVOList.add(scheduleMaterialVO);
        });
        onePage.setList(materialVOList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult recLessonList(ScheduleRecLesson scheduleRecLesson, Integer pageNo, Integer pageSize) {
        long count = scheduleRecLessonRepository.count(scheduleRecLesson);
        OnePage<ScheduleRecLesson> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Latest weeks come first.
        List<ScheduleRecLesson> recLessons = scheduleRecLessonRepository.find(scheduleRecLesson, onePage.getStart(), onePage.getPageSize(), Sort.by(Sort.Direction.DESC, "weekSeq"));
        onePage.setList(recLessons);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult saveRecLesson(ScheduleRecLesson scheduleRecLesson) {
        ScheduleRecLesson update = scheduleRecLessonRepository.update(scheduleRecLesson);
        return ApiResult.ok(update);
    }

    @Override
    public ApiResult wareQuestionInfo(Long wareId) {
        // Bundles the ware with its normal-status questions in sort order for the operations side.
        ScheduleLessonWare lessonWare = scheduleLessonWareRepository.find(wareId);
        List<ScheduleWareQuestion> questions = scheduleWareQuestionRepository.findByWareIdAndStatusOrderBySortAsc(wareId, BaseStatusEnum.NORMAL);
        WareQuestionVO wareQuestionVO = new WareQuestionVO();
        wareQuestionVO.setLessonWare(lessonWare);
        wareQuestionVO.setQuestionList(questions);
        return ApiResult.ok(wareQuestionVO);
    }
}
