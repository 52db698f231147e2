/*
 * Builds MemberEvent records from member actions and stores them through MemberEventRepository.
 * Each public entry point sets uid, channel, device type and the action's code and name on a new
 * event, then passes it to save, which stamps today's date before persisting. saveLog and
 * saveVideoLog also derive a block type from the target through getType. saveVideoLog additionally
 * resolves the category id from the video's owning course, schedule or topic. The injected
 * repositories are the only state, shared by every call.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.MemberEvent;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.repository.CategoryRelationRepository;
import cn.gallatec.ott.repository.CategoryRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.MemberEventRepository;
import cn.gallatec.ott.repository.ScheduleWareRepository;
import cn.gallatec.ott.repository.TopicRelationRepository;
import cn.gallatec.ott.service.MemberEventService;

import java.time.LocalDate;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberEventServiceImpl implements MemberEventService {

    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private CategoryRelationRepository categoryRelationRepository;
    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;
    @Autowired
    private TopicRelationRepository topicRelationRepository;

    /**
     * The block type is taken from the caller rather than derived, and category and target fields
     * stay unset.
     */
    @Override
    public void saveInitialLog(String uid, BlockTypeEnum type, ActionEnum action, String channel, DeviceTypeEnum deviceType) {
        MemberEvent memberEvent = new MemberEvent();
        memberEvent.setUid(uid);
        memberEvent.setAction(action.getAction());
        memberEvent.setActionName(action.getActionName());
        memberEvent.setType(type);
        memberEvent.setDeviceType(deviceType);
        memberEvent.setChannel(channel);
        this.save(memberEvent);
    }
    /**
     * The category id is stored as given. Only the block type is looked up, so it stays null for
     * any tarName other than course_id or course_video.
     */
    @Override
    public void saveLog(String uid, String categoryId, ActionEnum action, String tarName, String tarId, String channel, DeviceTypeEnum deviceType) {
        MemberEvent memberEvent = new MemberEvent();
        memberEvent.setUid(uid);
        memberEvent.setAction(action.getAction());
        memberEvent.setActionName(action.getActionName());
        memberEvent.setCategoryId(categoryId);
        memberEvent.setTarName(tarName);
        memberEvent.setTarId(tarId);
        BlockTypeEnum type = this.getType(tarName, tarId);
        memberEvent.setType(type);
        memberEvent.setDeviceType(deviceType);
        memberEvent.setChannel(channel);
        this.save(memberEvent);

    }


    @Override
    public void saveVideoLog(String uid, ActionEnum action, String tarName, String tarId, String channel, DeviceTypeEnum deviceType) {
        MemberEvent memberEvent = new MemberEvent();
        memberEvent.setUid(uid);
        memberEvent.setAction(action.getAction());
        memberEvent.setActionName(action.getActionName());
        // tarId must be numeric text. NumberUtils.createLong throws on other text, and a null
        // result cannot unbox into the long parameter.
        String categoryId = this.getCategoryId(tarName, NumberUtils.createLong(tarId));
        memberEvent.setCategoryId(categoryId);
        memberEvent.setTarName(tarName);
        memberEvent.setTarId(tarId);
        BlockTypeEnum type = this.getType(tarName, tarId);
        memberEvent.setType(type);
        memberEvent.setDeviceType(deviceType);
        memberEvent.setChannel(channel);
        this.save(memberEvent);
    }

    /**
     * Only identity, action, channel and device are recorded; type, category and target stay
     * unset.
     */
    @Override
    public void saveLoginLog(String uid, ActionEnum action, String channel, DeviceTypeEnum deviceType) {
        MemberEvent memberEvent = new MemberEvent();
        memberEvent.setUid(uid);
        memberEvent.setAction(action.getAction());
        memberEvent.setActionName(action.getActionName());
        memberEvent.setChannel(channel);
        memberEvent.setDeviceType(deviceType);
        this.save(memberEvent);
    }

    /**
     * Maps a video id to the id of its container: a course ware's course, a schedule ware's
     * schedule or a topic relation's topic, chosen by tarName. The matched row is dereferenced
     * directly, so it must exist. Any other tarName keeps the default 0. For example,
     * "course_video" with a ware whose course id is 12 yields "12", and "live" yields "0".
     */
    private String getCategoryId(String tarName, long tarId) {
        long categoryId = 0l;
        if (StringUtils.equals("course_video", tarName)) {
            categoryId = courseWareRepository.find(tarId).getCourseId();
        }
        if (StringUtils.equals("schedule_video", tarName)) {
            categoryId = scheduleWareRepository.find(tarId).getScheduleId();
        }
        if (StringUtils.equals("topic_video", tarName)) {
            categoryId = topicRelationRepository.find(tarId).getTopicId();
        }
        // Appending an empty string turns the long into its decimal text.
        return categoryId+"";
    }

    /**
     * Resolves the type along the chain course, category relation, category code. For course_id
     * the tarId is itself the course id. For course_video it is a course ware id whose course id
     * is fetched first. The result is null if no relation exists or tarName matches neither case.
     */
    private BlockTypeEnum getType(String tarName, String tarId) {
        BlockTypeEnum type = null;
        if (StringUtils.equals("course_id", tarName)) {
            CategoryRelation categoryRelation = categoryRelationRepository.getByCourseId(NumberUtils.createLong(tarId));
            if (Objects.nonNull(categoryRelation)) {
                Category category = categoryRepository.find(categoryRelation.getCategoryId());
                type = category.getCode();
            }
        }
        if (StringUtils.equals("course_video" ,tarName)) {
            CourseWare courseWare = courseWareRepository.find(NumberUtils.createLong(tarId));
            CategoryRelation categoryRelation = categoryRelationRepository.getByCourseId(courseWare.getCourseId());
            if (Objects.nonNull(categoryRelation)) {
                Category category = categoryRepository.find(categoryRelation.getCategoryId());
                type = category.getCode();
            }
        }
        return type;
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd in the JVM's default zone, so events are grouped by the
     * server's date at save time.
     */
    public void save(MemberEvent memberEvent ){
        memberEvent.setDay(LocalDate.now().toString());
        memberEventRepository.save(memberEvent);
    }
}
