/*
 * Serves the payment provider's side of orders under /pay/chuangwei: five POST callbacks (contract
 * signed, one-off payment, contract cancelled, first deduction, automatic deduction) and two GET
 * endpoints that ask the provider to cancel a contract or refund an order. Each callback reads the
 * raw body through readIncommingRequestData, parses it as JSON and rejects blank required fields.
 * It then recomputes the signature with chuangWeiRepo.sign and appKey over four named fields and
 * compares it with the sent sign before any order lookup. The outbound endpoints build a parameter
 * map, sign it, add the sign and post it as JSON with the shared RestTemplate, treating only a 200
 * reply carrying code S0000 as success.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.repo.ChuangWeiRepo;
import cn.gallatec.ott.repository.ContinuousOrderRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/pay/chuangwei")
public class ChuangWeiController {

    private final static Logger log = LoggerFactory.getLogger(ChuangWeiController.class);

    /**
     * Sent as appId only in outgoing requests; the callbacks declare a local appId read from the
     * body, which shadows this field there, so the received value is what gets signed.
     */
    @Value("${pay.chuangwei.app.id}")
    private String appId;
    /**
     * Shared key given to chuangWeiRepo.sign both for checking callback signatures and for signing
     * outgoing requests, so a change affects both directions at once.
     */
    @Value("${pay.chuangwei.app.key}")
    private String appKey;
    /**
     * Endpoint that cancel posts its signed contract-cancellation request to.
     */
    @Value("${pay.chuangwei.contract.cancel.url}")
    private String contractCancelUrl;
    /**
     * Endpoint that refund posts its signed refund request to.
     */
    @Value("${pay.chuangwei.order.refund.url}")
    private String orderRefundUrl;

    @Autowired
    private OrderService orderService;
    @Autowired
    private ContinuousOrderRepository continuousOrderRepository;
    @Autowired
    private ChuangWeiRepo chuangWeiRepo;
    @Autowired
    private RestTemplate restTemplate;


    /**
     * 创维签约异步回调
     */
    @PostMapping("/signContract/notify")
    public String signContractNotify(HttpServletRequest request) throws Exception {
        // Reply sent back to the provider: result OK on success, otherwise FAIL with a short
        // remark.
        JSONObject result = new JSONObject();
        //数据
        String jsonStr = readIncommingRequestData(request);
        Map<String, String> paramJson = (Map<String, String>) JSON.parse(jsonStr);
        log.info("进入创维签约成功回调方法参数---- , jsonStr：{}", paramJson);
        String appId = paramJson.get("appId");
        String outContractNo = paramJson.get("outContractNo");
        String skyContractNo = paramJson.get("skyContractNo");
        // Passing the raw value through String.valueOf lets a timestamp that arrives as a JSON
        // number be turned into text for signing.
        String signContractTime = String.valueOf(paramJson.get("signContractTime"));
        String sign = paramJson.get("sign");
        // sign is not checked here; a missing sign is rejected later because signStr.equals(null)
        // is false.
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(outContractNo)
                || StringUtils.isBlank(skyContractNo) || StringUtils.isBlank(signContractTime)) {
            result.put("result", "FAIL");
            result.put("remark", "参数错误!");
            log.info("进入创维签约成功回调方法----参数错误");
            return result.toJSONString();
        }

        // Only these four keys are signed, and sign itself is left out; a field added by the
        // provider must be added here too or every signature comparison fails.
        Map<String, String> signParams = new HashMap<>();
        signParams.put("appId",appId);
        signParams.put("outContractNo", outContractNo);
        signParams.put("skyContractNo", skyContractNo);
        signParams.put("signContractTime", signContractTime);
        String signStr = chuangWeiRepo.sign(signParams, appKey);

        if (!signStr.equals(sign)) {
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            log.info("进入创维签约成功回调方法----验签失败");
            return result.toJSONString();
        }

        log.info("创维签约成功回调订单号：{} , 创维签约号：{}", outContractNo, skyContractNo);

        // outContractNo carries the numeric record id, the same value cancel sends; a non-numeric
        // value makes Long.valueOf throw NumberFormatException out of the handler instead of
        // producing a FAIL reply.
        ContinuousOrder continuousOrder = continuousOrderRepository.find(Long.valueOf(outContractNo));
        if (Objects.isNull(continuousOrder)) {
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            return result.toJSONString();
        }
        // The reply is OK once authPay returns; only an exception from it prevents that.
        this.chuangWeiRepo.authPay(continuousOrder);

        result.put("result", "OK");
        log.info("创维签约回调datastr1" + result.toJSONString());
        return result.toJSONString();
    }

    /**
     * 创维 支付成功异步回调
     */
    @PostMapping("/pay/notify")
    public String payNotify(HttpServletRequest request) throws Exception{
        JSONObject result = new JSONObject();
        //数据
        String jsonStr = readIncommingRequestData(request);
        // The cast is unchecked, so map values keep whatever JSON type they arrived with.
        Map<String, String> paramJson = (Map<String, String>) JSON.parse(jsonStr);
        log.info("进入创维普通支付成功回调方法参数---- , jsonStr：{}", paramJson);
        String appId = paramJson.get("appId");
        String outOrderNo = paramJson.get("outOrderNo");
        String skyOrderNo = paramJson.get("skyOrderNo");
        String payTime = String.valueOf(paramJson.get("payTime"));
        String sign = paramJson.get("sign");
        if(StringUtils.isBlank(appId) || StringUtils.isBlank(outOrderNo)
                || StringUtils.isBlank(skyOrderNo) || StringUtils.isBlank(payTime)){
            result.put("result", "FAIL");
            result.put("remark", "参数错误!");
            log.info("进入创维普通支付成功回调方法----参数错误");
            return result.toJSONString();
        }

        //验签
        Map<String, String> params = new HashMap<>();
        params.put("appId",appId);
        params.put("outOrderNo",outOrderNo);
        params.put("skyOrderNo",skyOrderNo);
        params.put("payTime",payTime);

        // Same scheme as the contract callback, but over outOrderNo, skyOrderNo and payTime
        // instead of the contract fields.
        String signStr = chuangWeiRepo.sign(params,appKey);
        if(!signStr.equals(sign)){
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            log.info("进入创维普通支付成功回调方法----验签失败");
            return result.toJSONString();
        }

        log.info("创维普通支付成功回调订单号：{} , 创维订单号：{}", outOrderNo, skyOrderNo);

        // The order is updated by our order number plus the provider's order number, which is
        // recorded with it.
        ApiResult apiResult = orderService.updateOrder(outOrderNo, skyOrderNo);

        // A null result is treated the same as an unsuccessful one, so the provider gets FAIL.
        if (Objects.nonNull(apiResult) && apiResult.getSuccess()) {
            result.put("result", "OK");
        } else {
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
        }

        log.info("创维普通支付成功回调datastr1" + result.toJSONString());
        return result.toJSONString();
    }

    /**
     * 读取流数据
     */
    public String readIncommingRequestData(HttpServletRequest request) {
        // Reads the body line by line and re-adds a newline after each line, so a body {"a":1}
        // comes back as {"a":1} followed by a newline, which the JSON parser accepts as trailing
        // whitespace.
        BufferedReader br = null;
        try {
            StringBuilder result = new StringBuilder();
            br = request.getReader();
            String line = null;
            while ((line = br.readLine()) != null) {
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so the calling handler ends with an exception
            // rather than a FAIL reply.
            throw new RuntimeException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // A failure while closing is only printed; the already built string is still
                    // returned.
                    e.printStackTrace();
                }
            }
        }
    }


    @GetMapping("/cancel/{orderId}")
    public ApiResult cancel(@PathVariable("orderId") String orderId){
        // The lookup is by the external order number, but the request sends the record's numeric
        // id as outContractNo, the value the contract callbacks later parse back with
        // Long.valueOf.
        ContinuousOrder continuousOrder = continuousOrderRepository.findByOrderId(orderId);
        if(continuousOrder == null){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        Map<String,String> param = new HashMap<>();
        param.put("appId",appId);
        param.put("outContractNo",continuousOrder.getId().toString());

        // The signature is computed before sign is added, so it covers only appId and
        // outContractNo.
        String signStr = chuangWeiRepo.sign(param, appKey);

        param.put("sign",signStr);

        log.info("创维申请解约订单号：{} " , orderId);

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);

        // The raw HttpEntity carries the map itself, which the template's message converters write
        // as the JSON body set by the content type.
        HttpEntity<String> httpEntity = new HttpEntity(param, httpHeaders);

        // With RestTemplate's default error handler, 4xx and 5xx replies throw before reaching the
        // status check.
        ResponseEntity<String> requestResult = restTemplate.postForEntity(contractCancelUrl, httpEntity, String.class);
        HttpStatus statusCode = requestResult.getStatusCode();
        if (HttpStatus.OK.equals(statusCode)) {
            log.info("request ChuangWei result : {}", JSON.toJSONString(requestResult.getBody()));
            JSONObject jsonObject = JSONObject.parseObject(requestResult.getBody());
            String code = jsonObject.getString("code");
            // Any other code, or a non-200 status, falls through to OPERATION_FAIL. Success only
            // means the provider accepted the request; this method changes no local record, and
            // the local cancellation happens in cancelContractNotify.
            if ("S0000".equals(code)) {
                log.info("创维申请解约成功jsonStr：{} ", jsonObject.toJSONString());
                return ApiResult.ok();
            }
        }
        return ApiResult.error(ApiCode.OPERATION_FAIL);
    }


    @GetMapping("/refund/{orderId}")
    public ApiResult refund(@PathVariable("orderId") String orderId){
        ContinuousOrder continuousOrder = continuousOrderRepository.findByOrderId(orderId);
        if(continuousOrder == null){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        Map<String, String> param = new HashMap<>();
        param.put("appId", appId);
        // Unlike cancel, the refund identifies the order by the path's order number, not the
        // record id.
        param.put("outOrderNo", orderId);
        // The refund amount is always the full stored price, sent as its toString text, and it is
        // part of the signed fields.
        param.put("refundMoney", continuousOrder.getPrice().toString());

        // Signed before sign is added, covering appId, outOrderNo and refundMoney.
        String signStr = chuangWeiRepo.sign(param, appKey);

        param.put("sign", signStr);

        log.info("创维申请退款订单号：{} ", orderId);

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<String> httpEntity = new HttpEntity(param, httpHeaders);

        ResponseEntity<String> requestResult = restTemplate.postForEntity(orderRefundUrl, httpEntity, String.class);
        HttpStatus statusCode = requestResult.getStatusCode();
        if (HttpStatus.OK.equals(statusCode)) {
            log.info("request ChuangWei result : {}", JSON.toJSONString(requestResult.getBody()));
            JSONObject jsonObject = JSONObject.parseObject(requestResult.getBody());
            String code = jsonObject.getString("code");
            // Same success rule as cancel: only a 200 reply whose code is S0000.
            if ("S0000".equals(code)) {
                log.info("创维申请退款成功jsonStr：{} ", jsonObject.toJSONString());
                return ApiResult.ok();
            }
        }
        return ApiResult.error(ApiCode.OPERATION_FAIL);
    }

    /**
     * 创维解约结果异步回调
     */
    @PostMapping("/cancelContract/notify")
    public String cancelContractNotify(HttpServletRequest request) throws Exception {
        JSONObject result = new JSONObject();
        log.info("进入创维解约回调方法----");
        //数据
        String jsonStr = readIncommingRequestData(request);
        Map<String, String> paramJson = (Map<String, String>) JSON.parse(jsonStr);
        log.info("进入创维首次扣款成功回调方法参数---- , jsonStr：{}", paramJson);
        String appId = paramJson.get("appId");
        String outContractNo = paramJson.get("outContractNo");
        String skyContractNo = paramJson.get("skyContractNo");
        // Signed with cancelContractTime in place of the signContractTime used for signing.
        String cancelContractTime = String.valueOf(paramJson.get("cancelContractTime"));
        String sign = paramJson.get("sign");
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(outContractNo)
                || StringUtils.isBlank(skyContractNo) || StringUtils.isBlank(cancelContractTime)) {
            result.put("result", "FAIL");
            result.put("remark", "参数错误!");
            return result.toJSONString();
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("appId",appId);
        signParams.put("outContractNo", outContractNo);
        signParams.put("skyContractNo", skyContractNo);
        signParams.put("cancelContractTime", cancelContractTime);
        String signStr = chuangWeiRepo.sign(signParams, appKey);

        // A mismatch returns FAIL before any order is touched.
        if (!signStr.equals(sign)) {
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            return result.toJSONString();
        }

        log.info("创维解约回调订单号：{} , 创维签约号：{}", outContractNo, skyContractNo);

        // The numeric id parsed from outContractNo selects the continuous order to cancel; a
        // non-numeric value throws here.
        ApiResult apiResult = orderService.cancelContinuousOrder(Long.valueOf(outContractNo));
        // The provider sees OK or FAIL only, with no remark on failure.
        if(apiResult.getSuccess()){
            result.put("result", "OK");
        }else{
            result.put("result", "FAIL");
        }

        log.info("创维解约回调result：{} ", result.toJSONString());

        return result.toJSONString();
    }

    /**
     * 创维首次扣款结果异步回调
     */
    @PostMapping("/firstDeduct/notify")
    public String firstDeductNotify(HttpServletRequest request) throws Exception {
        JSONObject result = new JSONObject();
        log.info("进入创维首次扣款回调方法----");
        //数据
        String jsonStr = readIncommingRequestData(request);
        Map<String, String> paramJson = (Map<String, String>) JSON.parse(jsonStr);
        log.info("进入创维首次扣款成功回调方法参数---- , jsonStr：{}", paramJson);
        String appId = paramJson.get("appId");
        String outOrderNo = paramJson.get("outOrderNo");
        String skyOrderNo = paramJson.get("skyOrderNo");
        String payTime = String.valueOf(paramJson.get("payTime"));
        String sign = paramJson.get("sign");
        // The required fields and the signed fields match the one-off payment callback.
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(outOrderNo)
                || StringUtils.isBlank(skyOrderNo) || StringUtils.isBlank(payTime)) {
            result.put("result", "FAIL");
            result.put("remark", "参数错误!");
            log.info("进入创维首次扣款成功回调方法参数错误---- , jsonStr：{}", paramJson);
            return result.toJSONString();
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("appId",appId);
        signParams.put("outOrderNo", outOrderNo);
        signParams.put("skyOrderNo", skyOrderNo);
        signParams.put("payTime", payTime);
        String signStr = chuangWeiRepo.sign(signParams, appKey);

        if (!signStr.equals(sign)) {
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            log.info("创维首次扣款回调验签失败" +
                    "  订单号outOrderNo：{} , 创维签约号skyOrderNo：{}", outOrderNo, skyOrderNo);
            return result.toJSONString();
        }

        log.info("创维首次扣款回调订单号：{} , 创维订单号：{}", outOrderNo, skyOrderNo);
        // The first-deduction callback locates the record by order number through findByOrderId,
        // whereas the contract callbacks look it up by numeric id.
        ContinuousOrder continuousOrder = continuousOrderRepository.findByOrderId(outOrderNo);
        if(continuousOrder == null){
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            return result.toJSONString();
        }
        // The record is updated by its id and its stored contract id, with the two middle
        // arguments null; on failure the service's message becomes the remark.
        ApiResult apiResult = orderService.updateContinuousOrder(continuousOrder.getId(), null, null, continuousOrder.getContractId());
        if(apiResult.getSuccess()){
            result.put("result", "OK");
        }else{
            result.put("result", "FAIL");
            result.put("remark", apiResult.getMessage());
        }

        log.info("创维首次扣款回调结果:{}", result.toJSONString());
        return result.toJSONString();
    }

    /**
     * 创维自动扣款成功回调
     */
    @PostMapping("/autoDeduct/notify")
    public String autoDeductNotify(HttpServletRequest request) throws Exception {
        JSONObject result = new JSONObject();
        log.info("进入创维自动扣款回调方法----");
        //数据
        String jsonStr = readIncommingRequestData(request);
        Map<String, String> paramJson = (Map<String, String>) JSON.parse(jsonStr);
        log.info("进入创维自动扣款成功回调方法参数---- , jsonStr：{}", paramJson);
        String appId = paramJson.get("appId");
        String outOrderNo = paramJson.get("outOrderNo");
        String skyOrderNo = paramJson.get("skyOrderNo");
        String payTime = String.valueOf(paramJson.get("payTime"));
        String sign = paramJson.get("sign");
        // The validation, signing and update steps repeat firstDeductNotify exactly, so a first
        // and an automatic deduction end in the same update call.
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(outOrderNo)
                || StringUtils.isBlank(skyOrderNo) || StringUtils.isBlank(payTime)) {
            result.put("result", "FAIL");
            result.put("remark", "参数错误!");
            log.info("进入创维自动扣款成功回调方法参数错误---- , jsonStr：{}", paramJson);
            return result.toJSONString();
        }

        Map<String, String> signParams = new HashMap<>();
        signParams.put("appId",appId);
        signParams.put("outOrderNo", outOrderNo);
        signParams.put("skyOrderNo", skyOrderNo);
        signParams.put("payTime", payTime);
        String signStr = chuangWeiRepo.sign(signParams, appKey);

        if (!signStr.equals(sign)) {
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            log.info("创维自动扣款回调验签失败" +
                    "  订单号outOrderNo：{} , 创维签约号skyOrderNo：{}", outOrderNo, skyOrderNo);
            return result.toJSONString();
        }

        log.info("创维自动扣款回调订单号：{} , 创维签约号：{}", outOrderNo, skyOrderNo);

        // Record found by our order number, as in firstDeductNotify; no record gives FAIL.
        ContinuousOrder continuousOrder = continuousOrderRepository.findByOrderId(outOrderNo);
        if(continuousOrder == null){
            result.put("result", "FAIL");
            result.put("remark", "验签失败!");
            return result.toJSONString();
        }
        // The same update as the first deduction: record id, two nulls and the stored contract id.
        ApiResult apiResult = orderService.updateContinuousOrder(continuousOrder.getId(), null, null, continuousOrder.getContractId());
        if(apiResult.getSuccess()){
            result.put("result", "OK");
        }else{
            result.put("result", "FAIL");
            result.put("remark", apiResult.getMessage());
        }
        log.info("创维自动扣款回调结果:{}", result.toJSONString());

        return result.toJSONString();
    }
}
