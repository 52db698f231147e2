/*
 * Reads and writes a member's watch history. getHistoryByUid rejects a blank uid and wraps the
 * repository's list for that uid in an ApiResult. Any exception is logged and becomes an
 * UNKNOWN_ERROR result. saveCourseMemberHistory keeps one row per uid, course id and history type:
 * it updates the ware fields of an existing row or inserts a new row when none is found.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.MemberHistory;
import cn.gallatec.ott.enums.HistoryTypeEnum;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.MemberHistoryRepository;
import cn.gallatec.ott.repository.TopicRelationRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.MemberHistoryService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MemberHistoryServiceImpl implements MemberHistoryService {


    private static final Logger log = LoggerFactory.getLogger(MemberHistoryServiceImpl.class);

    @Autowired
    private MemberHistoryRepository memberHistoryRepository;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private CourseRepository courseRepository;

    @Autowired
    private TopicRelationRepository topicRelationRepository;

    @Override
    public ApiResult getHistoryByUid(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try{
            List<MemberHistory> historyList = memberHistoryRepository.getHistoryByUid(uid);
            return ApiResult.ok(historyList);
        }catch (Exception e){
            log.error("查询观看记录异常：{}",e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    /**
     * The first lookup runs without a lock. When no row is found, the lookup repeats while holding
     * this bean's monitor, so two concurrent calls in the same JVM for one key insert only once.
     * The monitor does not reach other processes, and the update branch runs unlocked.
     */
    @Override
    public void saveCourseMemberHistory(String uid, CourseWare courseWare, HistoryTypeEnum type) {
        MemberHistory oldHistory = memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, courseWare.getCourseId(), type);
        MemberHistory memberHistory = null;
        if (oldHistory == null) {
            synchronized (this) {
                oldHistory = memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, courseWare.getCourseId(), type);
                if (oldHistory == null) {
                    memberHistory = new MemberHistory();
                    // For COURSE, the course row supplies the id and icon. For TOPIC, the ware's
                    // own course id is kept, its play url goes into the icon field, and no ware id
                    // is set. For any other type the new row is saved with none of these fields
                    // set.
                    if(HistoryTypeEnum.COURSE == type ){
                        Course course = courseRepository.find(courseWare.getCourseId());
                        memberHistory.setUid(uid);
                        memberHistory.setCourseId(course.getId());
                        memberHistory.setCourseIcon(course.getIconImg());
                        memberHistory.setWareId(courseWare.getId());
                        memberHistory.setWareTitle(courseWare.getTitle());
                        memberHistory.setType(type);
                    }else if(HistoryTypeEnum.TOPIC == type ){
                        memberHistory.setUid(uid);
                        memberHistory.setCourseId(courseWare.getCourseId());
                        memberHistory.setCourseIcon(courseWare.getPlayUrl());
                        memberHistory.setWareTitle(courseWare.getTitle());
                        memberHistory.setType(type);
                    }

                    memberHistoryRepository.save(memberHistory);
                }
            }
        } else {
            // On an existing row only the ware id, title and modified time change; course id and
            // icon keep their first saved values.
            oldHistory.setWareId(courseWare.getId());
            oldHistory.setWareTitle(courseWare.getTitle());
            oldHistory.setGmtModified(new Date());
            memberHistoryRepository.update(oldHistory);
        }
    }
}
