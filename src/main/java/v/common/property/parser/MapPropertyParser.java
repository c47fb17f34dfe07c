/*
 * Fills a map of type clz by scanning every key in the Properties table for ones that extend name.
 * Each sub-name found is parsed by the shared value parser under the name that
 * PropertyUtil.buildName rebuilds.
 */
package v.common.property.parser;

import java.util.Map;
import java.util.Properties;

import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Parser for map properties with String keys
 * whose values all share the same parser.
 */
public class MapPropertyParser implements PropertyParser {
    
    protected PropertyParser parser;
    
    protected Class<?> clz;
    
    public MapPropertyParser(PropertyParser parser, Class<?> clz) {
        this.parser = parser;
        this.clz = clz;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Object parse(Properties propertyValue, String name) {
        Map<String, Object> result = (Map<String, Object>) PropertyUtil.newObj(clz);
        // Keys shorter than name plus two characters are skipped before PropertyUtil.getName is
        // consulted. For the name "m", the threshold is 3.
        final int minLen = name.length() + 2;
        // keySet covers only keys stored directly in this table, not its defaults. Several keys
        // that share a sub-name parse the same rebuilt name and put the same entry again.
        for (Object obj : propertyValue.keySet()) {
            String key = obj.toString();
            if (key.length() < minLen) {
                continue;
            }
            String newName = PropertyUtil.getName(key, minLen);
            if (newName == null) {
                continue;
            }
            Object obj1 = parser.parse(propertyValue, PropertyUtil.buildName(name, newName));
            if (obj1 != null) {
                result.put(newName, obj1);
            }
        }
        return result.isEmpty() ? null : result;
    }
}
