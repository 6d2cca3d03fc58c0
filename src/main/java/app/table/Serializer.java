/*
 * Defines a per-type strategy for writing a value to a Java object stream and reading it back
 * under a shared context, and for copying a value from one context into another.
 */
package app.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface Serializer {
    void write(ObjectStreamContext objectStreamContext, Object value, ObjectOutputStream objectOutputStream) throws IOException;

    Object read(ObjectStreamContext objectStreamContext, ObjectInputStream objectInputStream) throws IOException;

    Object copy(ObjectStreamContext objectStreamContext, Object value, ObjectStreamContext targetContext);
}
