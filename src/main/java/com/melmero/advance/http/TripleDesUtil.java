/*
 * Encrypts a string with a DESede cipher and returns Base64 text with no line breaks. The key, IV,
 * transformation and algorithm names all come from TripleDesSoUtil.
 */
package com.melmero.advance.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @Description : 3DES 加密, 密钥由 TripleDesSoUtil 提供
 */
public class TripleDesUtil {

    /**
     * 加密参数, 返回 Base64 密文; 失败返回 null
     * 密钥取 24 字节, 偏移量取 8 字节(不足补 0)
     */
    public static String encryptMode(String src) {
        TripleDesSoUtil so = new TripleDesSoUtil();
        try {
            // copyOf fits the key bytes to exactly 24: a longer key keeps its first 24 bytes, and
            // a shorter one is padded at the end.
            byte[] key = Arrays.copyOf(so.getDesKey().getBytes(StandardCharsets.UTF_8), 24);
            // The IV is fitted to 8 bytes the same way, matching the DES block size.
            byte[] iv = Arrays.copyOf(so.getDesKeyIv().getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance(so.getDesTransformationKey());
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance(so.getDesAlgorithmKey()).generateSecret(new DESedeKeySpec(key)),
                    new IvParameterSpec(iv));
            // NO_WRAP keeps the output free of newline characters.
            return Base64.encodeToString(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
