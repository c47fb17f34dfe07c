/*
 * Builds an array whose element type is comClz from the bare name and its indexed variants. Each
 * element is read by the wrapped parser, using the same stop-at-first-null scan as the other array
 * parsers.
 */
package v.common.property.parser;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Basic object array property parser.
 */
public class ObjArrayPropertyParser implements PropertyParser {
    
    protected final PropertyParser parser;
    
    protected final Class<?> comClz;
    
    public ObjArrayPropertyParser(PropertyParser parser, Class<?> comClz) {
        this.parser = parser;
        this.comClz = comClz;
    }
    
    @Override
    public Object parse(Properties propertyValue, String name) {
        List<Object> result = new ArrayList<>();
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
            int sz = result.size();
            if (sz == 0) {
                return null;
            } else {
                // Array.newInstance creates a real comClz[] rather than an Object[]. A primitive
                // comClz makes this cast fail, and an element that is not a comClz makes the store
                // below throw ArrayStoreException.
                Object[] arr = (Object[]) Array.newInstance(comClz, sz);
                for (i = 0; i < sz; i++) {
                    arr[i] = result.get(i);
                }
                return arr;
            }
        }
    }
    
}
