/*
 * Drives the client course endpoints with real data. It covers course details with wares, split
 * texts and the member's auth, and video playback rules for free, channel-free and paid wares. It
 * also covers the continuous play list and recommendations. Entitlements are granted through a
 * separate auth service over HTTP, so that service must be reachable on the local host. Recorded
 * events are awaited by polling before their counts are asserted.
 */
package cn.gallatec.ott.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.ChannelWareInfo;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.MemberEvent;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.entity.PlayLog;
import cn.gallatec.ott.entity.Recommend;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.enums.HistoryTypeEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.repository.CategoryRelationRepository;
import cn.gallatec.ott.repository.CategoryRepository;
import cn.gallatec.ott.repository.ChannelWareInfoRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.MemberEventRepository;
import cn.gallatec.ott.repository.MemberHistoryRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.repository.PlayLogRepository;
import cn.gallatec.ott.repository.RecommendRepository;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class CourseControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private CategoryRelationRepository categoryRelationRepository;
    @Autowired
    private ChannelWareInfoRepository channelWareInfoRepository;
    @Autowired
    private PlayLogRepository playLogRepository;
    @Autowired
    private MemberHistoryRepository memberHistoryRepository;
    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private RecommendRepository recommendRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;

    /**
     * Under JUnit's default per-method lifecycle each test runs on a new instance, so each test
     * gets its own uid and its own grants and event records.
     */
    private final String uid = "m" + System.nanoTime();

    /**
     * Saves a NORMAL, discontinuous course with a unique code, a comma-joined pair of names in
     * description and one keyword. The detail test expects both texts returned as arrays.
     */
    private Course course() {
        Course course = new Course();
        course.setCode("c" + System.nanoTime());
        course.setDescription("a.png,b.png");
        course.setKeyWords("数学");
        course.setContinuity(ContinuityEnum.DISCONTINUOUS_PLAY);
        course.setStatus(BaseStatusEnum.NORMAL);
        return courseRepository.save(course);
    }

    /**
     * Saves a NORMAL ware for the course whose play URL embeds the sort, so each ware has a
     * distinct URL for the encrypted-URL checks.
     */
    private CourseWare ware(Course course, FreeEnum free, int sort) {
        CourseWare ware = new CourseWare();
        ware.setCourseId(course.getId());
        ware.setPlayUrl("http://127.0.0.1/v" + sort + ".mp4");
        ware.setFree(free);
        ware.setSort(sort);
        ware.setStatus(BaseStatusEnum.NORMAL);
        return courseWareRepository.save(ware);
    }

    /**
     * Sends a GET with the test's uid, deviceType TV and channel c1. c1 is the channel the
     * ChannelWareInfo rows below make free.
     */
    private ResultActions call(String url) throws Exception {
        return mockMvc.perform(get(url).header("uid", uid).header("deviceType", "TV").header("channel", "c1"));
    }

    /**
     * 后台授权（iaas 平台）
     */
    private void grant(String pid) {
        // The body gives this test's uid one day of access to the given pid under
        // BaseConstant.BIZ_CODE, and is posted to the grant endpoint of the auth service.
        Map<String, Object> auth = new HashMap<>();
        auth.put("uid", uid);
        auth.put("bizCode", BaseConstant.BIZ_CODE);
        auth.put("pid", pid);
        auth.put("addDays", 1);
        new RestTemplate().postForObject("http://127.0.0.1:18081/auth/grant", auth, Map.class);
    }

    @Test
    void courseComesWithWaresSplitTextsAndTheMembersAuth() throws Exception {
        Course course = course();
        ware(course, FreeEnum.FREE, 1);
        CourseWare last = ware(course, FreeEnum.UNFREE, 2);

        // The second ware is UNFREE, so its playUrl is expected blank. The description a.png,b.png
        // comes back as two entries, and auth.type is 0 before any grant.
        call("/course/" + course.getId())
                .andExpect(jsonPath("$.data.courseWares[*].id", hasItem(last.getId())))
                .andExpect(jsonPath("$.data.courseWares[1].playUrl").value(""))
                .andExpect(jsonPath("$.data.description", contains("a.png", "b.png")))
                .andExpect(jsonPath("$.data.keyWords", contains("数学")))
                .andExpect(jsonPath("$.data.auth.type").value("0"));
        // Granting the course code to the uid must turn auth.type to 1 on the next read, so the
        // detail reflects grants made after an earlier call.
        grant(course.getCode());
        call("/course/" + course.getId()).andExpect(jsonPath("$.data.auth.type").value("1"));
        // Course id 1 is expected to answer code 300.
        call("/course/1").andExpect(jsonPath("$.code").value(300));
    }

    @Test
    void videoIsPlayableWhenFreeOnTheChannelOrEntitledAndTheWatchIsRecorded() throws Exception {
        Course course = course();
        CourseWare free = ware(course, FreeEnum.FREE, 1);
        CourseWare paid = ware(course, FreeEnum.UNFREE, 2);
        CourseWare channelFree = ware(course, FreeEnum.UNFREE, 3);
        // This row makes the third ware free on channel c1 only, though the ware itself is UNFREE.
        ChannelWareInfo info = new ChannelWareInfo();
        info.setChannel("c1");
        info.setWareId(channelFree.getId());
        info.setFree(FreeEnum.FREE);
        channelWareInfoRepository.save(info);
        // The course is tied to a PRIMARY category, which the event check below expects as the
        // event type.
        Category category = new Category();
        category.setCode(BlockTypeEnum.PRIMARY);
        category = categoryRepository.save(category);
        CategoryRelation relation = new CategoryRelation();
        relation.setCategoryId(category.getId());
        relation.setCourseId(course.getId() + "");
        categoryRelationRepository.save(relation);
        PlayLog playLog = new PlayLog();
        playLog.setUid(uid);
        playLog.setCourseWareId(free.getId());
        // A stored stop time of 42 for the free ware is expected back as videoplaytime.
        playLog.setPlaysStopTime(42L);
        playLogRepository.save(playLog);

        // A free ware needs no payment, so videoneedpost is 0, and its URL comes back encrypted
        // with EncryptUtils.aesEncrypt.
        call("/course/video/" + free.getId())
                .andExpect(jsonPath("$.data.videoneedpost").value("0"))
                .andExpect(jsonPath("$.data.videourl").value(EncryptUtils.aesEncrypt(free.getPlayUrl())))
                .andExpect(jsonPath("$.data.videoplaytime").value(42));
        call("/course/video/" + channelFree.getId()).andExpect(jsonPath("$.data.videoneedpost").value("0"));
        // The paid ware has no channel row for c1, so it needs payment and its URL stays blank
        // until the member product is granted.
        call("/course/video/" + paid.getId())
                .andExpect(jsonPath("$.data.videoneedpost").value("1"))
                .andExpect(jsonPath("$.data.videourl").value(""));
        grant(BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID);
        call("/course/video/" + paid.getId())
                .andExpect(jsonPath("$.data.videoneedpost").value("0"))
                .andExpect(jsonPath("$.data.videourl").value(EncryptUtils.aesEncrypt(paid.getPlayUrl())));

        // The probe matches this uid's course_video events of type PRIMARY; each of the four video
        // GETs above should add one.
        MemberEvent event = new MemberEvent();
        event.setUid(uid);
        event.setTarName("course_video");
        event.setType(BlockTypeEnum.PRIMARY);
        // Polls up to 50 times at 100 ms before asserting four events and a COURSE history row for
        // this course.
        for (int i = 0; i < 50 && memberEventRepository.count(event) < 4; i++) {
            Thread.sleep(100);
        }
        assertEquals(4, memberEventRepository.count(event));
        assertNotNull(memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, course.getId(), HistoryTypeEnum.COURSE));
    }

    @Test
    void continuousPlayListShowsLinksFreeOnTheCallersChannel() throws Exception {
        Course course = course();
        // With continuous play set, the video endpoint answers a list, hence the data[0] paths
        // below.
        course.setContinuity(ContinuityEnum.CONTINUOUS_PLAY);
        courseRepository.save(course);
        CourseWare ware = ware(course, FreeEnum.UNFREE, 1);
        ChannelWareInfo info = new ChannelWareInfo();
        info.setChannel("c1");
        info.setWareId(ware.getId());
        info.setFree(FreeEnum.FREE);
        channelWareInfoRepository.save(info);

        call("/course/video/" + ware.getId()).andExpect(jsonPath("$.data[0].videoneedpost").value("0"));
        // The same ware requested from channel c2 has no channel-free row, so it needs payment.
        mockMvc.perform(get("/course/video/" + ware.getId()).header("uid", uid).header("deviceType", "TV").header("channel", "c2"))
                .andExpect(jsonPath("$.data[0].videoneedpost").value("1"));
    }

    @Test
    void courseWithoutWaresOrCategoryComesWithTheMembersAuthAndTheVisitIsRecorded() throws Exception {
        // A course with no wares still returns an empty courseWares list and auth type 0, and the
        // visit records one event for the uid.
        call("/course/" + course().getId())
                .andExpect(jsonPath("$.data.courseWares").isEmpty())
                .andExpect(jsonPath("$.data.auth.type").value("0"));
        MemberEvent event = new MemberEvent();
        event.setUid(uid);
        for (int i = 0; i < 50 && memberEventRepository.count(event) < 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, memberEventRepository.count(event));
    }

    @Test
    void recommendedCoursesLeaveOutThoseTheMemberPaidFor() throws Exception {
        Course recommended = course();
        Course paid = course();
        for (Course course : new Course[]{recommended, paid}) {
            Recommend recommend = new Recommend();
            recommend.setCourseId(course.getId());
            recommendRepository.save(recommend);
        }
        // A SUCCESS order for this uid, with the course id as product id, marks the paid course as
        // bought.
        OrderInfo order = new OrderInfo();
        order.setUid(uid);
        order.setProductId(paid.getId());
        order.setPayStatus(PayStatusEnum.SUCCESS);
        orderInfoRepository.save(order);

        // The recommended course must appear and the bought one must be left out.
        call("/course/recommend")
                .andExpect(jsonPath("$.data[*].id", hasItem(recommended.getId())))
                .andExpect(jsonPath("$.data[*].id", not(hasItem(paid.getId()))));
    }
}
