package app.table;

import app.table.helper.NodeHelper;

/**
 * A named node style configuration: one implementation per part, each <code>null</code> if the
 * configuration has none.
 */
final class RealizerConfig {
  final String name;
  NodeShapeRealizer shape;
  NodeLayoutRealizer layout;
  NodeBorderRealizer border;
  NodeColorRealizer color;
  NodeTextRealizer text;
  NodePortRealizer ports;
  NodeDecorRealizer decoration;
  NodeFillRealizer fill;
  NodeIconRealizer icon;
  NodeSelectionRealizer selection;
  NodeTooltipRealizer tooltip;
  NodeHelper helper;
  EdgeRealizerPart edgePart;
  NodeEventHandler eventHandler;
  NodeStateRealizer state;
  NodeGroupRealizer group;
  NodeUserDataRealizer userData;

  RealizerConfig(String name) {
    this.name = name;
  }
}
