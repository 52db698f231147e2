/*
 * Handles SMS verification codes and WeChat profile lookup for shop members. A code is sent once
 * per mobile number and cached in Redis for three minutes, under VERIFICATION_CODE_PREFIX plus the
 * number. The check endpoint compares a submitted code with that entry and counts wrong tries in a
 * sibling ":errors" key. Both keys are deleted on success or on the fifth wrong try. The openId
 * endpoint exchanges a WeChat code for access info, then fetches the profile through WxApiUtil.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.SmsUtil;
import cn.gallatec.ott.util.WxApiUtil;
import cn.gallatec.ott.vo.MemberCheckMobileNoReq;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.exceptions.ClientException;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/shop/member")
public class ShopMemberController {

    private static final Logger log = LoggerFactory.getLogger(ShopMemberController.class);
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * While a code is still cached for the number, no new SMS goes out and ok is returned, which
     * limits resends to one per three-minute code lifetime.
     */
    @GetMapping("/verificationCode/{mobileNo}")
    public ApiResult verificationCode(@PathVariable("mobileNo") String mobileNo) {
        String code = redisTemplate.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo);
        if (StringUtils.isNotBlank(code)) return ApiResult.ok();
        try {
            // sendSms returns the generated code as its data, and a failed result is handed back
            // to the caller without caching anything.
            ApiResult<String> apiResult = SmsUtil.sendSms(mobileNo);
            if (!apiResult.getSuccess()) return apiResult;
            code = apiResult.getData();
            redisTemplate.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + mobileNo, code, 3, TimeUnit.MINUTES);
        } catch (ClientException e) {
            // A ClientException is only logged: nothing is cached and the method still falls
            // through to ok.
            log.error("send sms is error ! message : {}", e.getMessage());
        }
        return ApiResult.ok();
    }

    @PostMapping("/check/verificationCode")
    public ApiResult checkVerificationCode(@RequestBody MemberCheckMobileNoReq checkMobileNoReq) {
        if (StringUtils.isBlank(checkMobileNoReq.getCode()) ||
                StringUtils.isBlank(checkMobileNoReq.getMobileNo()))
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        String key = BaseConstant.VERIFICATION_CODE_PREFIX + checkMobileNoReq.getMobileNo();
        String cacheCode = redisTemplate.opsForValue().get(key);
        // No cached code covers three cases: the code expired, was already used, or was voided
        // after too many errors.
        if (StringUtils.isBlank(cacheCode)) return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        if (!Objects.equals(checkMobileNoReq.getCode(), cacheCode)) {
            // 验证码错误 5 次即作废, 错误次数随验证码一起过期
            long errors = redisTemplate.opsForValue().increment(key + ":errors");
            // On the first error the counter gets the code's remaining TTL, so both keys expire
            // together. For example, a code with 120 s left gives a counter that also expires in
            // 120 s.
            if (errors == 1) redisTemplate.expire(key + ":errors", redisTemplate.getExpire(key), TimeUnit.SECONDS);
            // Wrong tries one to four only count. On the fifth, the code and counter are deleted,
            // so even the right code then gets UNKNOWN_ERROR until a new one is requested.
            if (errors >= 5) redisTemplate.delete(Arrays.asList(key, key + ":errors"));
            return ApiResult.error(ApiCode.VERIFICATION_CODE_ERROR);
        }
        // 验证码只能使用一次
        redisTemplate.delete(Arrays.asList(key, key + ":errors"));
        return ApiResult.ok();
    }

    @GetMapping("/openId")
    public ApiResult openId(String code) {
        JSONObject accessObject = WxApiUtil.getWXAccessInfo(code);
        // A null access result stops here with UNKNOWN_ERROR, before any profile request is made.
        if (Objects.isNull(accessObject)) {
            return  ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        JSONObject jsonObject = WxApiUtil.getWxUserInfo(accessObject);
        // Whatever getWxUserInfo returns is wrapped as the data with no further check.
        return ApiResult.ok(jsonObject);
    }
}
