/*
 * Creates and fills an instance of clz from properties, using a list of PropertyParamParseSetter
 * entries that each parse one value under the given name and set it on the target. Setters must be
 * registered with addParser before parse or setProperties can find anything. parse returns a new
 * instance only when at least one setter found a value, while setProperties writes into a bean the
 * caller already has.
 */
package v.common.property.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import v.common.property.PropertyParamParseSetter;
import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Simple object property parser that fills a new instance
 * through its property setters.
 */
public class ObjPropertyParser implements PropertyParser {
    
    protected final Class<?> clz;
    
    protected final List<PropertyParamParseSetter> parseSetters;
    
    public ObjPropertyParser(Class<?> clz) {
        this.clz = clz;
        this.parseSetters = new ArrayList<>(16);
    }
    
    public Class<?> getClz() {
        return clz;
    }
    
    /**
     * Appends to any setters already registered instead of replacing them.
     */
    public void addParser(Collection<PropertyParamParseSetter> pss) {
        parseSetters.addAll(pss);
    }
    
    @Override
    public Object parse(Properties propertyValue, String name) {
        // Values are gathered before the object exists, so no instance is created when nothing
        // matches. LinkedHashMap keeps the setter order, so setObj runs in registration order.
        Map<PropertyParamParseSetter, Object> objs = new LinkedHashMap<>();
        for (PropertyParamParseSetter ps : parseSetters) {
            Object obj = ps.parse(propertyValue, name);
            if (obj != null) {
                objs.put(ps, obj);
            }
        }
        if (objs.isEmpty()) {
            return null;
        } else {
            Object obj = PropertyUtil.newObj(clz);
            for (Map.Entry<PropertyParamParseSetter, Object> e : objs.entrySet()) {
                e.getKey().setObj(obj, e.getValue());
            }
            return obj;
        }
    }
    
    public void setProperties(Object bean, Properties propertyValue, String name) {
        // Setters that find nothing leave the bean's current value untouched, and no result tells
        // the caller whether anything matched.
        for (PropertyParamParseSetter ps : parseSetters) {
            Object obj = ps.parse(propertyValue, name);
            if (obj != null) {
                ps.setObj(bean, obj);
            }
        }
    }
}
