/*
 * Static helpers that keep the end segments of a bend path axis-aligned. alignPointMode works at
 * one end of the path. If the path has bends, it moves the end bend so one segment is horizontal
 * and the other vertical. If it has none, it inserts two bends forming a step toward the far
 * port's center. It returns the orientation chosen, which callers can pass back in as mode to
 * repeat the choice. adjustNeighbors moves one bend and shifts the bends beside it, or the
 * coordinate itself near a port, so the adjoining segments keep their orientation.
 */
package app.table;

/**
 * Orthogonal alignment of the end segments of a bend path.
 */
class SegmentAligner {
	// MODE_NONE only determines the mode, nothing is moved or added
	static final byte MODE_NONE = 0;
	static final byte MODE_PREV = 1;
	static final byte MODE_NEXT = 2;
	static final byte MODE_BOTH = 3;

	private SegmentAligner() {
	}
	static void alignSegment(GraphView editor, BendPath p, boolean atSource) {
		alignSegmentMode(editor, p, atSource, MODE_BOTH);
	}

	/**
	 * The point to align to is the center of the port at the chosen end.
	 */
	static byte alignSegmentMode(GraphView editor, BendPath p, boolean atSource,
			byte mode) {
		NodePort v = (atSource ? p.getSourcePort() : p.getTargetPort());
		NodeBox b = atSource ? p.sourceRealizer() : p.targetRealizer();
		return alignPointMode(editor, p,
				v.getCenterX(b), v.getCenterY(b), atSource, mode);
	}

	/**
	 * Orientation is judged from the bends' positions before the move. With a single bend, the
	 * source check runs first and the target check may then override the other coordinate.
	 * Example: source center (0,0), target center (50,40), bend at (30,5): dx 30 > dy 5 forces y
	 * to 0, then the target dx 20 ≤ dy 35 forces x to 50, so the bend lands at (50,0).
	 */
	static void adjustNeighbors(BendPath p, int i, double x, double y) {
		boolean overridePref = NodeBox.flowFlag;
		if (i == 0) {
			Bend begin = p.getFirstBend();
			NodePort v = p.getSourcePort();
			NodeBox b = p.sourceRealizer();
			double sx = v.getCenterX(b);
			double sy = v.getCenterY(b);
			double dx = Math.abs(begin.getX() - sx);
			double dy = Math.abs(begin.getY() - sy);
			if (dx > dy) {
				y = sy;
				if (overridePref) {
					x = sx;
				}
			} else {
				x = sx;
			}
		}
		if (i == p.bendCount() - 1) {
			Bend end = p.getLastBend();
			NodePort v = p.getTargetPort();
			NodeBox b = p.targetRealizer();
			double sx = v.getCenterX(b);
			double sy = v.getCenterY(b);
			double dx = Math.abs(end.getX() - sx);
			double dy = Math.abs(end.getY() - sy);
			if (dx > dy) {
				y = sy;
				if (overridePref) {
					x = sx;
				}
			} else {
				x = sx;
			}
		}

		Bend current = p.getBend(i);
		// The previous bend keeps its segment's orientation. A more vertical segment takes the new
		// x, and otherwise it takes the new y.
		if (i > 0) {
			Bend prec = p.getBend(i - 1);
			double dx = Math.abs(prec.getX() - current.getX());
			double dy = Math.abs(prec.getY() - current.getY());
			if (dx < dy) {
				prec.setLocation(x, prec.getY());
				if (overridePref) {
					prec.setLocation(prec.getX(), y);
				}
			} else {
				prec.setLocation(prec.getX(), y);
			}
		}
		if (i < p.bendCount() - 1) {
			Bend following = p.getBend(i + 1);
			double dx = Math.abs(following.getX() - current.getX());
			double dy = Math.abs(following.getY() - current.getY());
			if (dx < dy) {
				following.setLocation(x, following.getY());
				if (overridePref) {
					following.setLocation(following.getX(), y);
				}
			} else {
				following.setLocation(following.getX(), y);
			}
		}
		current.setLocation(x, y);
	}

