/*
 * Computes MD5 digests as 32-character lowercase hex, from a file's bytes or from a string's UTF-8
 * bytes. md5OfFile streams the file and converts the digest with bytesToHex and the hexDigits
 * table, while md5Hex formats each byte with Integer.toHexString and pads it. Both return null for
 * input they cannot hash: a path that is not a regular file, a read failure, or a null string.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5计算工具类
 */
public class Md5Utils {
	
	/**
	 * Indexed by a nibble value from 0 to 15, giving its lowercase hex character.
	 */
	static char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符 
	        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
	        'a', 'b', 'c', 'd', 'e', 'f' }; 

	/**
	 * 文件计算
	 */
	public static String md5OfFile(File file){
		String value = null;
	    // Directories and missing paths skip hashing and return null.
	    if(file.isFile()){ 
	      MessageDigest digest = null; 
	      FileInputStream in = null; 
	      byte buffer[] = new byte[2048]; 
	      int len; 
	      try { 
	        digest = MessageDigest.getInstance("MD5"); 
	        in = new FileInputStream(file); 
	        // Reads 2048 bytes at a time, so large files are hashed without loading them whole.
	        while((len = in.read(buffer))!= -1){ 
	          digest.update(buffer, 0, len); 
	        } 
	        byte[] bytes = digest.digest(); 
	        // Any exception leaves value null; the stream is closed in finally either way.
	        value = bytesToHex(bytes); 
	      } 
	      catch (NoSuchAlgorithmException e){ 
	        e.printStackTrace(); 
	      } 
	      catch (FileNotFoundException e) { 
	        e.printStackTrace(); 
	      } 
	      catch (IOException e){ 
	        e.printStackTrace(); 
	      } 
	      finally{ 
	        if(in != null){ 
	          try{ 
	            in.close(); 
	          }
	          catch (IOException e){
	            e.printStackTrace(); 
	          } 
	        } 
	      } 
	    } 
	    return value;
	}
	
	/**
	 * 字符串计算
	 */
	public static String md5Hex(String content) {
	    MessageDigest messageDigest = null;
	    if (null != content) {
	        try {
	            messageDigest = MessageDigest.getInstance("MD5");
	            messageDigest.reset();
				messageDigest.update(content.getBytes("UTF-8"));
	        } catch (NoSuchAlgorithmException e) {
	            System.out.println("NoSuchAlgorithmException caught!");
	            // If MD5 is unavailable, the whole process ends here rather than the method
	            // returning.
	            System.exit(-1);
	        } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

	        byte[] byteArray = messageDigest.digest();
	        StringBuffer md5StrBuff = new StringBuffer();

	        for (int i = 0; i < byteArray.length; i++) {
	            // 0xFF & turns a negative byte into 0–255, so -1 becomes "ff"; a value below 16
	            // gives one digit, so a 0 is prepended, turning 0x0a into "0a" and keeping the
	            // result at 32 characters.
	            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
	                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
	            else
	                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
	        }
	        // 16 digest bytes always give 32 characters, so the substring keeps the whole string.
	        return md5StrBuff.substring(0, 32).toString();
	    } else {
	        return null;
	    }
	}

	/**
	 * Reads exactly 16 bytes, the MD5 digest length; a shorter array would throw.
	 */
	private static String bytesToHex(byte[] bytes) { 
	    // 一个字节数，用两个字符表示 
	    char str[] = new char[16 * 2]; 
	    int k = 0; // 表示转换结果中对应的字符位置 
	    for (int i = 0; i < 16; i++) {
	      // b >>> 4 & 0xf gives the high nibble even for a negative byte because the mask drops
	      // the sign-extended bits: 0xA5 (-91) → 0xA → 'a', and its low nibble 5 gives '5'.
	      byte b = bytes[i];
	        // 取字节中高 4 位的数字转换，
	         str[k++] = hexDigits[b >>> 4 & 0xf]; 
	         // 取字节中低 4 位的数字转换 
	         str[k++] = hexDigits[b & 0xf];
	    } 
	    return new String(str); // 换后的结果转换为字符串 
	}  
}
