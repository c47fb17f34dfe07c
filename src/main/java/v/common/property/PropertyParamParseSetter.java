/*
 * One named property: parse reads its value and setObj applies it to an object.
 */
package v.common.property;

import java.util.Properties;

public interface PropertyParamParseSetter {
    public String getName();

    public Object parse(final Properties p, final String key);

    public void setObj(final Object obj, final Object paramValue);
}
