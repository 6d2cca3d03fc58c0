/*
 * Prints each TraceWriter callback to standard output as a one-line message naming the scope or
 * the attribute and its value.
 */
package graphml.writer;

public final class ConsoleTraceWriter implements TraceWriter {
    public void beginScope(String s) {
        System.out.println("begin scope " + s);
    }

    public void endScope(String s) {
        System.out.println("end scope " + s);
    }

    public void writeStringAttribute(String s, String s1) {
        System.out.println("string attribute " + s + " => " + s1);
    }

    public void writeNumberAttribute(String s, Number number) {
        System.out.println("Number attribute " + s + " => " + number);
    }
}
