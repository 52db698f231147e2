/*
 * Calls a remote user-center service to log in, register and bind a mobile number, and calls the
 * Aliyun number-authentication API to exchange an access token for a phone number. Login and
 * register bodies share one shape: entry plus entryType. entryType is "1" for the mobile methods,
 * "2" with openId and unionId, and "3" with a userKey. bindMobile chains two calls: it first logs
 * in to obtain a token and uid, then posts the bind request to a URL built with that uid. Login
 * responses hold a list of user maps of which the first is used, while register and bind return a
 * single map. Only getMobile catches exceptions, so HTTP failures elsewhere reach the caller.
 */
package cn.gallatec.ott.repo;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.util.IaasRequestUtils;

import com.alibaba.fastjson.JSON;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dypnsapi.model.v20170525.GetMobileRequest;
import com.aliyuncs.dypnsapi.model.v20170525.GetMobileResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.exceptions.ServerException;
import com.aliyuncs.profile.DefaultProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

@Service
public class UserRepo {

    private static final Logger log = LoggerFactory.getLogger(UserRepo.class);
    @Value("${iaas.ucenter.login.url}")
    private String loginUrl;
    @Value("${iaas.ucenter.register.url}")
    private String registerUrl;
    @Value("${iaas.ucenter.bind.mobile.url}")
    private String bindMobileUrl;
    /**
     * Both Aliyun credentials are read once at startup and used to build a new client on every
     * getMobile call.
     */
    @Value("${ali.accessKeyId}")
    private String accessKeyId;
    @Value("${ali.accessKeySecret}")
    private String accessKeySecret;//AccessKeySecret

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Sends openId as entry and unionId as wechatUnionId with entryType "2". Returns the first
     * user map, or null.
     */
    public Map<String, String> wxLogin(String channel, String openId, String unionId) {
        HttpEntity<String> httpEntity = fillLoginOrRegisterHttpEntity(channel, openId, unionId,"2");
        return login(httpEntity);
    }

    /**
     * The userKey is the entry and unionId is null, with entryType "3".
     */
    public Map<String, String> userKeyLogin(String channel, String userKey) {
        HttpEntity<String> httpEntity = fillLoginOrRegisterHttpEntity(channel, userKey, null,"3");
        return login(httpEntity);
    }

    /**
     * Builds the same entity as wxLogin but posts it to registerUrl.
     */
    public Map<String, String> wxRegister(String channel, String openId, String unionId) {
        HttpEntity<String> httpEntity = fillLoginOrRegisterHttpEntity(channel, openId, unionId, "2");
        return register(httpEntity);
    }

    public Map<String, String> userKeyRegister(String channel, String userKey) {
        HttpEntity<String> httpEntity = fillLoginOrRegisterHttpEntity(channel, userKey, null, "3");
        return register(httpEntity);
    }

    /**
     * Login must succeed first, because it supplies the token and uid. A null or empty login
     * result stops the method before the bind call is made.
     */
    public Map<String, String> bindMobile(String channel, String openId, String unionId, String mobileNo) {
        HttpEntity<String> httpEntity = fillLoginOrRegisterHttpEntity(channel, openId, unionId, "2");
        Map<String, String> userInfo = login(httpEntity);
        if (CollectionUtils.isEmpty(userInfo)) {
            return null;
        }
        String token = userInfo.get("token");
        String uid = userInfo.get("uid");
        HttpEntity<String> bindHttpEntity = fillBindMobileHttpEntity(token, mobileNo);
        return bindMobile(bindHttpEntity, uid);
    }

