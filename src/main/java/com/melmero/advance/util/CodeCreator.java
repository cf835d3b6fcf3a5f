/*
 * Builds QR code bitmaps with the ZXing library. createQRCode renders at the requested size and
 * can draw a scaled-down logo in the centre, with colours passed through the two static fields.
 * createFixedQRCode uses MyQRCodeWriter, which shrinks the drawing to a whole number of pixels per
 * module, and then scales the result back to the requested width.
 */
package com.melmero.advance.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Hashtable;
import java.util.Map;

/**
 *  二维码 / 条形码 工具类
 */
public class CodeCreator {
    /**
     * These static fields are shared by every call. The six-argument overload sets them, and the
     * four-argument one reads them and then sets them back to black on white.
     */
    private static int pixelColor2 = Color.WHITE;
    private static int pixelT2 = Color.BLACK;

    /**
     * 生成二维码
     *
     * @param logo     LOGO
     * @param colorT   二维码码的颜色
     * @param colorNum 二维码背景色
     */
    public static Bitmap createQRCode(String str, int w, int h, Bitmap logo,
                                      int colorT, int colorNum) {
        // This overload sets the colours and then relies on the four-argument overload to read
        // them.
        pixelT2 = colorT;
        pixelColor2 = colorNum;
        return createQRCode(str, w, h, logo);
    }

    /**
     * 生成二维码
     */

    public static Bitmap createQRCode(String str, int w, int h, Bitmap logo) {

        if (TextUtils.isEmpty(str)) {
            return null;
        }

        //有无logo
        boolean isLogo = false;
        Bitmap bitmap = null;

        // Without a logo these centre values are never used, because the isLogo check skips the
        // logo area.
        int startx = w / 2;
        int starty = h / 2;

        // The logo is scaled evenly to fit within a fifth of each side. For example, a 200x100
        // logo in a 500x500 code gets scale min(100/200, 100/100) = 0.5 and becomes 100x50.
        if (logo != null) {
            isLogo = true;
            //把logo调小
            int logowidth = w / 5, logoheight = h / 5;
            Matrix matrix = new Matrix();
            float scaleX = logowidth * 1.0f / logo.getWidth();
            float scaleY = logoheight * 1.0f / logo.getHeight();
            float scale = Math.min(scaleX, scaleY);
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);
        }

        //二维码中logo的宽度
        int logowidth = 0;
        //二维码中logo的高度
        int logoheight = 0;

        if (bitmap != null) {
            logowidth = bitmap.getWidth();
            logoheight = bitmap.getHeight();
            // Centres the scaled logo. For example, (500 - 100) / 2 = 200 across and (500 - 50) /
            // 2 = 225 down.
            startx = (w - logowidth) / 2;
            starty = (h - logoheight) / 2;
        }

