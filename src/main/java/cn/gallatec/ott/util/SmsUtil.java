/*
 * Sends a six-digit verification code by SMS through the Alibaba Cloud SDK and returns that code
 * on success. The SDK settings sit in static fields that Spring fills through the @Value setters
 * when this component is created, so the static sendSms works only after that; before then the
 * fields are null.
 */
package cn.gallatec.ott.util;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.profile.DefaultProfile;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 阿里云短信：发送验证码
 */
@Component
public class SmsUtil {

    private static final Logger log = LoggerFactory.getLogger(SmsUtil.class);

    private static final String REGION_ID = "cn-hangzhou";
    private static final String PRODUCT = "Dysmsapi";

    private static String accessKeyId;
    private static String accessKeySecret;
    private static String endpoint;
    private static String protocol;
    private static String signName;
    private static String templateCode;

    @Value("${ali.accessKeyId}")
    public void setAccessKeyId(String accessKeyId) {
        SmsUtil.accessKeyId = accessKeyId;
    }

    @Value("${ali.accessKeySecret}")
    public void setAccessKeySecret(String accessKeySecret) {
        SmsUtil.accessKeySecret = accessKeySecret;
    }

    @Value("${ali.sms.endpoint}")
    public void setEndpoint(String endpoint) {
        SmsUtil.endpoint = endpoint;
    }

    @Value("${ali.sms.protocol}")
    public void setProtocol(String protocol) {
        SmsUtil.protocol = protocol;
    }

    @Value("${ali.sms.signName}")
    public void setSignName(String signName) {
        SmsUtil.signName = signName;
    }

    @Value("${ali.sms.templateCode}")
    public void setTemplateCode(String templateCode) {
        SmsUtil.templateCode = templateCode;
    }

    /**
     * 发送 6 位随机验证码，成功时 data 为验证码
     */
    public static ApiResult<String> sendSms(String mobileNo) throws ClientException {
        String code = RandomStringUtils.randomNumeric(6);
        // Registers the configured endpoint for this region and product on each call, before the
        // client is built, so the client sends to it.
        DefaultProfile.addEndpoint(REGION_ID, PRODUCT, endpoint);
        IAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(REGION_ID, accessKeyId, accessKeySecret));
        SendSmsRequest request = new SendSmsRequest();
        // protocol must match a ProtocolType constant name exactly, otherwise valueOf throws
        // IllegalArgumentException.
        request.setSysProtocol(ProtocolType.valueOf(protocol));
        request.setPhoneNumbers(mobileNo);
        request.setSignName(signName);
        request.setTemplateCode(templateCode);
        // The code goes in as a JSON string under the key code, so leading zeros such as in 004217
        // survive.
        request.setTemplateParam("{\"code\":\"" + code + "\"}");
        // Client and transport errors are not caught and reach the caller as ClientException; only
        // a returned non-OK code is mapped below.
        SendSmsResponse response = client.getAcsResponse(request);
        if ("OK".equals(response.getCode())) {
            return ApiResult.ok(code);
        }
        log.error("send sms fail ! mobileNo : {}, code : {}, message : {}", mobileNo, response.getCode(), response.getMessage());
        // An illegal-number reply maps to MOBILE_ERROR and every other failure code to
        // OPERATION_FAIL; data stays null in both cases.
        return ApiResult.error("isv.MOBILE_NUMBER_ILLEGAL".equals(response.getCode()) ? ApiCode.MOBILE_ERROR : ApiCode.OPERATION_FAIL);
    }
}
