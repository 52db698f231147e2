/*
 * Tests the detection endpoints end to end. A local HTTP server answers 200 for paths starting
 * with /ok and 404 for anything else. Courses and a course ware are saved with links to that
 * server, and the test reads which links /detection/course reports as broken. It then checks that
 * /detection/summary returns the first course's long summary keyed by its id.
 */
package cn.gallatec.ott.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class DetectionControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;

    @Test
    void missingImagesAndVideosAndLongSummariesAreReported() throws Exception {
        // 图片和视频服务器：ok 开头的路径存在，其余 404
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body; the detection only needs the status code.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/ok") ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Course course = new Course();
            course.setIconImg(host + "/ok.jpg");
            course.setCoverImg(host + "/gone.jpg");
            course.setCourseType(CourseTypeEnum.KNOWLEDGE);
            // Both comma-separated description images sit under /ok and answer 200, so no
            // description entry is expected for this course.
            course.setDescription(host + "/ok-1.jpg," + host + "/ok-2.jpg");
            course.setSummary(StringUtils.repeat("长", 200));
            course = courseRepository.save(course);
            CourseWare ware = new CourseWare();
            ware.setCourseId(course.getId());
            ware.setPlayUrl(host + "/gone.mp4");
            ware.setStatus(BaseStatusEnum.NORMAL);
            ware = courseWareRepository.save(ware);
            // A course with every field unset is stored alongside, so both scans also pass over
            // rows whose URL and summary fields are null.
            courseRepository.save(new Course());
            Course noIcon = new Course();
            // An empty icon string still counts as broken and is reported under the courseimg key.
            noIcon.setIconImg("");
            noIcon.setCoverImg(host + "/gone.jpg");
            noIcon = courseRepository.save(noIcon);

            // Result keys are an entity id followed by a field tag. For example, course id 7 with
            // a 404 cover gives "7coursecoverImg". A ware's broken playUrl is keyed by the ware's
            // id, not the course's.
            mockMvc.perform(get("/detection/course"))
                    .andExpect(jsonPath("$.data['" + course.getId() + "coursecoverImg']").exists())
                    .andExpect(jsonPath("$.data['" + ware.getId() + "courseplayUrl']").exists())
                    .andExpect(jsonPath("$.data['" + course.getId() + "courseimg']").doesNotExist())
                    .andExpect(jsonPath("$.data['" + course.getId() + "description']").doesNotExist())
                    .andExpect(jsonPath("$.data['" + noIcon.getId() + "courseimg']").exists())
                    .andExpect(jsonPath("$.data['" + noIcon.getId() + "coursecoverImg']").exists());
            // 没有摘要的课程不影响检测
            mockMvc.perform(get("/detection/summary"))
                    .andExpect(jsonPath("$.data['" + course.getId() + "']").value(course.getSummary()));
        } finally {
            // Stopping in finally frees the port and thread even when an expectation throws.
            server.stop(0);
        }
    }
}
