/*
 * Single shared serializer for edge realizers that have no dedicated serializer. On read it logs
 * each unknown element before the base class handles it. On write it lets the base class write the
 * unknown realizer, then adds an XML comment and a log entry naming the realizer's runtime class.
 * Whether unknown realizers are ignored is read as a boolean property from the write context.
 * Reading a realizer yields a copy of the graph's default edge realizer when the graph is a
 * RealizedGraph, and otherwise defers to the base reader.
 */
package app.graphml.edge;

import app.graph.GraphContext;
import app.graphml.input.GraphMLParseException;
import app.graphml.input.ParseContext;
import app.graphml.output.GraphMLWriteException;
import app.graphml.output.WriteContext;
import app.graphml.output.XmlWriter;
import app.table.BendPath;
import app.table.BitKeyNode;
import app.table.RealizedGraph;
import app.util.Log;

import org.w3c.dom.Node;

public final class FallbackEdgeRealizer extends EdgeRealizerSerializer
{

    /**
     * Created when the class loads; the private constructor means this is the only instance,
     * reached through getInstance.
     */
    private static final FallbackEdgeRealizer instance = new FallbackEdgeRealizer();
    // Key computed once at class load
    private static final long fallbackDecodeKey = BitKeyNode
            .joinNodes(-6898305624971819120L, -7485265780029541928L, null)
            .advance(124493160264962L);

    private FallbackEdgeRealizer()
    {
    }

    public static FallbackEdgeRealizer getInstance()
    {
        return instance;
    }

    public String realizerName()
    {
        return "FallbackEdgeRealizer";
    }

    public String namespaceUri()
    {
        return "http://www.yworks.com/xml/graphml";
    }

    public Class getRealizerClass()
    {
        // Null because this serializer is not bound to any single realizer class.
        return null;
    }

    public void handleUnknownElement(BendPath bendpath, Node node, ParseContext context)
            throws GraphMLParseException
    {
        Log.info("Using FallbackEdgeRealizerSerializer for unknown element "
                + node.getNamespaceURI() + ":" + node.getLocalName());
        super.handleUnknownElement(bendpath, node, context);
    }

    public void writeUnknownRealizer(BendPath bendpath, XmlWriter writer, WriteContext context)
            throws GraphMLWriteException
    {
        super.writeUnknownRealizer(bendpath, writer, context);
        // The comment is emitted after the base output, so it follows whatever the base class
        // wrote.
        writer.writeComment("FallbackEdgeRealizerSerializer for unknown EdgeRealizer "
                + bendpath.getClass());
        Log.info("Using FallbackEdgeRealizerSerializer for unknown EdgeRealizer "
                + bendpath.getClass());
    }

    public boolean isIgnoreUnknownRealizers(BendPath bendpath, WriteContext context)
    {
        return SerializationUtil.getBooleanProperty(context,
                "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS");
    }

    public BendPath readRealizer(Node node, ParseContext context)
            throws GraphMLParseException
    {
        GraphContext graph = context.getGraph();
        if(graph instanceof RealizedGraph)
        {
            // A copy is returned so that each parsed edge gets its own realizer rather than
            // sharing the graph's default instance.
            return ((RealizedGraph) graph).getDefaultEdgeRealizer().createCopy();
        } else
        {
            return super.readRealizer(node, context);
        }
    }

}
