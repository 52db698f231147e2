/*
 * Supplies the pieces of a WeChat Pay exchange: a random nonce, the MD5 signature over sorted
 * parameters, the XML body built from the same map, and an HTTP call that sends that XML and
 * returns the raw reply. createSign skips any sign entry, so it can run with sign already in the
 * map, while getRequestXml writes every entry including sign.
 */
package cn.gallatec.ott.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.SortedMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信支付
 */
public class PayCommonUtil {

    private static final Logger log = LoggerFactory.getLogger(PayCommonUtil.class);

    /**
     * 62 letters and digits; each nonce character is drawn uniformly from them with SecureRandom.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 32 位随机串
     */
    public static String CreateNoncestr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 微信支付签名：非空参数（除 sign）按名排序，k=v 以 & 连接，末尾加 &key=密钥，MD5 大写
     */
    public static String createSign(SortedMap<String, String> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        // Iteration follows the SortedMap's key order. Example: appid=a, body empty, mch_id=m,
        // sign=x with key k builds appid=a&mch_id=m&key=k, whose MD5 hex is then upper-cased.
        parameters.forEach((k, v) -> {
            if (StringUtils.isNotEmpty(v) && !"sign".equals(k)) {
                sb.append(k).append("=").append(v).append("&");
            }
        });
        return MD5.MD5Encode(sb.append("key=").append(key).toString()).toUpperCase();
    }

    /**
     * 请求报文 xml
     */
    public static String getRequestXml(SortedMap<String, String> parameters) {
        StringBuilder sb = new StringBuilder("<xml>");
        // Unlike createSign, every entry is written, including empty values and sign, and a null
        // value is appended as the text null.
        parameters.forEach((k, v) -> sb.append("<").append(k).append("><![CDATA[").append(v).append("]]></").append(k).append(">"));
        return sb.append("</xml>").toString();
    }

    /**
     * 发送请求，返回应答正文；失败时返回 null
     */
    public static String httpsRequest(String requestUrl, String requestMethod, String outputStr) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod(requestMethod);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // A body is sent only when outputStr is non-null; setDoOutput must come before
            // getOutputStream, otherwise the connection refuses the write.
            if (outputStr != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(outputStr.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Non-2xx statuses make getInputStream throw, so they end as null too, as do timeouts
            // of 5 s to connect or 10 s to read.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log.error("request {} error : {}", requestUrl, e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
