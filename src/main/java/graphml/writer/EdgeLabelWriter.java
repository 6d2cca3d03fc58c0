package graphml.writer;

import app.graph.Edge;
import app.table.RealizedGraph;
import app.table.Labeling;

import java.io.IOException;

/**
 * A graph writer that writes the id of each edge the graph's {@link Labeling} contains
 * and records the ids of that edge's endpoints in a {@link LabelRegistry}.
 * Afterwards the edge is handed on to the next writer.
 */
public class EdgeLabelWriter implements GraphWriter {
    private GraphWriter nextWriter;
    private LabelRegistry labelRegistry;

    /**
     * Creates a new instance of this class.
     *
     * @param nextWriter    The writer that is used to serialize the edge.
     * @param labelRegistry Receives an entry for each recorded edge.
     */
    public EdgeLabelWriter(GraphWriter nextWriter, LabelRegistry labelRegistry) {
        this.nextWriter = nextWriter;
        this.labelRegistry = labelRegistry;
    }

    public void write(Object object, XmlWriter xmlWriter) throws IOException {
        Edge edge = (Edge) object;
        RealizedGraph graph = (RealizedGraph) edge.getGraph();
        Labeling labeling = Labeling.forGraph(graph);

        // Edges outside the labeling, or a graph with no labeling, get neither an id attribute nor
        // a registry entry. They are still passed on to the next writer.
        if (labeling != null && labeling.contains(edge)) {
            String sourceLabelId = labelRegistry.getId(graph, labeling.getSource(edge), labeling);
            String targetLabelId = labelRegistry.getId(graph, labeling.getTarget(edge), labeling);

            int edgeIndex = edge.index();
            EdgeLabelEntry entry = new EdgeLabelEntry(sourceLabelId, targetLabelId, edgeIndex);
            // The id attribute and the registry entry carry the same edge index, so they can be
            // matched up later.
            xmlWriter.writeAttribute("id", edgeIndex);
            labelRegistry.getEntries().add(entry);
        }

        // With no next writer, only the id attribute is written for a labeled edge.
        if (nextWriter != null) {
            nextWriter.write(object, xmlWriter);
        }
    }
}
