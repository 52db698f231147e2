/*
 * Spring Boot integration tests that drive the member admin endpoints through MockMvc against the
 * full application context and its repositories. Each test writes rows straight through a
 * repository, then reads them back over HTTP, so every assertion checks what the endpoints derive
 * from stored data. Under JUnit Jupiter's default lifecycle each test method gets a new instance,
 * so the nanosecond-based uid field differs per test and keeps their rows apart. The grant test
 * depends on call order: the video endpoint must report the unfree ware as locked before the grant
 * and as playable after it.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.Member;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.MemberRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class CmsMemberControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private MemberRepository memberRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;

    /**
     * Member uid shared by every request in one test; the listing test appends 0, 1 and 2 to it,
     * so its three members get distinct uids with this common prefix.
     */
    private final String uid = "m" + System.nanoTime();

    @Test
    void membersAreListedByPageAndFilter() throws Exception {
        // Each nick name puts a leading character before this token and an index after it, so the
        // listing's nickName filter must match on part of the name to find all three.
        String name = "n" + System.nanoTime();
        for (int i = 0; i < 3; i++) {
            Member member = new Member();
            member.setUid(uid + i);
            member.setNickName("小" + name + i);
            memberRepository.save(member);
        }

        // Three members match and pageSize is 2, so page 1 holds two rows and page 2 holds the
        // third: total 3, list length 1, with pageNum counted from 1.
        mockMvc.perform(get("/cms/member").param("nickName", name).param("pageNum", "2").param("pageSize", "2"))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.list.length()").value(1));
    }

    @Test
    void memberOrdersAreThePaidOnes() throws Exception {
        // One order per PayStatusEnum constant, all for the same uid; the ordinal serves as
        // productId so that each row differs.
        for (PayStatusEnum status : PayStatusEnum.values()) {
            OrderInfo order = new OrderInfo();
            order.setUid(uid);
            order.setProductId((long) status.ordinal());
            order.setPayStatus(status);
            orderInfoRepository.save(order);
        }

        // Exactly one order must come back, and it must be the SUCCESS one, so the endpoint is
        // expected to leave out every other pay status.
        mockMvc.perform(get("/cms/member/getMemberOrder").param("uid", uid).param("productVersion", "TV"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].payStatus").value("SUCCESS"));
        // Without the uid parameter the body carries code 400 rather than an order list.
        mockMvc.perform(get("/cms/member/getMemberOrder")).andExpect(jsonPath("$.code").value(400));
    }

    /**
     * Calls the client video endpoint as this test's uid with fixed device and channel headers, so
     * the before and after checks see the same member.
     */
    private ResultActions video(CourseWare ware) throws Exception {
        return mockMvc.perform(get("/course/video/" + ware.getId())
                .header("uid", uid).header("deviceType", "WECHAT").header("channel", "c1"));
    }

    /**
     * Posts the given JSON to the member-auth insert endpoint and returns the result unchecked,
     * leaving the caller to assert success or the error code.
     */
    private ResultActions grant(String body) throws Exception {
        return mockMvc.perform(post("/cms/member/insertMemberAuth").contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void aGrantIsAnEntitlementThatMakesAPaidWarePlayable() throws Exception {
        Course course = new Course();
        course.setCode("c" + System.nanoTime());
        course.setContinuity(ContinuityEnum.DISCONTINUOUS_PLAY);
        course.setStatus(BaseStatusEnum.NORMAL);
        // The saved course is reassigned so that its generated id is available for the ware's
        // courseId.
        course = courseRepository.save(course);
        CourseWare ware = new CourseWare();
        ware.setCourseId(course.getId());
        ware.setPlayUrl("http://127.0.0.1/paid.mp4");
        // UNFREE is what makes playback depend on an entitlement in this test.
        ware.setFree(FreeEnum.UNFREE);
        ware.setStatus(BaseStatusEnum.NORMAL);
        ware = courseWareRepository.save(ware);

        // With no grant yet the unfree ware answers videoneedpost "1"; the same call after the
        // grant must answer "0".
        video(ware).andExpect(jsonPath("$.data.videoneedpost").value("1"));
        mockMvc.perform(get("/cms/member/getMemberAuth").param("uid", uid)).andExpect(jsonPath("$.data.length()").value(0));
        // A grant body without addDays is rejected with code 400, and the empty auth list just
        // before shows that the member starts with no entitlement.
        grant("{\"uid\":\"" + uid + "\",\"pid\":\"" + course.getCode() + "\",\"channel\":\"cms\"}")
                .andExpect(jsonPath("$.code").value(400));
        // With addDays 3 the grant succeeds; pid carries the course code, not its numeric id.
        grant("{\"uid\":\"" + uid + "\",\"pid\":\"" + course.getCode() + "\",\"addDays\":3,\"channel\":\"cms\"}")
                .andExpect(jsonPath("$.success").value(true));

        // The stored entitlement is listed under the course code and its endTime is serialised as
        // a number.
        mockMvc.perform(get("/cms/member/getMemberAuth").param("uid", uid))
                .andExpect(jsonPath("$.data[0].pid").value(course.getCode()))
                .andExpect(jsonPath("$.data[0].endTime").isNumber());
        video(ware).andExpect(jsonPath("$.data.videoneedpost").value("0"));
    }
}
