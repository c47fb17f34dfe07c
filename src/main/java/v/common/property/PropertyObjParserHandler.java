package v.common.property;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Handed in by the caller through new PropertyMapper(handler): decides which setters and fields
 * bind.
 */
public interface PropertyObjParserHandler {
    public boolean allowMethod(final Method m);

    public boolean allowField(final Field f);
}
