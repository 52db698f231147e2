package cn.gallatec.ott.controller;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.ScheduleRepository;
import cn.gallatec.ott.repository.ScheduleWareRepository;
import cn.gallatec.ott.repository.TopicRelationRepository;
import cn.gallatec.ott.repository.TopicRepository;
import cn.gallatec.ott.result.ApiResult;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/detection")
public class DetectionController {

    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private ScheduleRepository scheduleRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;
    @Autowired
    private TopicRepository topicRepository;
    @Autowired
    private TopicRelationRepository topicRelationRepository;

    /**
     * 检测课程信息是否有效
     */
    @GetMapping("/course")
    public ApiResult detectionCourse() {
        List<Course> courseList = courseRepository.findAll();
        Map<String, String> map = new HashMap<>();
        courseList.forEach(course -> {
            String iconImg = course.getIconImg();
            String coverImg = course.getCoverImg();
            try {
                URL url = new URL(iconImg);
                //打开请求连接
                HttpURLConnection connt = (HttpURLConnection) url.openConnection();
                connt.setRequestMethod("HEAD");
                String strMessage = connt.getResponseMessage();
                if (strMessage.compareTo("Not Found") == 0) {
                    map.put(course.getId() + "courseimg", course.toString());
                }
                URL coverImgurl = new URL(coverImg);
                //打开请求连接
                HttpURLConnection coverImgconnt = (HttpURLConnection) coverImgurl.openConnection();
                coverImgconnt.setRequestMethod("HEAD");
                String coverImgstrMessage = coverImgconnt.getResponseMessage();
                if (coverImgstrMessage.compareTo("Not Found") == 0) {
                    map.put(course.getId() + "coursecoverImg", course.toString());
                }



                List<CourseWare> courseWares = courseWareRepository.getByCourseIdAndStatusOrderBySort(course.getId(), BaseStatusEnum.NORMAL);
                courseWares.forEach(courseWare -> {
                    String playUrl = courseWare.getPlayUrl();
                    try {
                        URL playUrlurl = new URL(playUrl);
                        //打开请求连接
                        HttpURLConnection playUrlconnt = (HttpURLConnection) playUrlurl.openConnection();
                        playUrlconnt.setRequestMethod("HEAD");
                        String playUrlstrMessage = playUrlconnt.getResponseMessage();
                        if (playUrlstrMessage.compareTo("Not Found") == 0) {
                            map.put(courseWare.getId() + "courseplayUrl", courseWare.toString());
                        }
                    }catch ( Exception e1){
                        e1.printStackTrace();
                    }

                });
                CourseTypeEnum courseType = course.getCourseType();
                if (CourseTypeEnum.KNOWLEDGE == courseType){
                    String descriptions =course.getDescription();
                    if (StringUtils.isEmpty(descriptions))
                    {
                        map.put(course.getId() + "descriptions", "为空");
                    }else {
                        String [] description = descriptions.split("\\,");
                        for (String s :description){
                            URL surl = new URL(s);
                            //打开请求连接
                            HttpURLConnection sImgconnt = (HttpURLConnection) surl.openConnection();
                            sImgconnt.setRequestMethod("HEAD");
                            String sMessage = sImgconnt.getResponseMessage();
                            if (sMessage.compareTo("Not Found") == 0) {
                                map.put(course.getId() + "description", course.toString());
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        return ApiResult.ok(map);
    }

    /**
     * 检测课程摘要字数
     */
    @GetMapping("/summary")
    public ApiResult summary() {
        List<Course> courseList = courseRepository.findAll();
        String str = "本课程引导孩子逐步由心算过渡到有步骤的运算，借助人民币来促进“进位制”的理解。具体包括：<br/>20以内退位减法（心算10以内分与合）；<br/>100以内的加减法（非竖式计算）；<br/>认识人民币；分类思维和规律寻找……";
        Map<String, String> map = new HashMap<>();
        courseList.forEach(course -> {
            String summary = course.getSummary();
            if (str.length()<StringUtils.length(summary)){
                map.put(course.getId() + "", summary);
            }
        });
        return ApiResult.ok(map);
    }

}
