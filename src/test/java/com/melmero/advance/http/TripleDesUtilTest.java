/*
 * Round-trip test for TripleDesUtil.encryptMode on a trading parameter string. The test builds its
 * own decrypting Cipher from the transformation, algorithm, key and IV that TripleDesSoUtil
 * returns, then expects the original text back. Passing shows that encryptMode uses that same key
 * material and Base64-encodes its output without line breaks.
 */
package com.melmero.advance.http;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trading and payment parameters travel 3DES-encrypted with TripleDesSoUtil's key material. */
@RunWith(RobolectricTestRunner.class)
public class TripleDesUtilTest {

    @Test
    public void encryptedParametersDecryptBackWithTheSameKeyMaterial() throws Exception {
        String params = "symbol=EURUSD&volume=0.01&type=buy";
        String cipherText = TripleDesUtil.encryptMode(params);

        TripleDesSoUtil so = new TripleDesSoUtil();
        Cipher cipher = Cipher.getInstance(so.getDesTransformationKey());
        // Arrays.copyOf fits the UTF-8 key bytes to the 24 bytes DESedeKeySpec requires and the IV
        // to the 8-byte DES block, padding with zeros or truncating, so the strings must match
        // what encryptMode does with them.
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance(so.getDesAlgorithmKey()).generateSecret(
                        new DESedeKeySpec(Arrays.copyOf(so.getDesKey().getBytes(StandardCharsets.UTF_8), 24))),
                new IvParameterSpec(Arrays.copyOf(so.getDesKeyIv().getBytes(StandardCharsets.UTF_8), 8)));
        // NO_WRAP matches a cipher text encoded without line breaks.
        byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        assertEquals(params, new String(plain, StandardCharsets.UTF_8));
    }
}
