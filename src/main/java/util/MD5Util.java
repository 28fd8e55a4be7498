package util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * text 按 charsetName 编码（为空时用默认编码）后求 MD5，返回 32 位小写十六进制串
     */
    public static String MD5Encode(String text, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes;
            if (charsetName == null || "".equals(charsetName)) {
                bytes = text.getBytes();
            } else {
                bytes = text.getBytes(charsetName);
            }
            byte[] digest = md.digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 每个 JVM 都有；编码名错误是调用方的错
            throw new IllegalArgumentException(e);
        }
    }
}
