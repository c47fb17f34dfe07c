/*
 * Binds one named property to one reflected field. parse joins the prefix and name with a dot and
 * asks the parser only when some key starts with that joined name. setObj writes the parsed value
 * into the field and wraps any reflection failure in RuntimeException.
 */
package v.common.property.param;

import java.lang.reflect.Field;
import java.util.Properties;

import v.common.property.PropertyParamParseSetter;
import v.common.property.PropertyParser;
import v.common.property.PropertyUtil;

/**
 * Writes a property straight into a non-final field.
 */
public class FieldParseSetter implements PropertyParamParseSetter {

    protected final String name;

    protected final Field field;

    protected final PropertyParser parser;

    public FieldParseSetter(final String name, final Field field, final PropertyParser parser) {
        this.name = name;
        this.field = field;
        this.parser = parser;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Same lookup as MethodParseSetter: null when no key starts with "key.name".
     */
    @Override
    public Object parse(final Properties p, final String key) {
        final String fullName = PropertyUtil.buildName(key, name);
        for (final String k : p.stringPropertyNames()) {
            // The match is on a prefix, not the exact key, so with key "db" and name "url" an
            // indexed key like db.url[0] also triggers parsing.
            if (k.startsWith(fullName))
                return parser.parse(p, fullName);
        }
        return null;
    }

    @Override
    public void setObj(final Object obj, final Object paramValue) {
        try {
            // A null value for a primitive field fails here and reaches the caller as the wrapped
            // RuntimeException.
            field.set(obj, paramValue);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
