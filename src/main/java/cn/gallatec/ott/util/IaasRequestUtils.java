/*
 * Helpers for calls to the iaas platform: building JSON request headers, reducing a response
 * entity to its ApiResult, and assembling the order parameter map that carries its own entitlement
 * entry.
 */
package cn.gallatec.ott.util;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * 请求 iaas 基础平台
 */
public class IaasRequestUtils {

    /**
     * 请求头：json 正文加上给定的头
     */
    public static HttpHeaders map2HttpHeaders(Map<String, String> map) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Entries are applied after the JSON content type, so a Content-Type key in map replaces
        // it, and set overwrites any earlier value for the same name; a null map throws
        // NullPointerException.
        map.forEach(headers::set);
        return headers;
    }

    /**
     * 平台的返回结果；没有正常返回时为服务端错误
     */
    public static ApiResult checkIaasResult(ResponseEntity<ApiResult> responseEntity) {
        // Any of these four conditions yields SERVER_ERROR; a body whose success is false passes
        // through unchanged, so callers still have to check success themselves.
        if (responseEntity == null || !responseEntity.getStatusCode().is2xxSuccessful()
                || responseEntity.getBody() == null || responseEntity.getBody().getSuccess() == null) {
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
        return responseEntity.getBody();
    }

    /**
     * 下单参数：订单支付后（status 为 "2"）开通 authList 中的权益
     */
    public static Map<String, Object> authOrderParam(String uid, String pid, String title, Integer addDays,
                                                     Long price, String status) {
        Map<String, Object> authParam = new HashMap<>();
        authParam.put("bizCode", BaseConstant.BIZ_CODE);
        authParam.put("uid", uid);
        authParam.put("pid", pid);
        authParam.put("type", "0");
        authParam.put("title", title);
        authParam.put("addDays", addDays);
        // param starts as a copy of authParam, so overriding bizCode and adding the order fields
        // here leaves the single entry in authList with BIZ_CODE and without gid, price, status or
        // insertAuth.
        Map<String, Object> param = new HashMap<>(authParam);
        param.put("bizCode", BaseConstant.ORDER_BIZ_CODE);
        param.put("gid", pid);
        param.put("price", price);
        param.put("status", status);
        param.put("insertAuth", "true");
        param.put("authList", Arrays.asList(authParam));
        return param;
    }
}
