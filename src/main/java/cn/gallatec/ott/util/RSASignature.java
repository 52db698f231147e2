/*
 * Signs and verifies text with RSA over SHA-1 or SHA-256, with keys and signatures passed as
 * Base64; verifySignByPublicKey only turns its boolean into an algorithm name and delegates to
 * verify.
 */
package cn.gallatec.ott.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * RSA 签名与验签，密钥与签名均为 Base64（公钥 X509，私钥 PKCS8）
 */
public class RSASignature {

    /**
     * @param rsa2 true 为 SHA256WithRSA，否则 SHA1WithRSA
     */
    public static boolean verifySignByPublicKey(String content, String sign, String publicKey, boolean rsa2) {
        return verify(content, sign, publicKey, rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
    }

    /**
     * Unlike verify, every failure here, such as a malformed key, is thrown to the caller; the
     * result is the Base64 signature of the UTF-8 bytes of content.
     */
    public static String signByPrivateKey(String content, String privateKey, boolean rsa2) throws Exception {
        Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * 验签，任何异常（密钥或签名格式不对）视为不通过
     */
    public static boolean verify(String content, String sign, String publicKey, String algorithm) {
        try {
            Signature signature = Signature.getInstance(algorithm);
            // The basic Base64 decoder rejects line breaks and PEM header lines, so keys here and
            // in signByPrivateKey must be the bare Base64 body.
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            // Because of this, a malformed key or signature gives the same false as a signature
            // that simply does not match.
            return false;
        }
    }
}
