/*
 * Routes video requests to the course, schedule or topic service by module type, and records
 * playback stop times. To save a log, the played item is looked up in that module's table to fill
 * the play log's parent id, item id and name. An item that cannot be found is reported as
 * ok(false), not as an error.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.PlayLog;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.entity.TopicRelation;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.PlayLogRepository;
import cn.gallatec.ott.repository.ScheduleWareRepository;
import cn.gallatec.ott.repository.TopicRelationRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CourseService;
import cn.gallatec.ott.service.ScheduleService;
import cn.gallatec.ott.service.TopicService;
import cn.gallatec.ott.service.VideoService;
import cn.gallatec.ott.vo.PlayLogTime;

import java.time.LocalDate;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VideoServiceImpl implements VideoService {
    @Autowired
    private CourseService courseService;
    @Autowired
    private ScheduleService scheduleService;
    @Autowired
    private TopicService topicService;
    @Autowired
    private PlayLogRepository playLogRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;
    @Autowired
    private TopicRelationRepository topicRelationRepository;
    /**
     * Checks uid, then id and module type. Module types other than COURSE, TOPIC and SCHEDULE end
     * in NOT_FOUND.
     */
    @Override
    public ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id, ModuleTypeEnum moduleType) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(id) || Objects.isNull(moduleType)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        if (ModuleTypeEnum.COURSE == moduleType) {
            return courseService.getVideo(uid, deviceType, channel, id);
        }
        if (ModuleTypeEnum.TOPIC == moduleType) {
            return topicService.getVideo(uid, deviceType, channel, id);
        }
        if (ModuleTypeEnum.SCHEDULE == moduleType) {
            return scheduleService.getVideo(uid, deviceType, channel, id);
        }
        return ApiResult.error(ApiCode.NOT_FOUND);
    }

    /**
     * Requires uid, id, module type and time. The returned boolean tells whether a play log row
     * was written.
     */
    @Override
    public ApiResult savePlayLog(PlayLogTime playLogTime) {
        if (StringUtils.isBlank(playLogTime.getUid())) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(playLogTime.getId()) || Objects.isNull(playLogTime.getModuleType())
        || Objects.isNull(playLogTime.getTime())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        PlayLog playLog = getNameAndCourseId(playLogTime);
        if (Objects.isNull(playLog)) {
            return ApiResult.ok(false);
        }
        // Platform defaults to TV when the client sends none.
        PlatformTypeEnum platformType = playLogTime.getPlatformType();
        if (Objects.isNull(platformType)) {
            platformType=PlatformTypeEnum.TV;
        }
        playLog.setUid(playLogTime.getUid());
        playLog.setPlaysStopTime(playLogTime.getTime());
        playLog.setPlatformType(platformType);
        // The play date is today's date as an ISO yyyy-MM-dd string in the server's default time
        // zone. Status starts at 0.
        playLog.setPlayDate(LocalDate.now().toString());
        playLog.setStatus(0L);
        playLogRepository.save(playLog);
        return ApiResult.ok(true);
    }

    /**
     * Maps each module's item onto the shared PlayLog columns: courseId gets the parent id
     * (course, schedule or topic) and courseWareId the item id. Example: TOPIC with id 42, whose
     * relation has topicId 7, gives courseId 7, courseWareId 42 and the target name. When a lookup
     * finds nothing, the later branches do not match the type, so null is returned.
     */
    private PlayLog getNameAndCourseId(PlayLogTime playLogTime) {
        PlayLog playLog = new PlayLog();
        ModuleTypeEnum moduleType = playLogTime.getModuleType();
        playLog.setType(moduleType);
        if (ModuleTypeEnum.COURSE == moduleType) {
            CourseWare courseWare = courseWareRepository.find(playLogTime.getId());
            if (Objects.nonNull(courseWare)) {
                playLog.setCourseId(courseWare.getCourseId());
                playLog.setCourseWareId(courseWare.getId());
                playLog.setNames(courseWare.getTitle());
                return playLog;
            }
        }
        if (ModuleTypeEnum.SCHEDULE == moduleType) {
            ScheduleWare scheduleWare = scheduleWareRepository.find(playLogTime.getId());
            if (Objects.nonNull(scheduleWare)) {
                playLog.setCourseId(scheduleWare.getScheduleId());
                playLog.setCourseWareId(scheduleWare.getId());
                playLog.setNames(scheduleWare.getTitle());
                return playLog;
            }
        }
        if (ModuleTypeEnum.TOPIC == moduleType) {
            TopicRelation topicRelation = topicRelationRepository.find(playLogTime.getId());
            if (Objects.nonNull(topicRelation)) {
                playLog.setCourseId(topicRelation.getTopicId());
                playLog.setCourseWareId(topicRelation.getId());
                playLog.setNames(topicRelation.getTargetName());
                return playLog;
            }
        }
        return null;
    }
}
