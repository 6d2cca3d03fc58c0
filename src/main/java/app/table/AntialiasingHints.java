/*
 * Turns on shape anti-aliasing for a graphics context, then adds the desktop's text rendering
 * hints on top. apply finds the device behind the graphics and asks the default toolkit for the
 * per-device hints property, falling back to the generic one; when neither exists, only
 * anti-aliasing is set.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Map;

class AntialiasingHints implements RenderHook {
	private static final String DESKTOP_HINTS_KEY = "awt.font" + ".desktophints";
	private static final long MASK = SeedDecoder.decode(1631569709290256961L, 3330150204449380105L, null).decode(266803243485707L);
	AntialiasingHints() {
	}

	@java.lang.Override
	public String toString() {long mask = MASK ^ 0x489479956bb9L;
		return "anti-aliasing handler desktop";
		
	}

	public void apply(GraphView editor, Graphics2D graphics) {
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Map defaultHints = desktopHintsFor(deviceOf(graphics));
		if (defaultHints != null) {
			// addRenderingHints merges the map's keys into the context, so any key not in the map,
			// including the anti-aliasing hint set above, keeps its value.
			graphics.addRenderingHints(defaultHints);
		}
	}

	/**
	 * The per-device key is the base key plus "." plus the device ID string. A null device skips
	 * straight to the base key, and so does a null per-device result.
	 */
	private static Map desktopHintsFor(GraphicsDevice device) {
		long mask = MASK ^ 0x24e604552f4cL;
		Map result = null;
		Toolkit tk = Toolkit.getDefaultToolkit();
		if (device != null) {
			String name = DESKTOP_HINTS_KEY + "." + device.getIDstring(); 
			result = getDesktopHints(tk, name);
			if (result != null) return result;
		}
		return getDesktopHints(tk, DESKTOP_HINTS_KEY);
	}
	private static Map getDesktopHints(Toolkit tk, String name) {
		return (Map) tk.getDesktopProperty(name);
	}

	private static GraphicsDevice deviceOf(Graphics2D g) {
		GraphicsConfiguration cfg = g.getDeviceConfiguration();
		return cfg == null ? null : cfg.getDevice();
	}
}
