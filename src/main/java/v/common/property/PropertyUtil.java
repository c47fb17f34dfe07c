/*
 * Static reflection and naming helpers for PropertyMapper: collecting fields and methods across a
 * class hierarchy, building indexed and dotted keys, deriving parameter names, and choosing
 * concrete types for collection and map interfaces.
 */
package v.common.property;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import v.common.helper.StrUtil;

public class PropertyUtil {

    public static final <T> T newObj(final Class<T> clz) {
        try {
            // Needs an accessible no-argument constructor; any failure is rethrown unchecked.
            return clz.newInstance();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * get all the fields of the class.
     */
    public static final List<Field> getAllFields(final Class<?> clz) {
        // Keyed by name, so a subclass field shadowing an inherited one replaces it while keeping
        // the ancestor's position.
        final Map<String, Field> fMap = new LinkedHashMap();
        getAllFields(clz, fMap);
        return new ArrayList(fMap.values());
    }

    private static final void getAllFields(final Class<?> clz, final Map<String, Field> fields) {
        // Recurses to the top before adding, so the ancestors' fields come first.
        if (clz != Object.class)
            getAllFields(clz.getSuperclass(), fields);
        for (final Field f : clz.getDeclaredFields()) {
            fields.put(f.getName(), f);
        }
    }

    public static final List<Method> getAllMethods(final Class<?> clz) {
        final Map<String, Method> mMap = new LinkedHashMap();
        getAllMethods(clz, mMap);
        // Returned as a LinkedList, with the ancestors' methods first.
        return new LinkedList(mMap.values());
    }

    private static final void getAllMethods(final Class<?> clz, final Map<String, Method> methods) {
        if (clz != Object.class)
            getAllMethods(clz.getSuperclass(), methods);
        for (final Method m : clz.getDeclaredMethods()) {
            // Keyed by toString, which includes the declaring class, so an override and the method
            // it overrides are both kept.
            methods.put(m.toString(), m);
        }
    }

    public static final String getArrayName(final String key, final int i) {
        // getArrayName("hosts", 0) gives "hosts[0]".
        return new StringBuilder(key).append('[').append(i).append(']').toString();
    }

    public static final String buildName(final String prefix, final String name) {
        // buildName("db", "main") gives "db.main"; the builder is sized exactly.
        return StrUtil.sbToString(new StringBuilder(prefix.length() + 1 + name.length()).append(prefix).append('.').append(name));
    }

    /**
     * Returns the text from fromIndex - 1 up to the next dot. ("db.main.url", 4) gives "main", and
     * a key with no later dot gives the rest: ("ports.http", 7) gives "http".
     */
    public static final String getName(final String propName, final int fromIndex) {
        // fromIndex is one past the first character returned, so it must be at least 1.
        final int index = propName.indexOf('.', fromIndex);
        if (index == -1)
            return propName.substring(fromIndex - 1);
        return propName.substring(fromIndex - 1, index);
    }

    /**
     * convert set method to param name.
     */
    static final String getParamName(final String methodName) {
        // Needs at least four characters; only the fourth is lowered, so setURL gives uRL.
        final StringBuilder sb = new StringBuilder(methodName.length() - 3).append(methodName, 3, methodName.length());
        sb.setCharAt(0, Character.toLowerCase(methodName.charAt(3)));
        return StrUtil.sbToString(sb);
    }

    /**
     * field name to param name.
     */
    static final String getParamName(final Field f) {
        String name = f.getName();
        final Class<?> clz = f.getType();
        // A boolean field "isOpen" maps to "open", as setOpen does.
        if ((clz == boolean.class || clz == Boolean.class) && name.startsWith("is") && name.length() > 2)
            name = Character.toLowerCase(name.charAt(2)) + name.substring(3);
        return name;
    }

    /**
     * works for generic type.
     */
    static final Class<?> checkCollectionType(final Class<?> rawClz) {
        if (rawClz.isInterface()) {
            // Interfaces not listed here, such as SortedSet, are returned unchanged, and so are
            // concrete classes.
            if (rawClz == java.util.Collection.class)
                return ArrayList.class;
            else if (rawClz == java.util.Set.class)
                return HashSet.class;
            else if (rawClz == java.util.List.class)
                return ArrayList.class;
            else if (rawClz == java.util.Queue.class)
                return LinkedList.class;
            else if (rawClz == java.util.Deque.class)
                return LinkedList.class;
        }
        return rawClz;
    }

    /**
     * works for generic type.
     */
    static final Class<?> checkMapType(final Class<?> rawMapClz) {
        // Only the exact Map interface is replaced; other map interfaces are returned as given.
        if (rawMapClz == java.util.Map.class)
            return HashMap.class;
        else
            return rawMapClz;
    }

    static final Class<?> getGArrayRawComType(final GenericArrayType gAt) {
        final Type componentType = gAt.getGenericComponentType();
        // List<String>[] yields List; List<String>[][] recurses to List and returns List[].class
        // through a zero-length array.
        if (componentType instanceof ParameterizedType)
            return (Class<?>) ((ParameterizedType) componentType).getRawType();
        else if (componentType instanceof GenericArrayType)
            return Array.newInstance(getGArrayRawComType((GenericArrayType) componentType), 0).getClass();
        else
            throw new RuntimeException("unknown generic array component Type:" + componentType);
    }

}
