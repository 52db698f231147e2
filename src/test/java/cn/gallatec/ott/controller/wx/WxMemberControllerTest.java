/*
 * Tests the WeChat mini-program member endpoints through MockMvc. Login is driven end to end:
 * session obtains an openid and session_key for a code, and loginRegister encrypts a user JSON
 * with that key and sends it back. The tests check that registration is idempotent, that a key the
 * server did not issue is refused, and that profile and play-log calls identify the member only by
 * the uid header. Members and history rows are saved directly through the repositories.
 */
package cn.gallatec.ott.controller.wx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Member;
import cn.gallatec.ott.entity.MemberHistory;
import cn.gallatec.ott.enums.HistoryTypeEnum;
import cn.gallatec.ott.repository.MemberHistoryRepository;
import cn.gallatec.ott.repository.MemberRepository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WxMemberControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private MemberRepository memberRepository;
    @Autowired
    private MemberHistoryRepository memberHistoryRepository;

    /**
     * JUnit Jupiter makes a new instance for each test method by default, so each test gets its
     * own uid.
     */
    private final String uid = "m" + System.nanoTime();

    /**
     * Returns the data object of the openId response, from which callers read openid and
     * session_key.
     */
    private JSONObject session(String code) throws Exception {
        String body = mockMvc.perform(get("/wx/member/openId").param("code", code))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(body).getJSONObject("data");
    }

    @Test
    void aCodeGivesTheSameOpenIdAndANewSessionKey() throws Exception {
        String code = "c" + System.nanoTime();
        JSONObject first = session(code);
        JSONObject second = session(code);
        assertEquals(first.getString("openid"), second.getString("openid"));
        // The same code maps to one openid, but each call must issue a different session_key.
        assertNotEquals(first.getString("session_key"), second.getString("session_key"));
    }

    /**
     * 小程序登录：用户数据以 session_key 做 AES/CBC 加密
     */
    private String loginRegister(JSONObject session, String userData) throws Exception {
        // The same IV bytes are sent Base64-encoded as the iv parameter, so the endpoint can
        // decrypt with them.
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The decoded session_key is the AES key. init throws unless it is 16, 24 or 32 bytes
        // long.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(session.getString("session_key")), "AES"),
                new IvParameterSpec(iv));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(userData.getBytes(StandardCharsets.UTF_8)));
        // The raw body is returned because callers read either data.member or an error code from
        // it.
        return mockMvc.perform(get("/wx/member/loginRegister").param("encryptedData", encrypted)
                        .param("sessionKey", session.getString("session_key")).param("iv", Base64.getEncoder().encodeToString(iv)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void theWeChatUserIsRegisteredOnceThenLoggedIn() throws Exception {
        JSONObject session = session("c" + System.nanoTime());
        String unionId = "u" + System.nanoTime();
        String userData = "{\"openId\":\"" + session.getString("openid") + "\",\"unionId\":\"" + unionId
                + "\",\"nickName\":\"小明\",\"gender\":1}";
        JSONObject member = JSON.parseObject(loginRegister(session, userData)).getJSONObject("data").getJSONObject("member");
        assertEquals("小明", member.getString("nickName"));
        // A second login with the same data must return the member created by the first one, with
        // the same uid.
        String again = loginRegister(session, userData);
        assertEquals(member.getString("uid"), JSON.parseObject(again).getJSONObject("data").getJSONObject("member").getString("uid"));

        // The CMS search by unionId finds exactly one member, so no duplicate was registered.
        mockMvc.perform(get("/cms/member").param("unionId", unionId))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].uid").value(member.getString("uid")));
        // Payload that decrypts but has no unionId is refused with 703.
        String noUnionId = loginRegister(session, "{\"openId\":\"" + session.getString("openid") + "\"}");
        assertEquals(703, JSON.parseObject(noUnionId).getIntValue("code"));
    }

    @Test
    void onlyTheSessionKeyWeChatGaveLogsItsOwnOpenIdIn() throws Exception {
        JSONObject session = session("c" + System.nanoTime());
        JSONObject own = new JSONObject();
        // A well-formed key that the openId endpoint never issued.
        own.put("session_key", Base64.getEncoder().encodeToString(new byte[16]));
        // Data encrypted with a key the server did not issue gets 401.
        assertEquals(401, JSON.parseObject(loginRegister(own, "{\"openId\":\"o1\",\"unionId\":\"u1\"}")).getIntValue("code"));
        // With an issued key but an openId ("o1") that is not that session's openid, the login is
        // also refused with 401.
        assertEquals(401, JSON.parseObject(loginRegister(session, "{\"openId\":\"o1\",\"unionId\":\"u1\"}")).getIntValue("code"));
    }

    @Test
    void theMemberReadsAndUpdatesItsProfile() throws Exception {
        Member member = new Member();
        member.setUid(uid);
        member.setNickName("小明");
        memberRepository.save(member);

        // The uid header selects the member, and the update answers with the id of the saved row.
        mockMvc.perform(put("/wx/member").header("uid", uid).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"nickName\":\"小红\",\"gender\":2}"))
                .andExpect(jsonPath("$.data.id").value(member.getId()));
        mockMvc.perform(get("/wx/member").header("uid", uid))
                .andExpect(jsonPath("$.data.nickName").value("小红"))
                .andExpect(jsonPath("$.data.gender").value(2));
        // An unknown uid gives 506.
        mockMvc.perform(get("/wx/member").header("uid", "x" + uid)).andExpect(jsonPath("$.code").value(506));
        // uid as a query parameter instead of a header also gives 506, so only the header
        // identifies the member.
        mockMvc.perform(get("/wx/member").param("uid", uid)).andExpect(jsonPath("$.code").value(506));
        // A cross-origin request is answered with Access-Control-Allow-Credentials false.
        mockMvc.perform(get("/wx/member").header("Origin", "http://a.example"))
                .andExpect(header().string("Access-Control-Allow-Credentials", "false"));
    }

    @Test
    void playLogIsTheMembersHistory() throws Exception {
        MemberHistory history = new MemberHistory();
        history.setUid(uid);
        history.setWareTitle("第一课");
        history.setType(HistoryTypeEnum.COURSE);
        memberHistoryRepository.save(history);

        // The play log lists the member's history rows; this uid has exactly one.
        mockMvc.perform(get("/wx/member/playLog").header("uid", uid))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].wareTitle").value("第一课"));
        // Without the uid header, both with nothing and with uid only as a query parameter, the
        // play log answers 400, not the 506 of the profile endpoint.
        mockMvc.perform(get("/wx/member/playLog")).andExpect(jsonPath("$.code").value(400));
        mockMvc.perform(get("/wx/member/playLog").param("uid", uid)).andExpect(jsonPath("$.code").value(400));
    }
}
