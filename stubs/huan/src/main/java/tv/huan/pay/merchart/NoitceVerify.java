// Stands in for NoitceVerify of the Huan payment SDK (tv.huan.pay), which no registry serves.
package tv.huan.pay.merchart;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

import tv.huan.pay.entity.RespNotice;

/**
 * 欢网支付通知验签；商户密钥为系统属性 pay.huan.sign.key，没有时取 classpath 上 application.properties 的同名项
 */
public class NoitceVerify {

    private static final String KEY_NAME = "pay.huan.sign.key";

    /**
     * sign 应为 MD5(reqString + "&key=" + 商户密钥)，不区分大小写
     */
    public static boolean md5Verify(RespNotice respNotice) throws Exception {
        if (respNotice.getSign() == null) {
            return false;
        }
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((respNotice.getReqString() + "&key=" + key()).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString().equalsIgnoreCase(respNotice.getSign());
    }

    private static String key() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = NoitceVerify.class.getClassLoader().getResourceAsStream("application.properties")) {
            if (in != null) {
                properties.load(in);
            }
        }
        String key = System.getProperty(KEY_NAME, properties.getProperty(KEY_NAME));
        if (key == null || key.isEmpty()) {
            throw new IllegalStateException(KEY_NAME + " is not set");
        }
        return key;
    }
}
