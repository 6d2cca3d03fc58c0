package app.graphml.output;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of writing a GraphML document: the properties that steer the serializers.
 */
public class WriteContext {
    private final Map properties = new HashMap();

    /**
     * Returns the property's value, or <code>null</code> if it is not set.
     */
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }
}
