/*
 * Runs checks over all stored courses and reports problems as a map. The course check sends an
 * HTTP HEAD request to each course's icon image and cover image, to the play URL of each normal
 * courseware, and, for knowledge courses, to each comma-separated description link, recording any
 * that fail. The summary check lists courses whose summary is longer than a fixed reference text.
 * Both read straight from repositories and wrap the map in a success result, so an empty map means
 * nothing was found.
 */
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
        // Courses are checked one after another, and each request waits up to 5 s to connect and
        // 10 s to read, so the run time grows with the number of links.
        List<Course> courseList = courseRepository.findAll();
        // Keys are an id followed by a suffix naming the check, and values are the entity's text
        // form; for example, course 12 with a dead icon gives the key 12courseimg.
        Map<String, String> map = new HashMap<>();
        courseList.forEach(course -> {
            String iconImg = course.getIconImg();
            String coverImg = course.getCoverImg();
            // The outer catch keeps one course's failure, such as a repository error, from
            // stopping the checks for the remaining courses; only the rest of that course is
            // skipped.
            try {
                try {
                    URL url = new URL(iconImg);
                    //打开请求连接
                    HttpURLConnection connt = (HttpURLConnection) url.openConnection();
                    connt.setConnectTimeout(5000);
                    connt.setReadTimeout(10000);
                    connt.setRequestMethod("HEAD");
                    int iconImgCode = connt.getResponseCode();
                    // Any status of 400 or above counts as broken; a redirect or any other status
                    // below 400 passes.
                    if (iconImgCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        map.put(course.getId() + "courseimg", course.toString());
                    }
                } catch (Exception e0) {
                    map.put(course.getId() + "courseimg", course.toString());
                }
                try {
                    URL coverImgurl = new URL(coverImg);
                    //打开请求连接
                    HttpURLConnection coverImgconnt = (HttpURLConnection) coverImgurl.openConnection();
                    coverImgconnt.setConnectTimeout(5000);
                    coverImgconnt.setReadTimeout(10000);
                    coverImgconnt.setRequestMethod("HEAD");
                    int coverImgCode = coverImgconnt.getResponseCode();
                    if (coverImgCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        map.put(course.getId() + "coursecoverImg", course.toString());
                    }
                } catch (Exception e0) {
                    map.put(course.getId() + "coursecoverImg", course.toString());
                }



                // Only coursewares with NORMAL status are checked. Their keys use the courseware
                // id, and the different suffix keeps them apart from a course with the same id.
                List<CourseWare> courseWares = courseWareRepository.getByCourseIdAndStatusOrderBySort(course.getId(), BaseStatusEnum.NORMAL);
                courseWares.forEach(courseWare -> {
                    String playUrl = courseWare.getPlayUrl();
                    try {
                        URL playUrlurl = new URL(playUrl);
                        //打开请求连接
                        HttpURLConnection playUrlconnt = (HttpURLConnection) playUrlurl.openConnection();
                        playUrlconnt.setConnectTimeout(5000);
                        playUrlconnt.setReadTimeout(10000);
                        playUrlconnt.setRequestMethod("HEAD");
                        int playUrlCode = playUrlconnt.getResponseCode();
                        if (playUrlCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            map.put(courseWare.getId() + "courseplayUrl", courseWare.toString());
                        }
                    }catch ( Exception e1){
                        e1.printStackTrace();
                        map.put(courseWare.getId() + "courseplayUrl", courseWare.toString());
                    }

                });
                CourseTypeEnum courseType = course.getCourseType();
                if (CourseTypeEnum.KNOWLEDGE == courseType){
                    String descriptions =course.getDescription();
                    // A knowledge course with no description gets a placeholder value rather than
                    // the course text.
                    if (StringUtils.isEmpty(descriptions))
                    {
                        map.put(course.getId() + "descriptions", "为空");
                    }else {
                        // Each piece between commas is treated as a URL; with a,,b the empty
                        // middle piece is not a URL and is recorded. All failing pieces of one
                        // course share one key, so the map holds at most one description entry per
                        // course.
                        String [] description = descriptions.split("\\,");
                        for (String s :description){
                            try {
                                URL surl = new URL(s);
                                //打开请求连接
                                HttpURLConnection sImgconnt = (HttpURLConnection) surl.openConnection();
                                sImgconnt.setConnectTimeout(5000);
                                sImgconnt.setReadTimeout(10000);
                                sImgconnt.setRequestMethod("HEAD");
                                int sCode = sImgconnt.getResponseCode();
                                if (sCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                                    map.put(course.getId() + "description", course.toString());
                                }
                            } catch (Exception e2) {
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
        // Reference text whose character count is the limit; only its length is used.
        String str = "本课程引导孩子逐步由心算过渡到有步骤的运算，借助人民币来促进“进位制”的理解。具体包括：<br/>20以内退位减法（心算10以内分与合）；<br/>100以内的加减法（非竖式计算）；<br/>认识人民币；分类思维和规律寻找……";
        Map<String, String> map = new HashMap<>();
        courseList.forEach(course -> {
            String summary = course.getSummary();
            // StringUtils.length counts null as 0, so a missing summary is never reported. Only
            // summaries strictly longer than the reference are kept, keyed by course id.
            if (str.length()<StringUtils.length(summary)){
                map.put(course.getId() + "", summary);
            }
        });
        return ApiResult.ok(map);
    }

}
