package graphml.writer;

import java.awt.Color;

/**
 * Writes colours as text.
 */
public final class ColorEncoder {
    private ColorEncoder() {
    }

    /**
     * Returns <code>#RRGGBB</code> in upper-case hex, with the alpha appended (<code>#RRGGBBAA</code>)
     * when the colour is not opaque.
     */
    public static String encode(Color color) {
        String rgb = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
        return color.getAlpha() == 255 ? rgb : rgb + String.format("%02X", color.getAlpha());
    }
}
