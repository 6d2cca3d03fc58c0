package app.svg.graph;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The context of an SVG export: the DOM document that the SVG is built in and the Batik graphics
 * that turns painting into SVG elements of it.
 */
public class SvgContext {
	private final Document document;
	private final SVGGraphics2D svgGraphics;

	/**
	 * Creates an empty SVG document and the graphics that paints into it.
	 */
	public SvgContext() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().getDOMImplementation()
					.createDocument(SVGSyntax.SVG_NAMESPACE_URI, SVGSyntax.SVG_SVG_TAG, null);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		svgGraphics = new SVGGraphics2D(document);
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * Returns the graphics that adds what is painted to its top-level group.
	 */
	public SVGGraphics2D getSvgGraphics() {
		return svgGraphics;
	}

	/**
	 * Writes the element, or the root element of a document, as SVG text.
	 */
	public void write(Node node, Writer out) throws IOException {
		Element element = node instanceof Document ? ((Document) node).getDocumentElement()
				: (Element) node;
		svgGraphics.stream(element, out);
	}
}
