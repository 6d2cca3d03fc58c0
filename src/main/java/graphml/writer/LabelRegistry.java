package graphml.writer;

import app.table.Labeling;
import app.table.RealizedGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Gives the labels of a written graph's {@link Labeling} their ids and collects an
 * {@link EdgeLabelEntry} for each edge that connects two of them.
 */
public class LabelRegistry {
    private final Map ids = new IdentityHashMap();
    private final Collection entries = new ArrayList();

    /**
     * Returns the id of the label: each label gets the next number the first time it is asked for,
     * and keeps it.
     */
    public String getId(RealizedGraph graph, Object label, Labeling labeling) {
        String id = (String) ids.get(label);
        if (id == null) {
            id = String.valueOf(ids.size());
            ids.put(label, id);
        }
        return id;
    }

    /**
     * Returns the collected entries; writers add to it.
     */
    public Collection getEntries() {
        return entries;
    }
}
