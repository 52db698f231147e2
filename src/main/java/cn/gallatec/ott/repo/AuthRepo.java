/*
 * Fetches user rights from two configured remote services by posting a param map with
 * RestTemplate. findIaasAuth returns the checked ApiResult and turns any failure into an error
 * result; findTjUnicomAuthInfo reduces its reply to an expiry Date and lets failures propagate.
 */
package cn.gallatec.ott.repo;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.IaasRequestUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 用户权益：iaas 基础平台
 */
@Service
public class AuthRepo {

    private static final Logger log = LoggerFactory.getLogger(AuthRepo.class);

    @Value("${iaas.find.auth.url}")
    private String findAuthUrl;
    @Value("${tj.unicom.auth.url}")
    private String tjUnicomAuthUrl;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 用户在有效期内的权益列表，每条含 endTime
     *
     * @param param uid, bizCode, pid, type
     * @return
     */
    public ApiResult findIaasAuth(Map<String, Object> param) {
        try {
            // A fresh requestId is generated per call; headers come from
            // IaasRequestUtils.map2HttpHeaders and the param map is the request body.
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
                {
                    put("requestId", UUID.randomUUID().toString());
                    put("bizCode", BaseConstant.BIZ_CODE);
                }
            }));
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(findAuthUrl, httpEntity, ApiResult.class);
            return IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            // Any exception, from the call or from checkIaasResult, is logged and turned into
            // SERVER_ERROR, so callers get a result, never an exception.
            log.error("iaas find auth is error!", e);
            return ApiResult.error(ApiCode.SERVER_ERROR);
        }
    }

    /**
     * 天津联通用户的权益到期时间，没有时为 null
     *
     * @param param userId, serviceId, timeStamp
     * @return
     */
    public Date findTjUnicomAuthInfo(Map<String, String> param) {
        HttpEntity<Map<String, String>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(new HashMap<String, String>() {
            {
                put("requestId", UUID.randomUUID().toString());
            }
        }));
        // No try block: connection errors and anything thrown below reach the caller.
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(tjUnicomAuthUrl, httpEntity, ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        // Unchecked cast; a non-map data payload throws ClassCastException here.
        Map<String, Object> data = (Map<String, Object>) apiResult.getData();
        // A Date only when the call succeeded and data holds a non-null endTime; every other case
        // yields null.
        if (apiResult.getSuccess() && Objects.nonNull(data) && Objects.nonNull(data.get("endTime"))) {
            // endTime is read as epoch milliseconds from its string form; non-numeric text throws
            // NumberFormatException.
            return new Date(Long.parseLong(data.get("endTime").toString()));
        }
        return null;
    }
}
