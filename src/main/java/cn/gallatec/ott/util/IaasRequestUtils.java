package cn.gallatec.ott.util;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;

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
        map.forEach(headers::set);
        return headers;
    }

    /**
     * 平台的返回结果；没有正常返回时为服务端错误
     */
    public static ApiResult checkIaasResult(ResponseEntity<ApiResult> responseEntity) {
        if (responseEntity == null || !responseEntity.getStatusCode().is2xxSuccessful()
                || responseEntity.getBody() == null || responseEntity.getBody().getSuccess() == null) {
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
        return responseEntity.getBody();
    }
}
