/*
 * Thin string helpers that return a builder's text and a new char array holding a string's chars.
 */
package v.common.helper;

public class StrUtil {

    public static final String sbToString(final StringBuilder sb) {
        return sb.toString();
    }

    /**
     * The string's chars, unconverted.
     */
    public static final char[] getStrRawValue(final String s) {
        return s.toCharArray();
    }
}
