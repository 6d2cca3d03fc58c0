/*
 * Serializer for Bezier edge realizers that reports a fixed realizer name and namespace URI. It
 * resolves the realizer class by reflection on the first request and caches it in a static field.
 */
package app.graphml.edge;

import app.table.BitKeyNode;

public class BezierEdgeRealizer extends EdgeRealizerSerializer
{

    // Lazily resolved realizer class
    static Class realizerClass;
    // Key computed once at class load
    private static final long decodeKey = BitKeyNode.joinNodes(4303968210641460996L,
            7645611330824729883L, null).advance(75282889197933L);

    public BezierEdgeRealizer()
    {
    }

    public String realizerName()
    {
        return "BezierEdge";
    }

    public String namespaceUri()
    {
        return "http://www.yworks.com/xml/graphml";
    }

    public Class getRealizerClass()
    {
        // The class is loaded on the first call and kept in realizerClass, so later calls skip the
        // lookup.
        return realizerClass != null ? realizerClass : (realizerClass = classForName("app.table.BezierPath"));
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class is rethrown as an unchecked error that keeps the original message,
            // so callers need not declare ClassNotFoundException.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
