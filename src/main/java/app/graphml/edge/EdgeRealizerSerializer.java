package app.graphml.edge;

import app.geom.Point2;
import app.graphml.input.GraphMLParseException;
import app.graphml.input.ParseContext;
import app.graphml.output.GraphMLWriteException;
import app.graphml.output.WriteContext;
import app.graphml.output.XmlWriter;
import app.table.Arrow;
import app.table.BendCursor;
import app.table.BendPath;
import app.table.DefaultBendPath;
import app.table.EdgeLabel;
import app.table.StrokeStyle;
import graphml.writer.ColorEncoder;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes one kind of edge realizer as a GraphML element named {@link #realizerName()}
 * in {@link #namespaceUri()}. The element holds what every edge realizer has, each child in the
 * same namespace:
 * <pre>
 * &lt;Path sx="0.0" sy="0.0" tx="0.0" ty="0.0"&gt;&lt;Point x="10.0" y="20.0"/&gt;...&lt;/Path&gt;
 * &lt;LineStyle type="dashed" width="2" color="#FF0000"/&gt;
 * &lt;Arrows source="none" target="standard"/&gt;
 * &lt;EdgeLabel text="..."/&gt;...
 * </pre>
 * The end points (sx, sy, tx, ty) are offsets from the end nodes' centres.
 */
public abstract class EdgeRealizerSerializer
{

    private static final String[] LINE_TYPES = {"line", "dashed", "dotted", "dashed_dotted"};

    /**
     * Returns the local name of the realizer's element.
     */
    public abstract String realizerName();

    public abstract String namespaceUri();

    /**
     * Returns the realizer class this serializer reads and writes, or <code>null</code> for none.
     */
    public abstract Class getRealizerClass();

    /**
     * Reads the realizer element into a new instance of {@link #getRealizerClass()} (a
     * DefaultBendPath where that is null). Child elements it does not know go to
     * {@link #handleUnknownElement}.
     */
    public BendPath readRealizer(Node node, ParseContext context)
            throws GraphMLParseException
    {
        BendPath path;
        Class c = getRealizerClass();
        try
        {
            path = c == null ? new DefaultBendPath() : (BendPath) c.getDeclaredConstructor().newInstance();
        } catch(ReflectiveOperationException e)
        {
            throw new GraphMLParseException("Cannot create " + c.getName(), e);
        }
        for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if(child.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            Element e = (Element) child;
            String name = namespaceUri().equals(e.getNamespaceURI()) ? e.getLocalName() : "";
            if("Path".equals(name))
            {
                readPath(path, e);
            } else if("LineStyle".equals(name))
            {
                int type = indexOf(LINE_TYPES, e.getAttribute("type"));
                int width = (int) number(e, "width", 1);
                path.setLineStyle(StrokeStyle.getStroke(width, (byte) Math.max(type, 0)));
                if(e.hasAttribute("color"))
                {
                    path.setFillColor(color(e.getAttribute("color")));
                }
            } else if("Arrows".equals(name))
            {
                path.setSourceArrow(arrow(e.getAttribute("source")));
                path.setTargetArrow(arrow(e.getAttribute("target")));
            } else if("EdgeLabel".equals(name))
            {
                path.addLabel(new EdgeLabel(e.getAttribute("text")));
            } else
            {
                handleUnknownElement(path, child, context);
            }
        }
        return path;
    }

    /**
     * Called for each child element of a realizer element that is not part of the format; it is
     * skipped.
     */
    public void handleUnknownElement(BendPath bendpath, Node node, ParseContext context)
            throws GraphMLParseException
    {
    }

    /**
     * Writes a realizer that has no serializer of its own as this serializer's element, with the
     * data every edge realizer has.
     */
    public void writeUnknownRealizer(BendPath bendpath, XmlWriter writer, WriteContext context)
            throws GraphMLWriteException
    {
        writer.writeStartElement(realizerName(), namespaceUri());
        writer.writeStartElement("Path", namespaceUri());
        writer.writeAttribute("sx", bendpath.getSourcePoint().x);
        writer.writeAttribute("sy", bendpath.getSourcePoint().y);
        writer.writeAttribute("tx", bendpath.getTargetPoint().x);
        writer.writeAttribute("ty", bendpath.getTargetPoint().y);
        for(BendCursor bc = bendpath.bends(); bc.ok(); bc.next())
        {
            writer.writeStartElement("Point", namespaceUri());
            writer.writeAttribute("x", bc.bend().getX());
            writer.writeAttribute("y", bc.bend().getY());
            writer.writeEndElement();
        }
        writer.writeEndElement();

        StrokeStyle style = bendpath.getLineStyle();
        writer.writeStartElement("LineStyle", namespaceUri());
        writer.writeAttribute("type", LINE_TYPES[style.getType() >= 0 && style.getType() < LINE_TYPES.length ? style.getType() : 0]);
        writer.writeAttribute("width", Math.round(style.getLineWidth()));
        if(bendpath.getFillColor() != null)
        {
            writer.writeAttribute("color", ColorEncoder.encode(bendpath.getFillColor()));
        }
        writer.writeEndElement();

        writer.writeStartElement("Arrows", namespaceUri());
        writer.writeAttribute("source", bendpath.getSourceArrow().getName());
        writer.writeAttribute("target", bendpath.getTargetArrow().getName());
        writer.writeEndElement();

        for(int i = 0; i < bendpath.labelCount(); i++)
        {
            writer.writeStartElement("EdgeLabel", namespaceUri());
            writer.writeAttribute("text", bendpath.getLabel(i).getText());
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    /**
     * Returns whether realizers without a serializer of their own are left out of the document;
     * by default they are written.
     */
    public boolean isIgnoreUnknownRealizers(BendPath bendpath, WriteContext context)
    {
        return false;
    }

    private static void readPath(BendPath path, Element e) throws GraphMLParseException
    {
        path.setSourcePoint(new Point2(number(e, "sx", 0), number(e, "sy", 0)));
        path.setTargetPoint(new Point2(number(e, "tx", 0), number(e, "ty", 0)));
        for(Node p = e.getFirstChild(); p != null; p = p.getNextSibling())
        {
            if(p.getNodeType() == Node.ELEMENT_NODE && "Point".equals(p.getLocalName()))
            {
                path.addBend(number((Element) p, "x", 0), number((Element) p, "y", 0));
            }
        }
    }

    private static double number(Element e, String name, double missing) throws GraphMLParseException
    {
        if(!e.hasAttribute(name))
        {
            return missing;
        }
        try
        {
            return Double.parseDouble(e.getAttribute(name));
        } catch(NumberFormatException ex)
        {
            throw new GraphMLParseException("Bad number in " + e.getLocalName() + "@" + name, ex);
        }
    }

    private static Color color(String text) throws GraphMLParseException
    {
        try
        {
            long v = Long.parseLong(text.substring(1), 16);
            return text.length() == 9
                    ? new Color((int) (v >> 24) & 255, (int) (v >> 16) & 255, (int) (v >> 8) & 255, (int) v & 255)
                    : new Color((int) v);
        } catch(RuntimeException ex)
        {
            throw new GraphMLParseException("Bad color " + text, ex);
        }
    }

    private static Arrow arrow(String name) throws GraphMLParseException
    {
        if(name.length() == 0)
        {
            return Arrow.NONE;
        }
        Arrow a = Arrow.forName(name);
        if(a == null)
        {
            throw new GraphMLParseException("Unknown arrow " + name);
        }
        return a;
    }

    private static int indexOf(String[] names, String name)
    {
        for(int i = 0; i < names.length; i++)
        {
            if(names[i].equals(name))
            {
                return i;
            }
        }
        return -1;
    }

}
