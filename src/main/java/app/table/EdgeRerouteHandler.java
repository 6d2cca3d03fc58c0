/*
 * Publicly visible EdgeEndpointHandler with no added members, used by the drop listener.
 */
package app.table;

public class EdgeRerouteHandler extends EdgeEndpointHandler {

}
