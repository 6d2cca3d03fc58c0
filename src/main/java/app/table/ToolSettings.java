package app.table;

/**
 * ToolSettings holds a named set of painter, handler and style components.
 */
final class ToolSettings {
	/**
	 * Only the name is fixed; the components are assigned later.
	 */
	final String name;
	Painter painter;
	HitTester handler;
	PortStyle style;
	Palette palette;
	LabelSet labels;
	Bounds bounds;
	Extras extras;
	
	ToolSettings(String name) {
		this.name = name;
	}
}
