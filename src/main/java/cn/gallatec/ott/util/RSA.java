package cn.gallatec.ott.util;

/**
 * 华为支付验签
 */
public class RSA {

    /**
     * @param signType RSA256 为 SHA256WithRSA，否则 SHA1WithRSA
     */
    public static boolean doCheck(String content, String sign, String publicKey, String signType) {
        return RSASignature.verify(content, sign, publicKey, "RSA256".equals(signType) ? "SHA256WithRSA" : "SHA1WithRSA");
    }
}
