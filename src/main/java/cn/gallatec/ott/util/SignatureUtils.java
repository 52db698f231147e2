/*
 * Builds an MD5 callback signature from a parameter map and a shared key.
 */
package cn.gallatec.ott.util;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付回调签名
 */
public class SignatureUtils {

    /**
     * 乐视：参数（除 sign、class 和空值）按名排序，k=v 以 & 连接，末尾加 &key=密钥，取 MD5
     */
    public static String createLetvMD5Sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by name whatever the input order. Example: b=2, a=1, sign=s
        // with key k signs a=1&b=2&key=k.
        new TreeMap<>(params).forEach((k, v) -> {
            if (StringUtils.isNotEmpty(v) && !"sign".equals(k) && !"class".equals(k)) {
                sb.append(k).append("=").append(v).append("&");
            }
        });
        // The hex stays lower-case, unlike PayCommonUtil.createSign.
        return MD5.MD5Encode(sb.append("key=").append(key).toString());
    }
}
