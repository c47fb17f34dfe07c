/*
 * Builds typed values from a Properties table by reflection, choosing a PropertyParser per target
 * type and caching it per Class in parserMap. The cache starts with parsers for primitives, their
 * boxes, String and their arrays. Other classes get an array parser or an object parser;
 * initObjParser gives the object parser setters built from setter methods and non-final fields,
 * and each setter carries a parser found through getGenericParser. Generic collections, maps and
 * arrays get a fresh parser for each declaration, and the optional handler can veto methods and
 * fields. All cache access runs under the instance lock.
 */
package v.common.property;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import v.common.property.param.FieldParseSetter;
import v.common.property.param.MethodParseSetter;
import v.common.property.parser.BasePropertyParser;
import v.common.property.parser.CollectionPropertyParser;
import v.common.property.parser.MapPropertyParser;
import v.common.property.parser.ObjArrayPropertyParser;
import v.common.property.parser.ObjPropertyParser;

public class PropertyMapper {

    /**
     * May be null, in which case every qualifying setter method and non-final field is used.
     */
    protected final PropertyObjParserHandler handler;
    /**
     * Guarded by the instance lock; entries are added by init and createPutParser.
     */
    protected final Map<Class<?>, PropertyParser> parserMap;

    public PropertyMapper() {
        this(null);
    }

    public PropertyMapper(final PropertyObjParserHandler handler) {
        this.handler = handler;
        this.parserMap = new HashMap();
        this.init();
    }

    private void init() {
        parserMap.put(boolean.class, BasePropertyParser.BOOL);
        parserMap.put(byte.class, BasePropertyParser.BYTE);
        parserMap.put(short.class, BasePropertyParser.SHORT);
        parserMap.put(char.class, BasePropertyParser.CHAR);
        parserMap.put(int.class, BasePropertyParser.INT);
        parserMap.put(long.class, BasePropertyParser.LONG);
        parserMap.put(float.class, BasePropertyParser.FLOAT);
        parserMap.put(double.class, BasePropertyParser.DOUBLE);

        parserMap.put(Boolean.class, BasePropertyParser.BOOL);
        parserMap.put(Byte.class, BasePropertyParser.BYTE);
        parserMap.put(Short.class, BasePropertyParser.SHORT);
        parserMap.put(Character.class, BasePropertyParser.CHAR);
        parserMap.put(Integer.class, BasePropertyParser.INT);
        parserMap.put(Long.class, BasePropertyParser.LONG);
        parserMap.put(Float.class, BasePropertyParser.FLOAT);
        parserMap.put(Double.class, BasePropertyParser.DOUBLE);

        parserMap.put(String.class, BasePropertyParser.STR);

        parserMap.put(boolean[].class, BasePropertyParser.BOOLS);
        parserMap.put(byte[].class, BasePropertyParser.BYTES);
        parserMap.put(short[].class, BasePropertyParser.SHORTS);
        parserMap.put(char[].class, BasePropertyParser.CHARS);
        parserMap.put(int[].class, BasePropertyParser.INTS);
        parserMap.put(long[].class, BasePropertyParser.LONGS);
        parserMap.put(float[].class, BasePropertyParser.FLOATS);
        parserMap.put(double[].class, BasePropertyParser.DOUBLES);
        parserMap.put(String[].class, BasePropertyParser.STRS);
    }

    @Override
    protected void finalize() throws Throwable {
        parserMap.clear();
    }

    public void setProperties(final Object obj, final Properties p, final String prefix) {
        final PropertyParser parser = getParser(obj.getClass());
        // Types whose parser is not an object parser, such as String or arrays, are silently
        // ignored.
        if (parser instanceof ObjPropertyParser) {
            ((ObjPropertyParser) parser).setProperties(obj, p, prefix);
        }
    }

    public <T> T parse(final Properties p, final String key, final Class<T> clz) {
        final PropertyParser parser = getParser(clz);
        // The cast is unchecked; an unknown clz first builds and caches its parser, and collection
        // or map classes throw here.
        return (T) parser.parse(p, key);
    }

