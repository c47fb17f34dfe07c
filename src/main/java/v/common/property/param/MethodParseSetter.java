package v.common.property.param;

import java.lang.reflect.Method;
import java.util.Properties;

import v.common.property.PropertyParamParseSetter;
import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Writes a property through a one-argument setter.
 */
public class MethodParseSetter implements PropertyParamParseSetter {

    protected final String name;

    protected final Method method;

    protected final PropertyParser parser;

    public MethodParseSetter(final String name, final Method method, final PropertyParser parser) {
        this.name = name;
        this.method = method;
        this.parser = parser;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gives null without asking the parser when no key starts with "key.name", which ends the
     * descent into a class that refers to itself.
     */
    @Override
    public Object parse(final Properties p, final String key) {
        final String fullName = PropertyUtil.buildName(key, name);
        for (final String k : p.stringPropertyNames()) {
            if (k.startsWith(fullName))
                return parser.parse(p, fullName);
        }
        return null;
    }

    @Override
    public void setObj(final Object obj, final Object paramValue) {
        try {
            method.invoke(obj, paramValue);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
