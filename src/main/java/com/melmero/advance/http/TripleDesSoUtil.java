/*
 * Supplies fixed Triple DES settings as strings: a general key and IV pair, an account key and IV
 * pair, and the algorithm and transformation names.
 */
package com.melmero.advance.http;

/**
 * @Description : 加密类
 */
public class TripleDesSoUtil {

    public String getDesKey() { //密钥
        return "YOUR_DES_KEY";
    }

    public String getDesKeyIv() { //加密密钥IV 偏移量
        return "YOUR_DES_KEY_IV";
    }

    public String getDesAlgorithmKey() { //加密算法，固定是"DESede"
        return "DESede";
    }

    public String getDesTransformationKey() {
        // CBC mode needs one of the IVs above, and PKCS5 padding fills input to the 8-byte DES
        // block size.
        return "DESede/CBC/PKCS5Padding";
    }

    public String getDesUserKey() { //账号密钥
        return "YOUR_DES_USER_KEY";
    }

    public String getDesUserkeyIv() { //账号密钥IV 偏移量
        return "YOUR_DES_USER_KEY_IV";
    }
}
