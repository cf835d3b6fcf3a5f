/*
 * Checks that CodeCreator.createFixedQRCode draws a QR code ZXing reads back: the link is rendered
 * at 250 by 250, its pixels copied into a luminance source, binarized and decoded, and the text
 * must equal the link.
 */
package com.melmero.advance.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share dialogs' QR code carries the invite link. */
@RunWith(RobolectricTestRunner.class)
public class CodeCreatorTest {

    @Test
    public void fixedQrCodeDecodesBackToTheLink() throws Exception {
        String link = "https://invite.example/register?code=A1B2C3";
        Bitmap bitmap = CodeCreator.createFixedQRCode(link, 250, 250);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copied row by row with the bitmap width as stride, the layout RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals(link, text);
    }
}
