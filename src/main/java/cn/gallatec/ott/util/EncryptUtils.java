/*
 * Encrypts and decrypts text with AES and carries the ciphertext as Base64; the one-argument
 * aesEncrypt applies the fixed play-URL key, while decryption always takes the key as an argument.
 * Both directions treat text as UTF-8 and return null for null content.
 */
package cn.gallatec.ott.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding，密文 Base64）；播放地址用客户端约定的密钥加密
 */
public class EncryptUtils {

    private static final String ALGORITHM = "AES";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 与客户端约定的播放地址密钥
     */
    private static final String PLAY_URL_KEY = "gallatecOttPlay1";

    public static String aesEncrypt(String content) {
        return aesEncrypt(content, PLAY_URL_KEY);
    }

    public static String aesEncrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 bytes must be 16, 24 or 32 bytes long; any other length, a null key
            // or any cipher failure is rethrown as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            // PKCS5 padding rounds up to whole 16-byte blocks: 3 bytes of text give 16 bytes of
            // ciphertext and 24 Base64 characters, exactly 16 bytes give 32 and 44.
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("aes encrypt error", e);
        }
    }

    public static String aesDecrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            // Input that is not valid Base64, or whose padding does not check out under the given
            // key, ends in IllegalStateException.
            return new String(cipher.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("aes decrypt error", e);
        }
    }
}
