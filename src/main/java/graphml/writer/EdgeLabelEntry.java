/*
 * Holds a source string, a target string and an edge index, set once in a constructor and only
 * read afterwards; the two-argument constructor stores -1 as the index.
 */
package graphml.writer;

public final class EdgeLabelEntry {
    private String sourceLabel;
    private String targetLabel;
    private int edgeIndex;

    public EdgeLabelEntry(String sourceLabel, String targetLabel) {
        this(sourceLabel, targetLabel, -1);
    }

    public EdgeLabelEntry(String sourceLabel, String targetLabel, int edgeIndex) {
        this.sourceLabel = sourceLabel;
        this.targetLabel = targetLabel;
        this.edgeIndex = edgeIndex;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public int getEdgeIndex() {
        return edgeIndex;
    }
}
