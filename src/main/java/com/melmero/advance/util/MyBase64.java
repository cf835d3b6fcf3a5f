/*
 * Converts data to and from Base64 text. A hand-written encoder and decoder work on char arrays
 * using the standard alphabet with '=' padding. The other helpers gather bytes from a Bitmap, a
 * File, a path or a content Uri and pass them to android.util.Base64, while saveFile writes a
 * bitmap as PNG into the app's temporary image directory. The methods share no state. They catch
 * their I/O errors and return null or an empty string instead.
 */
package com.melmero.advance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.module.common.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyBase64
{
 /**
  * Indexed by a 6-bit value 0..63; decode maps characters back by character ranges, not by this
  * table.
  */
 static final char[] alphabet =
 "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
 
      /**
      * To encode a block of bytes into a series of ASCII characters which represent
      * that block in base 64. 对给定的字节数组进行base64编码转换
      */
 public static char[] encode(byte[] oct) {
  CharArrayWriter out = new CharArrayWriter(oct.length * 4 / 3);
  int count = 0; // The number of bytes currently collected.
  int val = 0; // The value of the current bit collection.
  for (int i = 0; i < oct.length; i++) {
   // Packs up to three bytes big-endian into a 24-bit val; & 0xFF stops negative bytes from
   // sign-extending into the higher bits.
   if (count == 0) {
    val = (oct[i] & 0xFF) << 16;
   } else if (count == 1) {
    val |= (oct[i] & 0xFF) << 8;
   } else {
    val |= oct[i] & 0xFF;
   }
   if (++count == 3) {
    // No mask is needed on val >> 18 because val never exceeds 24 bits. Example: "Man" gives
    // 0x4D616E, which splits into indices 19, 22, 5 and 46, written as "TWFu".
    out.write(alphabet[val >> 18]);
    out.write(alphabet[(val >> 12) & 0x3F]);
    out.write(alphabet[(val >> 6) & 0x3F]);
    out.write(alphabet[val & 0x3F]);
    count = 0;
   }
  }
  // Leftover bytes are padded. One byte gives two chars plus "==" and two bytes give three chars
  // plus "="; the unused low bits of val are still zero from the fresh assignment at count 0.
  if (count == 1) {
   out.write(alphabet[val >> 18]);
   out.write(alphabet[(val >> 12) & 0x3F]);
   out.write('='); out.write('=');
  } if (count == 2) {
   out.write(alphabet[val >> 18]);
   out.write(alphabet[(val >> 12) & 0x3F]);
   out.write(alphabet[(val >> 6) & 0x3F]);
   out.write('=');
  }
  return out.toCharArray();
 }

 
      /** To decode a series of ASCII base 64 characters into a array of byted that
      * is represented by those characters.  对经过base64编码的字符数组进行解码
      * @throws IOException if the string is formatted incorrectly.
      */
 static public byte[] decode(char[] asc) throws IOException {
  // ibuf is sized to the input length, which is always enough because every four characters yield
  // at most three bytes.
  byte[] obuf = new byte[4], ibuf = new byte[asc.length];
  // obuf用来保存4个待解码字节,ibuf用来保存得到的解码后字节
  int opos = 0, ipos = 0;   //opos用来指明obuf中待解码字节个数
   for (int i = 0; i < asc.length; i++) {
    switch (asc[i]) {
     // Whitespace is skipped, so line-wrapped text such as Base64.DEFAULT output decodes.
     case '\n': case '\r': case ' ': case '\t': continue; /* No op */
     // 64 lies outside 0..63, so it marks a padding slot.
     case '=': obuf[opos++] = 64; break; // 64 marks a '=' padding char
     default:
      if (asc[i] >= 'A' && asc[i] <= 'Z') {
       obuf[opos++] = (byte) (asc[i] - 'A');
      } else if (asc[i] >= 'a' && asc[i] <= 'z') {
       obuf[opos++] = (byte) (asc[i] - 'a' + 26);
      } else if (asc[i] >= '0' && asc[i] <= '9') {
       obuf[opos++] = (byte) (asc[i] - '0' + 52);
      } else if (asc[i] == '+') {
       obuf[opos++] = 62;
      } else if (asc[i] == '/') {
       obuf[opos++] = 63;
      } else {
       throw new IOException("Illegal char in base64 code.");
      }
   }
   // Only complete groups of four are converted; a trailing partial group is dropped.
   if (opos == 4) { // 将一组4个编码字节转换为3个解码字节
    if (obuf[0] == 64) break;
    else if (obuf[1] == 64) throw new IOException("Unexpected '=' in base64 code.");
    else if (obuf[2] == 64) {
     // Two data chars carry 12 bits, of which the top 8 form one byte. Example: "TQ==" gives 19
     // and 16, then (19<<6|16) = 1232, and 1232 >> 4 = 77, which is 'M'.
     ibuf[ipos++] = (byte)(((obuf[0] & 0x3F) << 6 | (obuf[1] & 0x3F)) >> 4);
     break;
    } else if (obuf[3] == 64) {
     // Three data chars carry 18 bits, so the bytes come from shifts of 10 and 2.
     int val = ((obuf[0] & 0x3F) << 12) | ((obuf[1] & 0x3F) << 6) | (obuf[2] & 0x3F);
     ibuf[ipos++] = (byte) (val >> 10); ibuf[ipos++] = (byte) (val >> 2);
     // The break exits the loop, so any characters after a padded group are ignored.
     break;
    } else {
     int val = ((obuf[0] & 0x3F) << 18) | ((obuf[1] & 0x3F) << 12) | ((obuf[2] & 0x3F) << 6) | (obuf[3] & 0x3F);
     ibuf[ipos++] = (byte) (val >> 16);
     ibuf[ipos++] = (byte) (val >> 8);
     ibuf[ipos++] = (byte) val;

    }
    opos = 0;
   }
  }
  // Trims the oversized buffer to the bytes actually produced.
  byte[]  ibuff=new byte[ipos];
  System.arraycopy(ibuf,0,ibuff,0,ipos);
  return ibuff;
 }

/**
 * 把bitmap转成base64字符串
 * 
 * @param bit
 * @return
 */
 public static String Bitmap2StrByBase64(Bitmap bit){
  try {
  ByteArrayOutputStream bos=new ByteArrayOutputStream();
  // PNG is lossless, so Bitmap.compress ignores the quality value 10.
  bit.compress(Bitmap.CompressFormat.PNG, 10, bos);
  byte[] bytes= null;
  
     bos.flush();
     bos.close();
   bytes =bos.toByteArray();
Log.v("bytes",bytes.length+"");
// Base64.DEFAULT inserts line breaks into the output.
return Base64.encodeToString(bytes, Base64.DEFAULT);
  } catch (IOException e) {
   return null;
  }
 }
 
/**
 * 生成压缩文件，并返回该文件
 * @param bm
 * @param picName
 * @return
 * @throws java.io.IOException
 */
public static File saveFile(Bitmap bm,String picName) throws IOException {
if (null==bm) {
return null;
}
  try {
   // An existing file with this name is deleted first, so the new PNG replaces it.
   File myCaptureFile = new File(AppUtils.getImageListTmpDir(), picName);
   if(myCaptureFile.exists())
    myCaptureFile.delete();
   FileOutputStream fos = new FileOutputStream(myCaptureFile);
   bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
   fos.flush();
   fos.close();
   Log.v("bytes",myCaptureFile.length()+"");
   return myCaptureFile;

  } catch (FileNotFoundException e) {
   e.printStackTrace();
   return null;
  } catch (IOException e) {
   e.printStackTrace();
   return null;
  }
}

/**
 * 转换文件为base64
 * @param file
 * @return
 */
public static String fileToBase64(File file) {
	if (file==null) return null;
	String base64 = null;
	InputStream in = null;
	try {
		in = new FileInputStream(file);
		// The buffer is sized from available(). Only the count that read() actually returned is
		// encoded.
		byte[] bytes = new byte[in.available()];
		int length = in.read(bytes);
		base64 = Base64.encodeToString(bytes,0,length,0);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return base64;
}


/*
* 读取文件数据转换成base64数据流
*/
public static String file2Base64(String url) {

		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		String result = "";
		try {

			fis = new FileInputStream(url);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1024-byte chunks until end of stream, holding the whole file in memory
			// before encoding.
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}

			result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fis!=null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(baos!=null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
}

public static String uri2Base64(Context context, Uri uri) {

		InputStream inputStream = null;
		ByteArrayOutputStream baos = null;
		String result = "";
		try {
			// Any exception, including one from opening the Uri, leaves result as the empty
			// string.
			inputStream = context.getContentResolver().openInputStream(uri);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}

			result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
}
}
