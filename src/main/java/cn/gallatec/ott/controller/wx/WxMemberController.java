/*
 * Handles WeChat mini-program login, profile read and update, and play history under /wx/member.
 * getOpenId calls WeChat's jscode exchange and caches the returned session_key in Redis for one
 * day, mapped to its openid. saveUser accepts only a sessionKey found in that cache. It decrypts
 * the user data with that key using AES/CBC/PKCS7Padding and requires the decrypted openId to
 * match the cached one before calling loginOrRegister. So getOpenId must come before loginRegister
 * for the same session. Profile and history endpoints identify the caller by the uid header.
 */
package cn.gallatec.ott.controller.wx;

import cn.gallatec.ott.entity.Member;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.MemberHistoryService;
import cn.gallatec.ott.service.MemberService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.HttpUtils;
import cn.gallatec.ott.util.IpUtils;
import cn.gallatec.ott.util.WxApiUtil;
import cn.gallatec.ott.vo.MemberLoginReq;

import com.alibaba.fastjson.JSONObject;
import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.security.Key;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * User Controller
 **/
@RestController
@RequestMapping("/wx/member")
public class WxMemberController {

  private static final Logger log = LoggerFactory.getLogger(WxMemberController.class);
  /**
   * 算法
   */
  final String KEY_ALGORITHM = "AES";

  /**
   * 加解密算法/模式/填充方式
   */
  final String algorithmStr = "AES/CBC/PKCS7Padding";

  /**
   * appid and secret are substituted into both the jscode template and the OAuth access-token
   * template.
   */
  @Value("${wx.gallatec.appid.xcx}")
  String appid;
  @Value("${wx.gallatec.secret.xcx}")
  String secret;

  /**
   * The {APPID}, {SECRET} and {CODE} placeholders in this template are filled with String.replace
   * in getWXAccessInfo.
   */
  @Value("${wx.login.access.token.url}")
  String accessTokenUrl;

  @Value("${wx.login.user.info.url}")
  String userInfoUrl;

  /**
   * getOpenId fills the {APPID}, {SECRET} and {JSCODE} placeholders in this template.
   */
  @Value("${wx.gallatec.jscode.url}")
  private String url;

  @Autowired
  RedisTemplate<String, String> redisTemplate;

  @Autowired
  MemberService memberService;

  @Autowired
  private MemberHistoryService memberHistoryService;


  @InitBinder
  public void initBinder(ServletRequestDataBinder binder) {
    // 注册日期格式转换
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // The true flag lets an empty date string bind as null. Any other date must match yyyy-MM-dd
    // HH:mm:ss or binding fails.
    binder.registerCustomEditor(Date.class, new CustomDateEditor(sdf, true));
  }

  @PutMapping()
  @ResponseBody
  public ApiResult updateUser(@RequestHeader(name = "uid") String uid, @RequestBody Member member) {
    // The uid header overrides any uid in the body, so only the member named in the header is
    // updated.
    member.setUid(uid);
    return memberService.updateMember(member);
  }

  @GetMapping()
  @ResponseBody
  public ApiResult getUser(@RequestHeader(name = "uid", required = false) String uid) {
    // The uid header is optional, so without it the service receives null.
    return memberService.info(uid);
  }


  @GetMapping("/openId")
  @ResponseBody
  public ApiResult getOpenId(String code) {
    // code must be present, because replace with a null replacement throws NullPointerException.
    String requestUrl = url.replace("{APPID}", appid)
        .replace("{SECRET}", secret)
        .replace("{JSCODE}", code);
    String response = HttpUtils.doRequest(requestUrl, "GET");
    // fastjson returns null for an empty response, which is why the checks below test jsonObject
    // for null.
    JSONObject jsonObject = JSONObject.parseObject(response);
    // 响应中含有 session_key，只记录 openid
    log.info("get openId resp, openid : {}", jsonObject == null ? null : jsonObject.getString("openid"));
    // 记下微信下发的 session_key 及其 openid，登录时只认它
    if (jsonObject != null && jsonObject.getString("session_key") != null && jsonObject.getString("openid") != null)
      redisTemplate.opsForValue().set(BaseConstant.WX_SESSION_KEY_PREFIX + jsonObject.getString("session_key"), jsonObject.getString("openid"), 1, TimeUnit.DAYS);
    // The whole WeChat response goes back to the client, including the session_key it later sends
    // to loginRegister.
    return ApiResult.ok(jsonObject);
  }

