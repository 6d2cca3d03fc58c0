/*
 * Serializes an edge path's kind and styling: write receives a BendPath, emits attributes chosen
 * by the path's class, then stroke, fill, arrow and arc attributes, and finally a Line section
 * listing points. Styling attributes are written only when they differ from a default (width 1,
 * solid stroke, no fill, no arrow). The static helpers map arc types, arrows and stroke types to
 * names, and arrowName depends on the arrowNames table that the static initializer fills when the
 * class loads.
 */
package graphml.writer;

import app.graph.Edge;
import app.util.Log;
import app.table.ArcPath;
import app.table.Arrow;
import app.table.BendCursor;
import app.table.BendPath;
import app.table.BezierPath;
import app.table.ClassRefs;
import app.table.StrokeStyle;
import app.table.NodeBox;
import app.table.DefaultBendPath;
import app.table.QuadCurvePath;
import app.table.RealizedGraph;
import app.table.SplinePath;

import java.io.Externalizable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EdgeGraphicsWriter implements GraphWriter {
    /**
     * Maps Arrow constants to their written names; filled once in the static block and read only
     * by arrowName.
     */
    static Map arrowNames;

    public void write(Object object, XmlWriter xmlWriter) throws IOException {
        // The path's edge must belong to a RealizedGraph or the cast throws; the node boxes are
        // fetched here for the Line end points.
        BendPath bendPath = (BendPath) object;
        Edge edge = bendPath.getEdge();
        RealizedGraph graph = (RealizedGraph) edge.getGraph();
        NodeBox source = graph.getNodeRealizer(edge.source());
        NodeBox target = graph.getNodeRealizer(edge.target());

        // The checks run in order and only the first matching kind writes its attributes; a
        // DefaultBendPath gets no type attribute, only smoothBends when smoothing is on.
        if (bendPath instanceof ArcPath) {
            xmlWriter.writeAttribute("type", "arc");
        } else if (bendPath instanceof SplinePath) {
            xmlWriter.writeAttribute("type", "spline");
        } else if (bendPath instanceof BezierPath) {
            xmlWriter.writeAttribute("type", "bezier");
        } else if (bendPath instanceof QuadCurvePath) {
            xmlWriter.writeAttribute("type", "quadCurve");
            xmlWriter.writeAttribute("quadCurveStraightness", ((QuadCurvePath) bendPath).getStraightness());
        } else if (bendPath instanceof ClassRefs) {
            ClassRefs ref = (ClassRefs) bendPath;
            xmlWriter.writeAttribute("customconfiguration", ref.getConfiguration());

            Object userData = ref.getUserData();
            if (userData != null) {
                try {
                    // Conversion runs before either attribute is written, so if it throws, neither
                    // userdataclass nor userdata is emitted and the failure is only logged.
                    String text = ConverterRegistry.getInstance().convertToString(userData, userData.getClass());
                    xmlWriter.writeAttribute("userdataclass", toXmlName(userData.getClass().getName()));
                    xmlWriter.writeAttribute("userdata", text);
                } catch (Exception ex) {
                    Log.warn("Could not write userdata " + userData + " " + ex);
                }
            }

            Set styleProperties = ref.getStyleProperties();


            if (styleProperties.size() > 0) {
                xmlWriter.beginSection("styleproperties");

                // Each element is cast to Map.Entry with a String key; the property section is
                // always opened and closed, so a null or unwritable value still leaves an entry
                // holding just its name.
                for (Iterator it = styleProperties.iterator(); it.hasNext();) {
                    xmlWriter.beginSection("property");
                    Map.Entry entry = (Map.Entry) it.next();
                    xmlWriter.writeAttribute("name", (String) entry.getKey());
                    Object value = entry.getValue();
                    if (value != null) {
                        // A registered converter takes precedence; only values without one fall
                        // back to the Externalizable encoding stored as binaryValue, and anything
                        // else is logged and skipped.
                        ValueConverter converter = ConverterRegistry.getInstance().getConverter(value.getClass());
                        if (converter != null) {
                            xmlWriter.writeAttribute("valueClass", toXmlName(value.getClass().getName()));
                            xmlWriter.writeAttribute("value", converter.convert(value, value.getClass()));
                        } else if (value instanceof Externalizable) {
                            String encoded = ObjectEncoder.getInstance().encode(value, value.getClass());
                            xmlWriter.writeAttribute("binaryValue", encoded);
                        } else {
                            Log.warn("Could not write style properties " + value);
                        }
                    }

                    xmlWriter.endSection();
                }

                xmlWriter.endSection();
            }
        } else if (bendPath instanceof DefaultBendPath) {
            if (((DefaultBendPath) bendPath).isSmoothed()) {
                xmlWriter.writeAttribute("smoothBends", true);
            }
        }


        StrokeStyle pen = bendPath.getLineStyle();
        // The width is cast to int, dropping any fraction, so a width of 2.5 is written as 2.
        if (pen.getLineWidth() != 1.0F) {
            xmlWriter.writeAttribute("width", (int) pen.getLineWidth());
        }

        if (pen.getType() != StrokeStyle.SOLID) {
            xmlWriter.writeAttribute("style", lineStyleName(pen.getType()));
        }
        if (bendPath.getFillColor() != null) {
            xmlWriter.writeAttribute("fill", ColorEncoder.encode(bendPath.getFillColor()));
        }
        Arrow sourceArrow = bendPath.getSourceArrow();
        // NONE is left out at either end even though the table also maps it.
        if (sourceArrow != Arrow.NONE) {
            xmlWriter.writeAttribute("sourceArrow", arrowName(sourceArrow));
        }
        Arrow targetArrow = bendPath.getTargetArrow();
        if (targetArrow != Arrow.NONE) {
            xmlWriter.writeAttribute("targetArrow", arrowName(targetArrow));
        }
        if (bendPath.isReversedPathRendering()) {
            xmlWriter.writeAttribute("reversedPathRendering", true);
        }

        if (bendPath instanceof ArcPath) {
            ArcPath arcBendPathStyle = (ArcPath) bendPath;
            xmlWriter.writeAttribute("arcType", arcTypeName(arcBendPathStyle.getArcType()));
            xmlWriter.writeAttribute("arcHeight", arcBendPathStyle.getArcHeight());
            xmlWriter.writeAttribute("arcRatio", arcBendPathStyle.getArcRatio());
        }


        // Only paths with bends get a Line section: the source node's center, each bend in cursor
        // order, then the target node's center, so two bends give four points.
        if (bendPath.bendCount() > 0) {
            xmlWriter.beginSection("Line");

            xmlWriter.beginSection("point");
            xmlWriter.writeAttribute("x", source.getCenterX());
            xmlWriter.writeAttribute("y", source.getCenterY());
            xmlWriter.endSection();

            BendCursor cursor = bendPath.bends();
            while (cursor.ok()) {
                xmlWriter.beginSection("point");
                xmlWriter.writeAttribute("x", cursor.bend().getX());
                xmlWriter.writeAttribute("y", cursor.bend().getY());
                xmlWriter.endSection();

                cursor.next();
            }

            xmlWriter.beginSection("point");
            xmlWriter.writeAttribute("x", target.getCenterX());
            xmlWriter.writeAttribute("y", target.getCenterY());
            xmlWriter.endSection();

            xmlWriter.endSection();
        }
    }

    /**
     * Subclasses may override this to change how userdataclass and valueClass names are written.
     */
    protected String toXmlName(String s) {
        return ObjectEncoder.encodeClassName(s);
    }

    public static String arcTypeName(byte arcType) {
        // Any arc type other than FIXED_HEIGHT, unknown values included, yields fixedRatio.
        String name = "fixedRatio";
        if (arcType == ArcPath.FIXED_HEIGHT) {
            name = "fixedHeight";
        }

        return name;
    }

    public static String arrowName(Arrow arrow) {
        // Names in arrowNames win; an unmapped arrow whose type is 0 uses its own name, and any
        // other unmapped arrow falls back to standard.
        String name = "standard";
        Object entry = arrowNames.get(arrow);
        if (entry != null) {
            name = entry.toString();
        } else {
            if (arrow.getType() == 0) {
                name = arrow.getName();
            }
        }
        return name;
    }

    public static String lineStyleName(byte style) {
        // Unknown stroke types fall through to the final return and are written as line, the same
        // as SOLID.
        switch (style) {
            case StrokeStyle.SOLID: {
                return "line";
            }
            case StrokeStyle.DASHED: {
                return "dashed";
            }
            case StrokeStyle.DOTTED: {
                return "dotted";
            }
            case StrokeStyle.DASHED_DOTTED: {
                return "dashed_dotted";
            }
        }
        return "line";
    }

    static {
        // Runs at class initialization, so the table is complete before any arrowName call;
        // lookups rely on Arrow's equals and hashCode.
        arrowNames = new HashMap();

        arrowNames.put(Arrow.DELTA, "delta");
        arrowNames.put(Arrow.STANDARD, "standard");
        arrowNames.put(Arrow.DIAMOND, "diamond");
        arrowNames.put(Arrow.SHORT, "short");
        arrowNames.put(Arrow.WHITE_DELTA, "white_delta");
        arrowNames.put(Arrow.WHITE_DIAMOND, "white_diamond");
        arrowNames.put(Arrow.NONE, "none");
        arrowNames.put(Arrow.PLAIN, "plain");
        arrowNames.put(Arrow.CONCAVE, "concave");
        arrowNames.put(Arrow.CONVEX, "convex");
        arrowNames.put(Arrow.CIRCLE, "circle");
        arrowNames.put(Arrow.TRANSPARENT_CIRCLE, "transparent_circle");
        arrowNames.put(Arrow.DASH, "dash");
        arrowNames.put(Arrow.SKEWED_DASH, "skewed_dash");
        arrowNames.put(Arrow.T_SHAPE, "t_shape");

        arrowNames.put(Arrow.CROWS_FOOT_ONE_OPTIONAL, "crows_foot_one_optional");
        arrowNames.put(Arrow.CROWS_FOOT_MANY_OPTIONAL, "crows_foot_many_optional");
        arrowNames.put(Arrow.CROWS_FOOT_ONE_MANDATORY, "crows_foot_one_mandatory");
        arrowNames.put(Arrow.CROWS_FOOT_MANY_MANDATORY, "crows_foot_many_mandatory");
        arrowNames.put(Arrow.CROWS_FOOT_ONE, "crows_foot_one");
        arrowNames.put(Arrow.CROWS_FOOT_MANY, "crows_foot_many");
        arrowNames.put(Arrow.CROWS_FOOT_OPTIONAL, "crows_foot_optional");
    }
}
