/*
 * Holds ready-made PropertyParser constants for the primitive types and String, each reading from
 * a Properties table under a given property name. The single-value parsers look up one key and
 * hand its text to ParseUtil.parse with the wrapper class, or, for STR, return it unchanged. The
 * array parsers share one shape: they take the value stored at the bare name first, then walk
 * indices 0, 1, 2 and so on through the keys PropertyUtil.getArrayName builds, stopping at the
 * first index that yields null, and copy what they collected into a primitive array. CHARS instead
 * joins the strings and passes the joined text to StrUtil.getStrRawValue. Every parse call works
 * only on local variables, so the constants hold no state between calls and can be shared.
 */
package v.common.property.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import v.common.helper.ParseUtil;
import v.common.helper.StrUtil;
import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Inner basic property parser.
 */
public class BasePropertyParser {

    /**
     * Looks up the single key name and leaves conversion to ParseUtil.parse, including what
     * happens when the key is missing or the text does not parse. BYTE through DOUBLE below follow
     * the same pattern, each with its own wrapper class.
     */
    public static final PropertyParser BOOL = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Boolean.class);
        }
    };

    public static final PropertyParser BYTE = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Byte.class);
        }
    };

    public static final PropertyParser SHORT = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Short.class);
        }
    };

    /**
     * Reads the same way as the other scalar parsers, with the string-to-Character conversion left
     * entirely to ParseUtil.parse.
     */
    public static final PropertyParser CHAR = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Character.class);
        }
    };

    public static final PropertyParser INT = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Integer.class);
        }
    };

    public static final PropertyParser LONG = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Long.class);
        }
    };

    public static final PropertyParser FLOAT = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Float.class);
        }
    };

    public static final PropertyParser DOUBLE = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return ParseUtil.parse(propertyValue.getProperty(name), Double.class);
        }
    };

    /**
     * Returns the stored text with no conversion, so a missing key yields null and an empty value
     * stays an empty string.
     */
    public static final PropertyParser STR = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            return propertyValue.getProperty(name);
        }
    };

    public static final PropertyParser BOOLS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            // Boxed values are collected first because the final count is known only once the
            // indexed keys run out.
            List<Boolean> datas = new ArrayList<>(16);
            // The bare name counts as an optional leading element. With a=true and indexed entries
            // false and true, the result is {true, false, true}; with only the indexed entries, it
            // is {false, true}.
            Boolean bl = ParseUtil.parse(propertyValue.getProperty(name), Boolean.class);
            if (bl != null) {
                datas.add(bl);
            }
            int i = 0;
            // Reads index after index until one yields null. A missing index, or one that
            // ParseUtil.parse maps to null, ends the array, so entries after such a gap are never
            // read.
            while (true) {
                bl = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Boolean.class);
                if (bl != null) {
                    datas.add(bl);
                    i++;
                    continue;
                }
                int sz = datas.size();
                // When neither the bare name nor index 0 gives a value, the result is null rather
                // than an empty array.
                if (sz == 0) {
                    return null;
                }
                boolean[] bls = new boolean[sz];
                // The variable i is reused as the copy index once the scan has ended. The list
                // holds only non-null values, so unboxing here cannot throw.
                for (i = 0; i < sz; i++) {
                    bls[i] = datas.get(i);
                }
                return bls;
            }
        }
    };

    /**
     * Uses the same bare-name-then-indices scan as BOOLS, producing a byte[] whose length equals
     * the number of values found.
     */
    public static final PropertyParser BYTES = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<Byte> datas = new ArrayList<>(16);
            Byte b = ParseUtil.parse(propertyValue.getProperty(name), Byte.class);
            if (b != null) {
                datas.add(b);
            }
            int i = 0;
            while (true) {
                b = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Byte.class);
                if (b != null) {
                    datas.add(b);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                byte[] bys = new byte[sz];
                for (i = 0; i < sz; i++) {
                    bys[i] = datas.get(i);
                }
                return bys;
            }
        }
    };

    /**
     * Produces a short[] with the same scan. The bare-name value, when present, always lands at
     * position 0, ahead of index 0.
     */
    public static final PropertyParser SHORTS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<Short> datas = new ArrayList<>(16);
            Short s = ParseUtil.parse(propertyValue.getProperty(name), Short.class);
            if (s != null) {
                datas.add(s);
            }
            int i = 0;
            while (true) {
                s = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Short.class);
                if (s != null) {
                    datas.add(s);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                short[] srs = new short[sz];
                for (i = 0; i < sz; i++) {
                    srs[i] = datas.get(i);
                }
                return srs;
            }
        }
    };

    /**
     * Unlike the other array parsers, this one concatenates raw text instead of parsing each
     * entry. For example, "ab" at the bare name and "c" at index 0 become "abc" before
     * StrUtil.getStrRawValue is applied.
     */
    public static final PropertyParser CHARS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            StringBuilder builder = new StringBuilder(32);
            String s = propertyValue.getProperty(name);
            if (s != null) {
                builder.append(s);
            }
            int i = 0;
            while (true) {
                s = propertyValue.getProperty(PropertyUtil.getArrayName(name, i));
                // An empty value is non-null, so it keeps the scan going even though it adds no
                // characters.
                if (s != null) {
                    builder.append(s);
                    i++;
                    continue;
                }
                // Returns null both when no key was found and when every value found was empty.
                if (builder.length() == 0) {
                    return null;
                }
                return StrUtil.getStrRawValue(builder.toString());
            }
        }
    };

    /**
     * Produces an int[] with the same scan. Each key is read through getProperty, so a value that
     * exists only in the Properties defaults still counts.
     */
    public static final PropertyParser INTS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<Integer> datas = new ArrayList<>(16);
            Integer n = ParseUtil.parse(propertyValue.getProperty(name), Integer.class);
            if (n != null) {
                datas.add(n);
            }
            int i = 0;
            while (true) {
                n = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Integer.class);
                if (n != null) {
                    datas.add(n);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                int[] ints = new int[sz];
                for (i = 0; i < sz; i++) {
                    ints[i] = datas.get(i);
                }
                return ints;
            }
        }
    };

    /**
     * Produces a long[] with the same scan. The list is sized by what was found, so the resulting
     * array has no unused slots.
     */
    public static final PropertyParser LONGS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<Long> datas = new ArrayList<>(16);
            Long l = ParseUtil.parse(propertyValue.getProperty(name), Long.class);
            if (l != null) {
                datas.add(l);
            }
            int i = 0;
            while (true) {
                l = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Long.class);
                if (l != null) {
                    datas.add(l);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                long[] longs = new long[sz];
                for (i = 0; i < sz; i++) {
                    longs[i] = datas.get(i);
                }
                return longs;
            }
        }
    };

    /**
     * Produces a float[] with the same scan. Any number conversion is left to ParseUtil.parse, one
     * entry at a time.
     */
    public static final PropertyParser FLOATS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<Float> datas = new ArrayList<>(16);
            Float f = ParseUtil.parse(propertyValue.getProperty(name), Float.class);
            if (f != null) {
                datas.add(f);
            }
            int i = 0;
            while (true) {
                f = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Float.class);
                if (f != null) {
                    datas.add(f);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                float[] floats = new float[sz];
                for (i = 0; i < sz; i++) {
                    floats[i] = datas.get(i);
                }
                return floats;
            }
        }
    };

    /**
     * Produces a double[] with the same scan and the same rule that an empty result is returned as
     * null.
     */
    public static final PropertyParser DOUBLES = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<Double> datas = new ArrayList<>(16);
            Double d = ParseUtil.parse(propertyValue.getProperty(name), Double.class);
            if (d != null) {
                datas.add(d);
            }
            int i = 0;
            while (true) {
                d = ParseUtil.parse(propertyValue.getProperty(PropertyUtil.getArrayName(name, i)), Double.class);
                if (d != null) {
                    datas.add(d);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                double[] doubles = new double[sz];
                for (i = 0; i < sz; i++) {
                    doubles[i] = datas.get(i);
                }
                return doubles;
            }
        }
    };

    /**
     * Keeps each value as an unparsed string. Empty strings are kept as elements and also keep the
     * scan going; only a missing key ends it.
     */
    public static final PropertyParser STRS = new PropertyParser() {
        @Override
        public Object parse(Properties propertyValue, String name) {
            List<String> datas = new ArrayList<>(16);
            String s = propertyValue.getProperty(name);
            if (s != null) {
                datas.add(s);
            }
            int i = 0;
            while (true) {
                s = propertyValue.getProperty(PropertyUtil.getArrayName(name, i));
                if (s != null) {
                    datas.add(s);
                    i++;
                    continue;
                }
                int sz = datas.size();
                if (sz == 0) {
                    return null;
                }
                String[] strs = new String[sz];
                for (i = 0; i < sz; i++) {
                    strs[i] = datas.get(i);
                }
                return strs;
            }
        }
    };
}