        Hashtable<EncodeHintType, Object> qr_codeMap = new Hashtable<EncodeHintType, Object>();
        qr_codeMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //设置容错级别
        qr_codeMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        qr_codeMap.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, w, h, qr_codeMap);

            // Pixels are stored row by row, so the pixel at (x, y) sits at index y * w + x, which
            // matches the stride of w passed to setPixels.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    //logo在二维码中的周边位置
                    if (isLogo &&
                            x >= startx &&
                            x < startx + logowidth &&
                            y >= starty &&
                            y < starty + logoheight) {
                        //logo绘制
                        int pixel = bitmap.getPixel(x - startx, y - starty);
                        //logo为空处用二维码对应的颜色填充
                        if (pixel == 0) {
                            // A logo pixel of 0 is transparent black, and those pixels show the QR
                            // module underneath instead.
                            if (matrix.get(x, y)) {
                                pixel = pixelT2;
                            } else {
                                pixel = pixelColor2;
                            }
                        }
                        pixels[y * w + x] = pixel;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * w + x] = pixelT2;
                        } else {
                            pixels[y * w + x] = pixelColor2;
                        }
                    }
                }
            }
            Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap2.setPixels(pixels, 0, w, 0, 0, w, h);
            // The colours go back to black on white so that a later four-argument call does not
            // keep colours from this call.
            pixelT2 = Color.BLACK;
            pixelColor2 = Color.WHITE;
            return bitmap2;
        } catch (WriterException e) {
            System.out.print(e);
            return null;
        }
    }

    /**
     * 生成二维码 无logo
     */
    public static Bitmap createFixedQRCode(String str, int w, int h) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // This uses the lowest correction level, L, so each module is larger for the same content,
        // because no logo covers any modules.
        Hashtable<EncodeHintType, Object> qr_codeMap = new Hashtable<EncodeHintType, Object>();
        qr_codeMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //设置容错级别
        qr_codeMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        qr_codeMap.put(EncodeHintType.MARGIN, 0);
        try {
            // The bitmap is sized from the matrix itself, because MyQRCodeWriter may return a
            // smaller size than requested.
            BitMatrix bitMatrix = new MyQRCodeWriter().encode(str,
                    BarcodeFormat.QR_CODE, w, h, qr_codeMap);
            int bmWidth = bitMatrix.getWidth();
            int bmHeight = bitMatrix.getHeight();

            int colors[] = new int[bmWidth * bmHeight];
            for (int y = 0; y < bmHeight; y++) {
                for (int x = 0; x < bmWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        colors[y * bmWidth + x] = 0xff000000;
                    } else {
                        colors[y * bmWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bmOriginal = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
            bmOriginal.setPixels(colors, 0, bmWidth, 0, 0, bmWidth, bmHeight);
            if (bmWidth == w && bmHeight == h) {
                return bmOriginal;
            }
            //如果要指定的大小和生成的二维码大小不一致，则放大
            float scale = (float) w / bmWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bmResult = Bitmap.createBitmap(bmOriginal, 0, 0, bmWidth, bmHeight, matrix, true);
            bmOriginal.recycle();
            return bmResult;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 仿zxing中的QRCodeWriter
     */
    public static class MyQRCodeWriter implements Writer {

        /**
         * 二维码四周白色边框宽度（单位：二维码块）
         */
        private static final int QUIET_ZONE_SIZE = 4;

        @Override
        public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
                throws WriterException {
            return encode(contents, format, width, height, null);
        }

        @Override
        public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                Map<EncodeHintType, ?> hints) throws WriterException {
            // Empty contents, a format other than QR_CODE, or a negative size are rejected before
            // encoding starts.
            if (contents.isEmpty()) {
                throw new IllegalArgumentException("Found empty contents");
            }

            if (format != BarcodeFormat.QR_CODE) {
                throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
            }

            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
            }

            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
            int quietZone = QUIET_ZONE_SIZE;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint is read by its string form, so either the enum value or its name,
                    // such as "H", works. A margin hint that is not a number makes parseInt throw
                    // NumberFormatException.
                    errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }

            // The full hints map also reaches the encoder, so hints such as the character set
            // affect the encoding.
            QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
            return renderResult(code, width, height, quietZone);
        }

        private BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
            ByteMatrix input = code.getMatrix();
            if (input == null) {
                throw new IllegalStateException();
            }
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            // The quiet zone is counted in modules on each side. For example, 21 modules with a
            // margin of 4 give 29.
            int qrWidth = inputWidth + (quietZone * 2);
            int qrHeight = inputHeight + (quietZone * 2);
            int targetSize = Math.min(width, height);

            // When the module size is a whole number with enough spare space, the output shrinks
            // to that multiple so there is no uneven padding. For example, with 21 modules, a
            // margin of 0 and a target of 100: multiple is 4, scaledSize is 84 and outputSize is
            // 84. With a margin of 4 and a target of 100: multiple is 3, scaledSize is 87, and the
            // output is 87 + 13 / 4 * 4 = 99.
            int multiple = calculateScale(qrWidth, targetSize);
            if (multiple > 0) {
                int scaledSize = multiple * qrWidth;
                //按整数倍放大后的大小，再按 quietZone 补上剩余空白
                int outputSize = scaledSize + (targetSize - scaledSize) / 4 * quietZone;
                if (width == height) {
                    width = outputSize;
                    height = width;
                } else {
                    if (width > height) {
                        //分母最小是1
                        width = width * outputSize / height;
                        height = outputSize;
                    } else {
                        //分母最小是1
                        height = height * outputSize / width;
                        width = outputSize;
                    }
                }
            }

            int outputWidth = Math.max(width, qrWidth);
            int outputHeight = Math.max(height, qrHeight);
            // With equal sides the cell size is the same on both axes. If multiple was 0, the
            // requested size stays, for example 300 / 21 = 14px cells centred with (300 - 294) / 2
            // = 3px on each side.
            final int cellSize = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
            int cellLeft = (outputWidth - cellSize * inputWidth) / 2;
            int cellTop = (outputHeight - cellSize * inputHeight) / 2;

            BitMatrix output = new BitMatrix(outputWidth, outputHeight);
            for (int inputY = 0, outputY = cellTop; inputY < inputHeight; inputY++, outputY += cellSize) {
                for (int inputX = 0, outputX = cellLeft; inputX < inputWidth; inputX++, outputX += cellSize) {
                    // A value of 1 in the ByteMatrix marks a dark module, which is painted as a
                    // solid cellSize-by-cellSize square.
                    if (input.get(inputX, inputY) == 1) {
                        output.setRegion(outputX, outputY, cellSize, cellSize);
                    }
                }
            }
            return output;
        }

        /**
         * 计算二维码从原大小放大到目标大小需要的倍数
         *
         * @param codeSize   二维码大小
         * @param targetSize 要放大到的大小
         * @return 放大倍数（0表示不放大）
         */
        private int calculateScale(int codeSize, int targetSize) {
            // A code already as large as the target is never scaled.
            if (codeSize >= targetSize) {
                return 0;
            }
            int multiple = targetSize / codeSize;
            // For example, a 21-module code with a target of 300 gives multiple 14 but leaves only
            // 6px, which is below 15 (5% of 300), so it returns 0. A target of 100 leaves 16px,
            // which is above 5, so it returns 4.
            if (targetSize - (codeSize * multiple) < targetSize * 0.05) {
                // 余量小于目标大小的5%时不放大
                return 0;
            }
            return multiple;
        }
    }
}
