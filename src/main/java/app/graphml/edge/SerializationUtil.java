package app.graphml.edge;

import app.graphml.output.WriteContext;

/**
 * Reads the properties of a write context.
 */
public final class SerializationUtil
{

    private SerializationUtil()
    {
    }

    /**
     * Returns whether the property is set to <code>Boolean.TRUE</code> or to the text "true" (in
     * any case); a missing property is false.
     */
    public static boolean getBooleanProperty(WriteContext context, String key)
    {
        Object value = context.getProperty(key);
        if(value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue();
        }
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

}
