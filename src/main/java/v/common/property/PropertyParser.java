/*
 * Turns the value found under a key in Properties into an object.
 */
package v.common.property;

import java.util.Properties;

public interface PropertyParser {
    public Object parse(final Properties p, final String key);
}