    public <T> List<T> parseList(final Properties p, final String key, final Class<T> clz) {
        final PropertyParser parser = getParser(clz);
        final List<T> list = new ArrayList(16);
        // The bare key is read first, then key[0], key[1] and so on up to the first missing index;
        // with hosts, hosts[0] and hosts[2] set, the list holds two items and hosts[2] is never
        // read.
        final T obj = (T) parser.parse(p, key);
        if (obj != null)
            list.add(obj);
        for (int i = 0;;) {
            final T obj2 = (T) parser.parse(p, PropertyUtil.getArrayName(key, i));
            if (obj2 == null)
                break;
            i++;
            list.add(obj2);
        }
        return list;
    }

    public <T> Set<T> parseSet(final Properties p, final String key, final Class<T> clz) {
        final PropertyParser parser = getParser(clz);
        // Uses the same key scheme as parseList, but duplicates collapse by equals and hashCode
        // and order is not kept.
        final Set<T> set = new HashSet();
        final T obj = (T) parser.parse(p, key);
        if (obj != null)
            set.add(obj);
        for (int i = 0;;) {
            final T obj2 = (T) parser.parse(p, PropertyUtil.getArrayName(key, i));
            if (obj2 == null)
                break;
            i++;
            set.add(obj2);
        }
        return set;
    }

    public <T> Map<String, T> parseMap(final Properties p, final String prefix, final Class<T> clz) {
        final PropertyParser parser = getParser(clz);
        final Map<String, T> map = new HashMap();
        final Set<Object> set = p.keySet();
        // read name
        final int minLen = prefix.length() + 2;
        // Each key is scanned, and a name is kept only when prefix.name parses to a non-null
        // value.
        for (final Object keyObj : set) {
            final String key = keyObj.toString();
            if (key.length() < minLen)
                continue;
            // For prefix "db" and key "db.main.url" this gives "main", which is then parsed as
            // "db.main".
            final String name = PropertyUtil.getName(key, minLen);
            if (name == null)
                continue;
            final String fullName = PropertyUtil.buildName(prefix, name);
            final T obj = (T) parser.parse(p, fullName);
            // Keys that share a name, like db.main.url and db.main.user, parse the same entry
            // again and store it under one name.
            if (obj != null)
                map.put(name, obj);
        }
        return map;
    }

    /**
     * The lock is reentrant, so the nested getParser calls made while building array and object
     * parsers do not block.
     */
    private final PropertyParser getParser(final Class<?> clz) {
        // Reads under the lock too: parserMap is a plain HashMap, and an object parser is cached
        // before its setters are set, so only the thread that builds it may see it early.
        synchronized (this) {
            final PropertyParser cache = this.parserMap.get(clz);
            if (cache != null)
                return cache;
            return createPutParser(clz);
        }
    }

    /**
     * A bare Class carries no element type, so collections and maps are only supported through
     * generic declarations in getGenericParser.
     */
    private final PropertyParser createPutParser(final Class<?> clz) {
        final PropertyParser ret;
        if (Collection.class.isAssignableFrom(clz))// collection
            throw new RuntimeException("unsupport collection type:" + clz.getName());
        else if (Map.class.isAssignableFrom(clz))// map instance
            throw new RuntimeException("unsupport map type:" + clz.getName());
        else if (clz.isArray()) {// array
            final Class<?> staticComponentType = clz.getComponentType();
            // The component parser is resolved and cached first; for example, Foo[] caches Foo's
            // object parser before its own.
            ret = new ObjArrayPropertyParser(getParser(staticComponentType), staticComponentType);
            this.parserMap.put(clz, ret);
        } else { // obj
            ret = new ObjPropertyParser(clz);
            // Cached before initObjParser runs, so a class whose fields or setters refer back to
            // itself finds this parser instead of recursing forever.
            this.parserMap.put(clz, ret);
            this.initObjParser((ObjPropertyParser) ret);
        }
        return ret;
    }

