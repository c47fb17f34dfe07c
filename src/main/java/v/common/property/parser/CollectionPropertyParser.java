/*
 * Builds a collection of type clz from a bare property and its indexed variants, delegating each
 * element to the wrapped parser. It mirrors the scan in BasePropertyParser's array parsers, but it
 * passes the bare or indexed name to the element parser, so an element may itself be a nested
 * value read under that name.
 */
package v.common.property.parser;

import java.util.Collection;
import java.util.Properties;

import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Collection property parser.
 */
public class CollectionPropertyParser implements PropertyParser{
    
    protected final PropertyParser parser;
    
    protected final Class<?> clz;
    
    public CollectionPropertyParser(PropertyParser parser, Class<?> clz) {
        this.parser = parser;
        this.clz = clz;
    }
    
    @Override
    public Object parse(Properties propertyValue, String name) {
        // The instance is created before any value is read and is discarded when the scan finds
        // nothing. It must be a Collection, or this cast fails.
        @SuppressWarnings("unchecked")
        Collection<Object> result = (Collection<Object>) PropertyUtil.newObj(clz);
        Object obj = parser.parse(propertyValue, name);
        if (obj != null) {
            result.add(obj);
        }
        int i = 0;
        while (true) {
            obj = parser.parse(propertyValue, PropertyUtil.getArrayName(name, i));
            if (obj != null) {
                result.add(obj);
                i++;
                continue;
            }
            return result.isEmpty() ? null : result;
        }
    }
    
}
