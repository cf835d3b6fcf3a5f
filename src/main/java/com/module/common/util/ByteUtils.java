/*
 * Converts between Java values and byte arrays: Java serialization of whole objects, little-endian
 * packing and unpacking of short, int and long, unpacking of double, bit-string rendering, and
 * concatenation of arrays. Each packer writes the least significant byte at index 0, and its
 * matching unpacker reads that same order, so intToByte followed by byteToInt gives back the
 * original value. All methods are static and share no state.
 */
package com.module.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @ Comment : 字节数组的相关操作
 */
@SuppressWarnings("unused")
public class ByteUtils {
    /**
     * Reads one object from a serialized stream such as objectToByte produces; exceptions from the
     * stream header or from readObject reach the caller, and the finally block closes the object
     * stream only if it was built.
     */
    public static Object byteToObject(byte[] bytes) throws Exception {
        java.io.ByteArrayInputStream bi = null;
        java.io.ObjectInputStream oi = null;
        try {
            bi = new java.io.ByteArrayInputStream(bytes);
            oi = new java.io.ObjectInputStream(bi);
            return oi.readObject();
        } finally {
            if (oi != null) oi.close();
        }
    }

    /**
     * The object graph must be serializable, or writeObject throws and the exception reaches the
     * caller.
     */
    public static byte[] objectToByte(Object obj) throws Exception {
        java.io.ByteArrayOutputStream bo = null;
        java.io.ObjectOutputStream oo = null;
        try {
            bo = new java.io.ByteArrayOutputStream();
            oo = new java.io.ObjectOutputStream(bo);
            oo.writeObject(obj);
            return bo.toByteArray();
        } finally {
            if (oo != null) {
                oo.close();
            }
        }
    }

    /**
     * Appends eight characters per byte, most significant bit first: shifting left by i % 8 and
     * masking 0x80 tests bit 7 - (i % 8), so 0x05 gives "00000101".
     */
    public static void byteToBit(byte[] b, StringBuilder sb) {
        for (int i = 0; i < b.length * 8; i++)
            sb.append((b[i / 8] << i % 8 & 0x80) == 0 ? '0' : '1');
    }

    /**
     * Same bit order as the StringBuilder overload; an empty array yields "".
     */
    public static String byteToBit(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length * 8; i++)
            sb.append((b[i / 8] << i % 8 & 0x80) == 0 ? '0' : '1');
        return sb.toString();
    }

    /**
     * 长整型转byte数组
     */
    public static byte[] longToByte(long number) {
        long temp = number;
        // Eight rounds of taking the low byte and shifting right cover all 64 bits, so 0x0102
        // gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
        byte[] b = new byte[8];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Long(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * byte数组转长整型
     */
    public static long byteToLong(byte[] b) {
        // Masking with 0xff stops sign extension: without it a byte 0xFF widens to -1 and sets
        // every bit. At least eight bytes are needed; any beyond index 7 are ignored.
        return (((long) b[0] & 0xff) |
                ((long) b[1] & 0xff) << 8 |
                ((long) b[2] & 0xff) << 16 |
                ((long) b[3] & 0xff) << 24 |
                ((long) b[4] & 0xff) << 32 |
                ((long) b[5] & 0xff) << 40 |
                ((long) b[6] & 0xff) << 48 |
                ((long) b[7] & 0xff) << 56);
    }

    /**
     * 整型转byte数组
     */
    public static byte[] intToByte(int number) {
        int temp = number;
        // Same low-byte-first order as longToByte, so -1 gives four 0xFF bytes.
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * byte数组转整型
     */
    public static int byteToInt(byte[] b) {
        // Needs at least four bytes, or an ArrayIndexOutOfBoundsException is thrown.
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }


    public static byte[] shortToByte(short number) {
        // The short is sign-extended to int, but only two rounds run, so only its low 16 bits are
        // kept.
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    public static short byteToShort(byte[] b) {
        // The final cast keeps 16 bits, so {0xFF, 0xFF} gives -1.
        return (short)((b[0] & 0xff) | ((short)(b[1] & 0xff) << 8));
    }

    public static byte[] getCombinationByte2(byte[]... bytes) {

        // Total length is summed first so the result is allocated once; a null element throws
        // NullPointerException. {1, 2} and {3} give {1, 2, 3}.
        int len = 0;
        for (byte[] item : bytes) {
            len += item.length;
        }

        byte[] result = new byte[len];

        int lastIndex = 0;
        for (byte[] item : bytes) {
            System.arraycopy(item, 0, result, lastIndex, item.length);
            lastIndex += item.length;
        }

        return result;
    }


    /**
     * 将byte数组合并
     */
    public static byte[] getCombinationByte(byte[]... bytes) {
        // Gives the same result as getCombinationByte2, but through a growing buffer instead of a
        // presized array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (byte[] item : bytes) {
            bos.write(item, 0, item.length);
        }
        return bos.toByteArray();
    }


    /**
     * 将字节数组转换为 double 数值
     *
     * @param arr 字节数组
     * @return 转换后的double数值
     */
    public static double bytes2Double(byte[] arr) {
        // Index 0 is least significant, matching longToByte of Double.doubleToLongBits; for 1.0
        // (bits 0x3FF0000000000000) index 7 holds 0x3F and index 6 holds 0xF0.
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= ((long) (arr[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }
}
