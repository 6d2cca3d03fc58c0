package graphml.writer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the {@link ValueConverter} for a type: strings, booleans, characters and numbers are
 * written in their usual text form, colours as {@link ColorEncoder} writes them.
 */
public class ConverterRegistry {
    private static final ConverterRegistry INSTANCE = new ConverterRegistry();

    private final Map converters = new HashMap();

    private ConverterRegistry() {
        ValueConverter plain = (value, type) -> String.valueOf(value);
        Class[] plainTypes = {String.class, Boolean.class, Character.class, Number.class};
        for (int i = 0; i < plainTypes.length; i++) {
            converters.put(plainTypes[i], plain);
        }
        converters.put(Color.class, (ValueConverter) (value, type) -> ColorEncoder.encode((Color) value));
    }

    public static ConverterRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the converter for the type or its nearest superclass that has one, or
     * <code>null</code>.
     */
    public ValueConverter getConverter(Class type) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            ValueConverter converter = (ValueConverter) converters.get(c);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }

    /**
     * Converts the value with the converter for the type.
     *
     * @throws IllegalArgumentException if no converter handles the type
     */
    public String convertToString(Object value, Class type) {
        ValueConverter converter = getConverter(type);
        if (converter == null) {
            throw new IllegalArgumentException("No converter for " + type.getName());
        }
        return converter.convert(value, type);
    }
}
