/*
 * Writes one edge's endpoint data: the source and target node indices, the first label's text,
 * then optional nested sections for graphics, anchor offsets and each label. The graphics writer
 * is handed the edge's BendPath and the label writer each label, not the edge itself. Either
 * writer may be null, which skips its sections. All attributes are written before the first
 * section is opened.
 */
package graphml.writer;

import app.graph.Edge;
import app.table.BendPath;
import app.table.NodePort;
import app.table.NodeBox;
import app.table.RealizedGraph;

import java.io.IOException;

public class EdgeEndpointWriter implements GraphWriter {
    private GraphWriter graphicsWriter;
    private GraphWriter labelWriter;

    public EdgeEndpointWriter() {
        this(null, null);
    }

    public EdgeEndpointWriter(GraphWriter graphicsWriter, GraphWriter labelWriter) {
        this.graphicsWriter = graphicsWriter;
        this.labelWriter = labelWriter;
    }

    public void write(Object object, XmlWriter xmlWriter) throws IOException {
        // The edge's graph must be a RealizedGraph or the cast throws, since both the path and the
        // node boxes come from its realizers.
        Edge edge = (Edge) object;
        RealizedGraph graph = (RealizedGraph) edge.getGraph();
        BendPath path = graph.getEdgeRealizer(edge);

        xmlWriter.writeAttribute("source", edge.source().index());
        xmlWriter.writeAttribute("target", edge.target().index());
        if (path.labelCount() > 0) {
            xmlWriter.writeAttribute("label", path.getLabel(0).getText());
        }

        if(graphicsWriter != null) {
            xmlWriter.beginSection("graphics");
            graphicsWriter.write(path, xmlWriter);
            xmlWriter.endSection();
        }


        NodePort targetPort = path.getTargetPort();
        NodePort sourcePort = path.getSourcePort();

        // The anchor section opens when any of the four port offsets is non-zero, but an axis is
        // still skipped if its offset is zero or the node's size on that axis is not positive, so
        // the section can end up empty.
        if (targetPort.getOffsetX() != 0.0 || targetPort.getOffsetY() != 0.0 || sourcePort.getOffsetX() != 0.0 || sourcePort.getOffsetY() != 0.0) {
            NodeBox source = graph.getNodeRealizer(edge.source());
            NodeBox target = graph.getNodeRealizer(edge.target());

            xmlWriter.beginSection("edgeAnchor");

            // anchor offsets are written relative to half the node's width or height
            if (sourcePort.getOffsetX() != 0.0 && source.getWidth() > 0.0) {
                // On a 40-wide node an offset of 10 gives 2*10/40 = 0.5 and an offset of 20 gives
                // 1.0.
                xmlWriter.writeAttribute("xSource", 2.0 * sourcePort.getOffsetX() / source.getWidth());
            }

            if (sourcePort.getOffsetY() != 0.0 && source.getHeight() > 0.0) {
                xmlWriter.writeAttribute("ySource", 2.0 * sourcePort.getOffsetY() / source.getHeight());
            }

            if (targetPort.getOffsetX() != 0.0 && target.getWidth() > 0.0) {
                xmlWriter.writeAttribute("xTarget", 2.0 * targetPort.getOffsetX() / target.getWidth());
            }


            if (targetPort.getOffsetY() != 0.0 && target.getHeight() > 0.0) {
                xmlWriter.writeAttribute("yTarget", 2.0 * targetPort.getOffsetY() / target.getHeight());
            }

            xmlWriter.endSection();
        }
        // Each label gets its own LabelGraphics section, in label index order.
        if (path.labelCount() > 0 && this.labelWriter != null) {
            for (int i = 0; i < path.labelCount(); i++) {
                xmlWriter.beginSection("LabelGraphics");
                this.labelWriter.write(path.getLabel(i), xmlWriter);
                xmlWriter.endSection();
            }
        }
    }

    public GraphWriter getLabelWriter() {
        return labelWriter;
    }

    public void setLabelWriter(GraphWriter graphWriter) {
        this.labelWriter = graphWriter;
    }

    public GraphWriter getGraphicsWriter() {
        return graphicsWriter;
    }

    public void setGraphicsWriter(GraphWriter graphWriter) {
        this.graphicsWriter = graphWriter;
    }
}