  @GetMapping("/loginRegister")
  public ApiResult saveUser(HttpServletRequest request, String encryptedData, String sessionKey, String iv) {
    // A sessionKey that getOpenId never cached, or whose one-day TTL has passed, is refused as
    // UNAUTHORIZED before any decryption.
    String openId = redisTemplate.opsForValue().get(BaseConstant.WX_SESSION_KEY_PREFIX + sessionKey);
    if (null == openId) return ApiResult.error(ApiCode.UNAUTHORIZED);
    // All three inputs arrive as Base64 text. The decoded session key becomes the AES key, and the
    // decoded iv becomes the CBC initialisation vector.
    byte[] decrypt = decrypt(Base64.decode(encryptedData), Base64.decode(sessionKey), Base64.decode(iv));
    // decrypt returns null on any cipher failure, such as a wrong key or bad padding.
    if (null == decrypt) return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    String decryptStr = new String(decrypt);
    log.info("decryptStr : {}", decryptStr);
    JSONObject jsonObject = JSONObject.parseObject(decryptStr);
    // The decrypted payload must name the same openId that WeChat issued with this session key,
    // otherwise the login is refused.
    if (!openId.equals(jsonObject.getString("openId"))) return ApiResult.error(ApiCode.UNAUTHORIZED);

    IpUtils.getIp(request);

    MemberLoginReq memberLoginReq = new MemberLoginReq();
    // Each login through here is tagged WECHAT. The other fields come from the decrypted JSON keys
    // unionId, openId, headimgurl, gender and nickName.
    memberLoginReq.setDeviceType(DeviceTypeEnum.WECHAT);
    memberLoginReq.setUnionId(jsonObject.getString("unionId"));
    memberLoginReq.setOpenId(jsonObject.getString("openId"));
    memberLoginReq.setAvatar(jsonObject.getString("headimgurl"));
    memberLoginReq.setGender(jsonObject.getInteger("gender"));
    memberLoginReq.setNickName(jsonObject.getString("nickName"));

    return memberService.loginOrRegister(memberLoginReq);
  }


  /**
   * 获取wx.access.token信息
   *
   * @return
   */
  private JSONObject getWXAccessInfo(String code) {
    // Fills the OAuth access-token template and returns the parsed response only when
    // WxApiUtil.isWeixinRequestSuccess accepts it, otherwise null.
    String requestUrl = accessTokenUrl.replace("{APPID}", appid)
        .replace("{SECRET}", secret)
        .replace("{CODE}", code);

    log.info("requestUrl==" + requestUrl);
    String resp = HttpUtils.doRequest(requestUrl, "GET");

    JSONObject jsonObject = JSONObject.parseObject(resp);
    log.info("something wrong:" + jsonObject.toString());
    if (WxApiUtil.isWeixinRequestSuccess(jsonObject)) {
      log.info("success");
      return jsonObject;
    }
    log.info("false");
    return null;
  }


  /**
   * 获取wx.user.info信息
   *
   * @return
   */
  private JSONObject getWxUserInfo(JSONObject accessObject, String state, String appCode) {
    String openid = accessObject.getString("openid");
    String accessToken = accessObject.getString("access_token");
    // Both openid and access_token must be non-empty before the user-info request is made.
    if (StringUtils.isEmpty(openid) || StringUtils.isEmpty(accessToken)) {
      return null;
    }

    JSONObject jsonObject = requestWxUserInfo(openid, accessToken);
    // A failed user-info response also yields null, so callers see a single failure signal.
    if (!WxApiUtil.isWeixinRequestSuccess(jsonObject)) {
      return null;
    }

    return jsonObject;
  }


  /**
   * 请求wx.user.info信息
   *
   * @return
   */
  private JSONObject requestWxUserInfo(String openid, String accessToken) {
    // accessToken and openid replace the {ACCESS_TOKEN} and {OPENID} placeholders, and the raw
    // response is parsed without a success check.
    String requestUrl = userInfoUrl.replace("{ACCESS_TOKEN}", accessToken)
        .replace("{OPENID}", openid);

    String resp = HttpUtils.doRequest(requestUrl, "GET");
    return JSONObject.parseObject(resp);
  }


  /**
   * AES解密
   *
   * @param encryptedData
   * @param keyBytes
   * @param iv
   * @return
   */
  public byte[] decrypt(byte[] encryptedData, byte[] keyBytes, byte[] iv) {
    byte[] decryptedText = null;
    try {
      // Registering Bouncy Castle makes the "BC" name resolve for PKCS7Padding. addProvider adds
      // nothing if the provider is already installed.
      Security.addProvider(new BouncyCastleProvider());
      Cipher cipher = Cipher.getInstance(algorithmStr, "BC");
      // The key length selects the AES variant: a 16-byte decoded session key gives AES-128. The
      // IV must decode to 16 bytes for CBC.
      Key key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
      cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
      decryptedText = cipher.doFinal(encryptedData);
    } catch (Exception e) {
      // Any failure, such as a wrong key or IV length or bad padding, is printed and leaves the
      // result null.
      e.printStackTrace();
    }
    return decryptedText;
  }

  @GetMapping("/playLog")
  public ApiResult playLog(@RequestHeader(name = "uid", required = false) String uid) {
    // The uid header is optional, so the history lookup receives null when it is absent.
    return memberHistoryService.getHistoryByUid(uid);
  }

}