    private final void initObjParser(final ObjPropertyParser objParser) {
        // Methods come ancestors first, so a subclass override is met after the superclass version
        // and replaces its entry under the same name.
        final List<Method> methods = PropertyUtil.getAllMethods(objParser.getClz());
        // Keyed by parameter name in insertion order; setters win over fields of the same name.
        final Map<String, PropertyParamParseSetter> pSetters = new LinkedHashMap();
        // add setter method parser
        for (final Method m : methods) {
            final String mName = m.getName();
            // Names need at least one character after set, since getParamName reads index 3:
            // setPort becomes port.
            if (mName.length() < 4)
                continue;
            if (mName.startsWith("set") == false)
                continue;
            if (m.getParameterTypes().length != 1)
                continue;
            if (this.handler != null && this.handler.allowMethod(m) == false)
                continue;
            m.setAccessible(true);
            final Type t = m.getGenericParameterTypes()[0];
            final PropertyParser parser = getGenericParser(t);
            final String pName = PropertyUtil.getParamName(mName);
            pSetters.put(pName, new MethodParseSetter(pName, m, parser));
        }
        // add field parser
        final List<Field> fields = PropertyUtil.getAllFields(objParser.getClz());
        for (final Field f : fields) {
            if (Modifier.isFinal(f.getModifiers()))
                continue;
            if (this.handler != null && this.handler.allowField(f) == false)
                continue;
            f.setAccessible(true);
            final Type t = f.getGenericType();
            final PropertyParser parser = getGenericParser(t);
            final String pName = PropertyUtil.getParamName(f);
            // A field only fills a name that no setter claimed; for example, field isOpen loses to
            // setOpen because both map to open.
            if (pSetters.containsKey(pName) == false)
                pSetters.put(pName, new FieldParseSetter(pName, f, parser));
        }
        // add
        objParser.addParser(pSetters.values());
    }

    /**
     * generic support parser getter.
     */
    private final PropertyParser getGenericParser(final Type t) {
        // Parameterized types other than collections and maps, as well as type variables and
        // wildcards, fall through to the exception.
        if (t instanceof ParameterizedType) { // Generic type
            final ParameterizedType pt = (ParameterizedType) t;
            final Type[] ats = pt.getActualTypeArguments();
            final Class<?> rawClz = (Class<?>) pt.getRawType();
            if (Collection.class.isAssignableFrom(rawClz))// collection
                return getCollectionParser(ats[0], rawClz);
            else if (Map.class.isAssignableFrom(rawClz))// map instance
                return getMapParser(ats[0], ats[1], rawClz);
        } else if (t instanceof GenericArrayType)// generic array
            return getGArrayParser((GenericArrayType) t);
        else if (t instanceof Class<?>)// no generic
            return getParser((Class<?>) t);
        throw new RuntimeException("unknown field type");
    }

    /**
     * Not cached: each generic declaration builds its own parser, though the element parser may
     * come from the cache.
     */
    private final PropertyParser getCollectionParser(final Type argType, final Class<?> rawClz) {
        final Class<?> implClz = PropertyUtil.checkCollectionType(rawClz);
        final PropertyParser componentParser = getGenericParser(argType);
        return new CollectionPropertyParser(componentParser, implClz);
    }

    private final PropertyParser getMapParser(final Type keyArgType, final Type valueArgType, final Class<?> rawClz) {
        final Class<?> implClz = PropertyUtil.checkMapType(rawClz);
        // This is an identity check against String.class, so wildcard or type-variable keys are
        // rejected too; Map<String, Foo> builds into a HashMap.
        if (keyArgType != String.class)
            throw new RuntimeException("field map key is not String:" + keyArgType);
        final PropertyParser componentParser = getGenericParser(valueArgType);
        return new MapPropertyParser(componentParser, implClz);
    }

    private final PropertyParser getGArrayParser(final GenericArrayType gAt) {
        // For List<String>[] the element parser handles List<String>, and the raw component class
        // is List.
        final Type componentType = gAt.getGenericComponentType();
        final Class<?> componentRawClz = PropertyUtil.getGArrayRawComType(gAt);
        final PropertyParser componentParser = getGenericParser(componentType);
        return new ObjArrayPropertyParser(componentParser, componentRawClz);
    }
}