    /**
     * 数据包装 绑定手机号数据
     *
     * @param token
     * @param mobileNo
     * @return
     */
    private HttpEntity<String> fillBindMobileHttpEntity(final String token, final String mobileNo) {
        Map<String, Object> param = new HashMap<>(2);
        param.put("token", token);//微信授权token
        param.put("text", mobileNo);//手机号
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
            {
                put("requestId", UUID.randomUUID().toString());
            }
        }));
        return httpEntity;
    }

    private Map<String, String> bindMobile(HttpEntity<String> httpEntity, String uid) {
        // {UID} is replaced as plain text rather than through RestTemplate template expansion. If
        // the login map has no "uid", replace receives null and throws NullPointerException.
        String url = bindMobileUrl.replace("{UID}", uid);
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(url, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        log.info("loginUrl request param : {} ;result : {}", httpEntity.getBody(), JSON.toJSONString(apiResult));
        // The cast runs before the success check, so the map can be null. It is returned only when
        // the call succeeded.
        Map<String, String> map = (Map<String, String>) apiResult.getData();
        if (apiResult.getSuccess() && !Objects.isNull(map)) {
            return map;
        }
        return null;
    }

    private Map<String, String> login(HttpEntity<String> httpEntity) {
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(loginUrl, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        log.info("loginUrl request param : {} ;result : {}", httpEntity.getBody(), JSON.toJSONString(apiResult));
        // The cast needs the data to be an ArrayList. When the call succeeds with a non-empty
        // list, only element 0 is returned.
        List<Map<String, String>> list = (ArrayList<Map<String, String>>) apiResult.getData();
        if (apiResult.getSuccess() && !Objects.isNull(list) && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 数据包装 openId 微信登录 userKey ott 登录注册
     *
     * @param dist
     * @param entry
     * @param entryType 2 wx 3 userKey
     * @return
     */
    private HttpEntity<String> fillLoginOrRegisterHttpEntity(final String dist, String entry, String unionId, String entryType) {
        Map<String, Object> param = new HashMap<>(3);
        param.put("entry", entry);
        param.put("entryType", entryType);
        // The wechatUnionId key is put even when unionId is null, as it is for user-key entries.
        param.put("wechatUnionId", unionId);
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
            {
                put("dist", dist);
                put("requestId", UUID.randomUUID().toString());
            }
        }));
        return httpEntity;
    }

    private Map<String, String> register(HttpEntity<String> httpEntity) {
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(registerUrl, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        log.info("register request openId : {} ;result : {}", httpEntity.getBody(), JSON.toJSONString(apiResult));
        // Only this method checks apiResult itself for null before reading success.
        if (!Objects.isNull(apiResult) && apiResult.getSuccess()) {
            Map<String, String> userInfo = (Map<String, String>) apiResult.getData();
            // A successful response whose data map is empty is treated as failure and gives null.
            if (CollectionUtils.isEmpty(userInfo)) {
                return null;
            }
            return userInfo;
        }
        return null;
    }

    /**
     * Registers with entryType "1" and the channel as the "dist" header. The checked result is
     * returned as is, with no exception handling.
     */
    public ApiResult registerByMobile(String mobile, String channelCode) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId", UUID.randomUUID().toString());
        headMap.put("dist", channelCode);
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);

        Map<String, String> param = new HashMap<>();
        param.put("entry", mobile);
        param.put("entryType", "1");
        HttpEntity<String> httpEntity = new HttpEntity(param, httpHeaders);
        log.info("param:{}", JSON.toJSONString(param));
        log.info("httpHeaders:{}", JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(registerUrl, httpEntity, ApiResult.class);
        return IaasRequestUtils.checkIaasResult(requestResult);
    }

    public ApiResult loginByMobile(String mobile) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("requestId", UUID.randomUUID().toString());
        HttpHeaders httpHeaders = IaasRequestUtils.map2HttpHeaders(headMap);

        Map<String, String> param = new HashMap<>();
        param.put("entry", mobile);
        param.put("entryType", "1");
        // ckpasswd is always sent as the text "false". This request carries no "dist" header.
        param.put("ckpasswd", "false");
        HttpEntity<String> httpEntity = new HttpEntity(param, httpHeaders);
        log.info("param:{}", JSON.toJSONString(param));
        log.info("httpHeaders:{}", JSON.toJSONString(httpHeaders));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(loginUrl, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        List<Map<String, String>> userInfo = (ArrayList<Map<String, String>>) apiResult.getData();
        if (apiResult.getSuccess() && !Objects.isNull(userInfo) && !userInfo.isEmpty()) {
            Map<String, String> userMap = userInfo.get(0);
            // An empty first user map gives NO_MOBILE. A failed call, no data or an empty list
            // gives OPERATION_FAIL.
            if (CollectionUtils.isEmpty(userMap)) {
                return ApiResult.error(ApiCode.NO_MOBILE);
            }
            return ApiResult.ok(userMap);
        }
        return ApiResult.error(ApiCode.OPERATION_FAIL);
    }

    /**
     * 获取手机号
     *
     * @param accessToken
     * @param outId
     */
    public ApiResult getMobile(String accessToken, String outId) {
        // A new profile and client are built on every call with a fixed region, and the request
        // below uses the same region.
        DefaultProfile profile = DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret);
        IAcsClient client = new DefaultAcsClient(profile);

        GetMobileRequest request = new GetMobileRequest();
        request.setRegionId("cn-hangzhou");
        //必填:获取手机号码的凭证
        request.setAccessToken(accessToken);
        //可选:外部流水号
        request.setOutId(outId);
        log.info("Request = accessToken:{}，outId：{}，");

        try {
            // In the Aliyun SDK, ServerException extends ClientException, so it must be caught
            // first or the second catch would not compile. Both catches return SERVER_ERROR, so
            // callers cannot tell which one occurred.
            GetMobileResponse response = client.getAcsResponse(request);
            log.info("Response = mobile:{}，", response.getGetMobileResultDTO().getMobile());
            return ApiResult.ok(response.getGetMobileResultDTO().getMobile());
        } catch (ServerException e) {
            e.printStackTrace();
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.SERVER_ERROR);
        } catch (ClientException e) {
            System.out.println("ErrCode:" + e.getErrCode());
            System.out.println("ErrMsg:" + e.getErrMsg());
            System.out.println("RequestId:" + e.getRequestId());
            log.error("{},ErrCode:{}，ErrMsg：{},RequestId:{}",e.getMessage(), e.getErrCode(), e.getErrMsg(),e.getRequestId());
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
    }

}
