package com.obronia.btc.u;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密工具
 */
public final class EUtils {
    private EUtils() {
    }

    /**
     * 解密16进制密文
     *
     * @param data           16进制密文
     * @param key            16、24、32字节秘钥
     * @param transformation 算法/模式/填充，如 "AES/ECB/PKCS7Padding"
     * @param iv             偏移量，ECB 模式传 null
     * @return 明文，失败时为 null
     */
    public static byte[] decrypt(String data, byte[] key, String transformation, byte[] iv) {
        byte[] bytes = hex2Bytes(data);
        if (bytes == null || bytes.length == 0 || key == null || key.length == 0) {
            return null;
        }
        try {
            // AES 分组为16字节，PKCS7 与 PKCS5 填充完全相同；不是每个 JCE 提供者都认 PKCS7Padding 这个名字。
            Cipher cipher = Cipher.getInstance(transformation.replace("PKCS7Padding", "PKCS5Padding"));
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            if (iv == null || iv.length == 0) {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] hex2Bytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] ret = new byte[s.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            int h = Character.digit(s.charAt(2 * i), 16);
            int l = Character.digit(s.charAt(2 * i + 1), 16);
            if (h < 0 || l < 0) {
                return null;
            }
            ret[i] = (byte) (h << 4 | l);
        }
        return ret;
    }
}
