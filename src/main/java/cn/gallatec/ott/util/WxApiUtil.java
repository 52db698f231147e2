/*
 * Exchanges a WeChat web-authorization code for an access token and openid, then uses both to
 * fetch the user's profile, so getWXAccessInfo runs first and its result goes to getWxUserInfo.
 * App id, secret and both URL templates are static fields filled by Spring through the @Value
 * setters, so the static methods need this component created first.
 */
package cn.gallatec.ott.util;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 微信网页授权接口
 */
@Component
public class WxApiUtil {

    private static String appid;
    private static String secret;
    private static String accessTokenUrl;
    private static String userInfoUrl;

    @Value("${wx.gallatec.appid.xcx}")
    public void setAppid(String appid) {
        WxApiUtil.appid = appid;
    }

    @Value("${wx.gallatec.secret.xcx}")
    public void setSecret(String secret) {
        WxApiUtil.secret = secret;
    }

    @Value("${wx.login.access.token.url}")
    public void setAccessTokenUrl(String accessTokenUrl) {
        WxApiUtil.accessTokenUrl = accessTokenUrl;
    }

    @Value("${wx.login.user.info.url}")
    public void setUserInfoUrl(String userInfoUrl) {
        WxApiUtil.userInfoUrl = userInfoUrl;
    }

    /**
     * 微信接口是否调用成功（没有 errcode 或 errcode 为 0）
     */
    public static boolean isWeixinRequestSuccess(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.getIntValue("errcode") == 0;
    }

    /**
     * 用授权 code 换取 access_token 与 openid
     */
    public static JSONObject getWXAccessInfo(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        // The {APPID}, {SECRET} and {CODE} placeholders are replaced literally; a null appid or
        // secret makes replace throw NullPointerException.
        String requestUrl = accessTokenUrl.replace("{APPID}", appid)
                .replace("{SECRET}", secret)
                .replace("{CODE}", code);
        JSONObject jsonObject = JSONObject.parseObject(HttpUtils.doRequest(requestUrl, "GET"));
        // A failed request gives a null body from HttpUtils, so a missing object and a nonzero
        // errcode both come back as null here.
        return isWeixinRequestSuccess(jsonObject) ? jsonObject : null;
    }

    /**
     * 用 access_token 与 openid 获取用户信息
     */
    public static JSONObject getWxUserInfo(JSONObject accessJson) {
        // accessJson must be non-null, normally the result of getWXAccessInfo; a null argument
        // throws NullPointerException.
        String openid = accessJson.getString("openid");
        String accessToken = accessJson.getString("access_token");
        if (StringUtils.isEmpty(openid) || StringUtils.isEmpty(accessToken)) {
            return null;
        }
        String requestUrl = userInfoUrl.replace("{ACCESS_TOKEN}", accessToken)
                .replace("{OPENID}", openid);
        JSONObject jsonObject = JSONObject.parseObject(HttpUtils.doRequest(requestUrl, "GET"));
        return isWeixinRequestSuccess(jsonObject) ? jsonObject : null;
    }
}
