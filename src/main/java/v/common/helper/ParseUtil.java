package v.common.helper;

public class ParseUtil {

    /**
     * Converts trimmed text to the given wrapper class. Null or blank text gives null, so it
     * counts as absent; a malformed number throws NumberFormatException.
     */
    public static final <T> T parse(final String text, final Class<T> clz) {
        if (text == null)
            return null;
        final String s = text.trim();
        if (s.isEmpty())
            return null;
        final Object ret;
        if (clz == Boolean.class)
            ret = Boolean.valueOf(s);
        else if (clz == Byte.class)
            ret = Byte.valueOf(s);
        else if (clz == Short.class)
            ret = Short.valueOf(s);
        else if (clz == Character.class)
            ret = s.charAt(0);
        else if (clz == Integer.class)
            ret = Integer.valueOf(s);
        else if (clz == Long.class)
            ret = Long.valueOf(s);
        else if (clz == Float.class)
            ret = Float.valueOf(s);
        else if (clz == Double.class)
            ret = Double.valueOf(s);
        else
            throw new RuntimeException("unsupport parse type:" + clz.getName());
        return clz.cast(ret);
    }
}
