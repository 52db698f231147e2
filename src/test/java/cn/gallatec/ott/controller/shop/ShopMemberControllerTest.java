/*
 * Drives the shop member endpoints through MockMvc inside the full Spring context and reads or
 * seeds verification codes directly in Redis under VERIFICATION_CODE_PREFIX plus the mobile
 * number. Each test builds its own number from System.nanoTime, so keys from earlier runs are
 * unlikely to interfere. The check tests store a known code themselves instead of requesting one.
 */
package cn.gallatec.ott.controller.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.util.BaseConstant;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ShopMemberControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Test
    void aCodeIsSentOnceInThreeMinutes() throws Exception {
        // For a non-negative nanoTime the suffix has eight digits, e.g. 123456789012 % 90000000 =
        // 66789012, plus 10000000 gives 76789012 and the number 13976789012.
        String mobileNo = "139" + (System.nanoTime() % 90000000 + 10000000);
        String key = BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo;
        mockMvc.perform(get("/shop/member/verificationCode/" + mobileNo)).andExpect(jsonPath("$.success").value(true));
        String code = redisTemplate.opsForValue().get(key);
        // getExpire is in seconds, so more than 170 means the code was stored with about three
        // minutes to live.
        assertTrue(code.matches("\\d{6}") && redisTemplate.getExpire(key) > 170);

        // A repeat request inside the window still succeeds but must leave the stored code
        // unchanged.
        mockMvc.perform(get("/shop/member/verificationCode/" + mobileNo)).andExpect(jsonPath("$.success").value(true));
        assertEquals(code, redisTemplate.opsForValue().get(key));

        // A four-digit number is rejected with 506.
        mockMvc.perform(get("/shop/member/verificationCode/1234")).andExpect(jsonPath("$.code").value(506));
    }

    @Test
    void onlyTheKeptCodeChecks() throws Exception {
        String mobileNo = "138" + (System.nanoTime() % 90000000 + 10000000);
        redisTemplate.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo, "123456", 3, TimeUnit.MINUTES);
        // Each pair is the code sent and the expected response code, and the order matters: a
        // wrong code gives 556, an empty one 400, the right one 200, and the same right code again
        // 500 because it is not accepted twice.
        for (String[] check : new String[][]{{"654321", "556"}, {"", "400"}, {"123456", "200"}, {"123456", "500"}}) {
            mockMvc.perform(post("/shop/member/check/verificationCode").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"mobileNo\":\"" + mobileNo + "\",\"code\":\"" + check[0] + "\"}"))
                    .andExpect(jsonPath("$.code").value(Integer.parseInt(check[1])));
        }
    }

    @Test
    void fiveWrongCodesSpendTheCode() throws Exception {
        String mobileNo = "137" + (System.nanoTime() % 90000000 + 10000000);
        redisTemplate.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo, "123456", 3, TimeUnit.MINUTES);
        // The five one-character codes each fail with 556. The sixth, the correct code, then gets
        // 500, so five failures use up the code.
        for (String code : new String[]{"1", "2", "3", "4", "5", "123456"}) {
            mockMvc.perform(post("/shop/member/check/verificationCode").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"mobileNo\":\"" + mobileNo + "\",\"code\":\"" + code + "\"}"))
                    .andExpect(jsonPath("$.code").value(code.length() == 1 ? 556 : 500));
        }
    }

    @Test
    void openIdComesFromWeChat() throws Exception {
        mockMvc.perform(get("/shop/member/openId").param("code", "c" + System.nanoTime()))
                .andExpect(jsonPath("$.data.openid").isNotEmpty());
        // Without the code parameter the call must report success false.
        mockMvc.perform(get("/shop/member/openId")).andExpect(jsonPath("$.success").value(false));
    }
}