	static void alignPoint(GraphView editor, BendPath p,
			double startX, double startY, boolean atSource) {
		alignPointMode(editor, p, startX, startY, atSource, MODE_BOTH);
	}

	static byte alignPointMode(GraphView editor, BendPath p,
			double cpX, double cpY, boolean atSource, byte mode) {

		if (p.bendCount() > 0) {
			// The reference point is the next bend inward, or the opposite port's center when
			// there is only one bend.
			Bend candidate = atSource ? p.getFirstBend() : p.getLastBend();
			double refX, refY;
			if (p.bendCount() > 1) {
				Bend twin = (p.getBend(atSource ? 1 : p.bendCount() - 2));
				refX = twin.getX();
				refY = twin.getY();
			} else {
				NodePort v = atSource ? p.getTargetPort()
						: p.getSourcePort();
				NodeBox b = atSource ? p.targetRealizer() : p.sourceRealizer();
				refX = v.getCenterX(b);
				refY = v.getCenterY(b);
			}
			double candidateX = candidate.getX();
			double candidateY = candidate.getY();
			// PREV puts the bend at (cpX, refY): vertical from the point, horizontal to the
			// reference. NEXT puts it at (refX, cpY). Without a forced mode, PREV wins when the
			// bend is farther from the reference in x than in y.
			if (MODE_PREV == mode
					|| (MODE_NEXT != mode && Math.abs(candidateX - refX) > Math
							.abs(candidateY - refY))) {
				if (MODE_NONE != mode) {
					candidate.setLocation(cpX, refY);
				}
				return MODE_PREV;
			} else {
				if (MODE_NONE != mode) {
					candidate.setLocation(refX, cpY);
				}
				return MODE_NEXT;
			}
		} else {
			NodePort v = atSource ? p.getTargetPort() : p
					.getSourcePort();
			NodeBox b = atSource ? p.targetRealizer() : p.sourceRealizer();
			double centerX = v.getCenterX(b);
			double centerY = v.getCenterY(b);
			double dx = centerX - cpX;
			double dy = centerY - cpY;
			// Example with no bends, atSource: point (0,0), far center (10,40). Since 10 ≤ 40,
			// NEXT is chosen and the bends go at (0,20) and (10,20), with 20 snapped if snapping
			// is on. No bends are added when the x values already match.
			if (MODE_PREV != mode
					&& (MODE_NEXT == mode || !(Math.abs(dx) > Math
							.abs(dy)))) {
				if (MODE_NONE != mode) {
					if (cpX != centerX) {
						double posY = snapToGrid(editor, cpY + dy * 0.5);
						double posX1 = atSource ? cpX : centerX;
						double posX2 = atSource ? centerX : cpX;
						p.addBend(posX1, posY);
						p.addBend(posX2, posY);
					}
				}
				return MODE_NEXT;
			} else {
				if (MODE_NONE != mode) {
					if (cpY != centerY) {
						double posX = snapToGridDual(editor, cpX + dx * 0.5);
						double posY1 = atSource ? cpY : centerY;
						double posY2 = atSource ? centerY : cpY;
						p.addBend(posX, posY1);
						p.addBend(posX, posY2);
					}
				}
				return MODE_PREV;
			}
		}

	}

	/**
	 * Rounds to the nearest grid line, with halves going up. Example: spacing 10 gives 23 → 20 and
	 * 25 → 30. Without an editor or with snapping off, the value is returned unchanged.
	 */
	protected static double snapToGridDual(GraphView editor, double val) {
		if (editor != null && editor.isSnapEnabled()) {
			double spacing = editor.getGridSpacing();
			return Math.floor((val / spacing) + 0.5) * spacing;
		}
		return val;
	}

	protected static double snapToGrid(GraphView editor, double val) {
		if (editor != null && editor.isSnapEnabled()) {
			double spacing = editor.getGridSpacing();
			return Math.floor((val / spacing) + 0.5) * spacing;
		}
		return val;
	}

}
