/*
 * Wraps the HTTP calls this application makes to remote order services. Those calls create,
 * update, look up, count and page orders, fetch payment QR data, and post form-encoded
 * notifications to two notify endpoints. Each call builds an HttpEntity whose headers come from
 * IaasRequestUtils.map2HttpHeaders, with a fresh random requestId, and sends it through the shared
 * injected RestTemplate. Most responses then pass through IaasRequestUtils.checkIaasResult.
 * Methods returning ApiResult catch every exception and return a preset error result. orderCount,
 * userBuyCount and getUserOrderPage catch nothing, so HTTP or cast failures reach their callers.
 */
package cn.gallatec.ott.repo;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.IaasRequestUtils;
import cn.gallatec.ott.vo.order.EfunPayVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class OrderRepo {

    private static final Logger log = LoggerFactory.getLogger(OrderRepo.class);

    @Value("${iaas.create.order.url}")
    private String orderUrl;
    /**
     * One URL serves both findOrder (GET) and update (PUT), and both fill its first URI template
     * variable with the orderId.
     */
    @Value("${iaas.update.order.url}")
    private String findOrUpdateOrderUrl;
    @Value("${iaas.pay.qrCode.url}")
    private String payQrCodeUrl;
    @Value("${iaas.find.order.count.url}")
    private String orderCountURL;
    @Value("${iaas.find.order.user.buy.count.url}")
    private String orderUserBuyCountURL;
    @Value("${iaas.find.order.page.url}")
    private String orderPageURL;
    @Value("${xyyf.order.notify.url}")
    private String xyyfNotifyUrl;
    @Value("${reader.order.notify.url}")
    private String readerNotifyUrl;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * The caller's param map becomes the request body and channel becomes the "dist" header. The
     * OPERATION_FAIL default set first is what comes back if the post or the result check throws.
     */
    public ApiResult create(Map<String, Object> param, String channel) {
        ApiResult apiResult = ApiResult.error(ApiCode.OPERATION_FAIL);
        try {
            // The anonymous HashMap subclass fills the header values inline. Because requestId is
            // a new random UUID on every call, no two requests share one.
            HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
                {
                    put("requestId", UUID.randomUUID().toString());
                    put("dist", channel);
                    put("bizCode", BaseConstant.ORDER_BIZ_CODE);
                }
            }));
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(orderUrl, httpEntity, ApiResult.class);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            log.error("iaas create order is error!", e);
        }
        return apiResult;
    }

    /**
     * Posts orderId and thirdPartOrderId as form fields. Any exception leaves the OPERATION_FAIL
     * default as the result.
     */
    public ApiResult xyyfNotify(String orderId, String thirdPartOrderId) {
        ApiResult apiResult = ApiResult.error(ApiCode.OPERATION_FAIL);
        try {
            HttpHeaders headers = new HttpHeaders();
            // With a form content type and a MultiValueMap body, RestTemplate writes the fields as
            // url-encoded key=value pairs instead of JSON.
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("orderId", orderId);
            params.add("thirdPartOrderId", thirdPartOrderId);
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, headers);
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(xyyfNotifyUrl, requestEntity, ApiResult.class);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            log.error("xyyf notify order is error!", e);
        }
        return apiResult;
    }


    /**
     * 更新订单状态成功或者失败
     *
     * @param orderId
     * @return
     */
    public ApiResult update(String orderId, String thirdPartOrderId) {
        // The body never carries the orderId, which travels only in the URL. The status sent is
        // always the literal "2", whatever the caller passes.
        Map<String, String> param = new HashMap<>(3);
        param.put("bizCode", BaseConstant.ORDER_BIZ_CODE);
        param.put("status", "2");
        param.put("thirdPartOrderId", thirdPartOrderId);
        try {
            HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
                {
                    put("requestId", UUID.randomUUID().toString());
                    put("bizCode", BaseConstant.ORDER_BIZ_CODE);
                }
            }));
            // PUT is used through exchange because postForEntity cannot send it. orderId is the
            // URI variable that fills the order URL template.
            ResponseEntity<ApiResult> requestResult = restTemplate.exchange(findOrUpdateOrderUrl, HttpMethod.PUT, httpEntity, ApiResult.class, orderId);
            ApiResult parseResult = IaasRequestUtils.checkIaasResult(requestResult);
            log.info("请求基础平台 ： orderId : {} , result : {}", JSON.toJSONString(orderId), JSON.toJSONString(parseResult));
            return parseResult;
        } catch (Exception e) {
            log.error("update order is error", e);
            // Unlike create, a failure here is logged and a fresh OPERATION_FAIL result is built
            // inside the catch.
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
    }

    /**
     * 二维码链接获取
     *
     * @return
     */
    public ApiResult qrCode(EfunPayVO efunPayVO) {
        // The whole payment object is logged as JSON before the request is sent.
        log.info("getQrCode EfunPayVO={} ", JSON.toJSONString(efunPayVO));
        ApiResult apiResult = null;
        try {
            HttpEntity<String> httpEntity = new HttpEntity(efunPayVO, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
                {
                    put("requestId", UUID.randomUUID().toString());
                }
            }));
            // The response is read as a raw JSONObject and wrapped with ApiResult.ok, which works
            // because JSONObject is a Map. It skips checkIaasResult, so any body the service
            // returns is reported as success data.
            ResponseEntity<JSONObject> requestResult = restTemplate.postForEntity(payQrCodeUrl, httpEntity, JSONObject.class);
            apiResult = ApiResult.ok((Map) requestResult.getBody());
            log.info(JSON.toJSONString(apiResult));
        } catch (Exception e) {
            log.error("iaas getQrCode is error!", e);
            // Failures here give SERVER_ERROR, not the OPERATION_FAIL used by the other calls.
            apiResult = ApiResult.error(ApiCode.SERVER_ERROR);
        }
        return apiResult;
    }

    public ApiResult findOrder(String orderId) {
        // The default is UNKNOWN_ERROR, and it is returned unchanged if the GET or the check
        // throws.
        ApiResult apiResult = ApiResult.error(ApiCode.UNKNOWN_ERROR);
        try {
            ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(findOrUpdateOrderUrl, ApiResult.class, orderId);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            log.error("iaas create order is error!", e);

        }
        return apiResult;
    }

    public List<Map<String, Object>> orderCount(String bizCode, String beginTime, String endTime) {
        Map<String, Object> param = new HashMap<>(3);
        param.put("beginTime", beginTime);
        param.put("endTime", endTime);
        param.put("bizCode", bizCode);
        // With a Map argument, getForEntity substitutes these values only into placeholders of the
        // same names in orderCountURL. Nothing is sent as a body.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(orderCountURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        // Returns null when the call is unsuccessful or carries no data, so callers must check for
        // null. If the data is not a List, the cast throws ClassCastException.
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            return (List<Map<String, Object>>) apiResult.getData();
        }
        return null;
    }

    /**
     * 用户一段时间内是否购买过当前课程
     *
     * @param uidList
     * @param pid
     * @param endTime
     * @return
     */
    public Integer userBuyCount(List<String> uidList, String pid, String endTime) {
        StringBuilder sb = new StringBuilder();
        uidList.forEach(uid -> {
            sb.append(uid).append(",");
        });
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Map<String, Object> param = new HashMap<>(3);
        // The uid list goes into the JSON body as an array. The comma-joined builder above plays
        // no part in the request.
        param.put("uidList", uidList);
        param.put("pid", pid);
        param.put("endTime", endTime);
        HttpEntity<String> httpEntity = new HttpEntity(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
            {
                put("requestId", UUID.randomUUID().toString());
            }
        }));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(orderUserBuyCountURL, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            // The data's string form is parsed with NumberUtils.createInteger. For example, data 3
            // becomes "3", which gives 3. A decimal string such as "3.0" throws
            // NumberFormatException.
            return NumberUtils.createInteger(apiResult.getData().toString());
        }
        // A failed or empty response returns 0, which looks the same as "bought nothing".
        return 0;
    }

    /**
     * 用户订单分页
     *
     * @param uid
     * @param bizCode
     * @param pageNum
     * @param pageSize
     */
    public List<HashMap<String, String>> getUserOrderPage(String uid, String bizCode, Integer pageNum, Integer pageSize) {
        Map<String, Object> param = new HashMap<>(4);
        param.put("uid", uid);
        param.put("bizCode", bizCode);
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        // As in orderCount, the map values fill same-named placeholders in orderPageURL. pageNum
        // and pageSize are turned into text in the URL.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(orderPageURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {

            // The cast assumes the response data arrives as a LinkedHashMap, and it throws if it
            // does not.
            HashMap<String, Object> data = (LinkedHashMap) apiResult.getData();
            List<HashMap<String, String>> list = new ArrayList<>();
            // Only the value under the key "list" is kept. For example,
            // {"total":12,"list":[{...},{...}]} returns the two maps. A successful response
            // without "list" returns an empty list, while null comes back only when the call
            // failed or had no data.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if ("list".equals(entry.getKey())) {
                    list = (List<HashMap<String, String>>) entry.getValue();
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Same form post as xyyfNotify but sent to readerNotifyUrl. The payOrderId is sent under the
     * field name thirdPartOrderId.
     */
    public ApiResult readerNotify(String orderId, String payOrderId) {
        ApiResult apiResult = ApiResult.error(ApiCode.OPERATION_FAIL);
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("orderId", orderId);
            params.add("thirdPartOrderId", payOrderId);
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, headers);
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(readerNotifyUrl, requestEntity, ApiResult.class);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            log.error("reader notify order is error!", e);
        }
        return apiResult;
    }
    
}
