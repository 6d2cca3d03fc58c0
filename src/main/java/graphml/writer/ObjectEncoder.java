package graphml.writer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Encodes objects and class names as text for attributes.
 */
public class ObjectEncoder {
    private static final ObjectEncoder INSTANCE = new ObjectEncoder();

    public static ObjectEncoder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the object's Java serialization, as it is written for the given type, in Base64.
     *
     * @throws IllegalArgumentException if the object cannot be serialized
     */
    public String encode(Object value, Class type) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(type.cast(value));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot encode " + value, e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * Returns the class name as a valid XML name: the <code>$</code> of nested classes becomes
     * <code>-</code>, which no Java name holds.
     */
    public static String encodeClassName(String className) {
        return className.replace('$', '-');
    }
}
