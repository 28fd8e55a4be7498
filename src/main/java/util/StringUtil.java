/*
 * Checks whether a string is a mainland mobile number using a regular expression.
 */
package util;

public class StringUtil {

    /**
     * 是否为大陆手机号: 11 位，1 开头，第二位 3-9
     */
    public static boolean isMobileNo(String mobiles) {
        // matches needs the whole string to fit the pattern, so spaces or a leading country code
        // make it fail.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
