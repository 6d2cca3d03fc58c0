package app.table;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * Data class for paging information.
 */
public class PageLayout {
  /**
   * The fields are package-private and set directly by code in this package; the getters only read
   * them, with no checks.
   */
  PageFormat pageFormat;

  Graphics2D graphics;

  int pageX;

  int pageWidth;

  int pageY;

  int pageHeight;

  int pageIndex;

  /**
   * Returns the width of the current page.
   */
  public int getPageWidth() {
    return pageWidth;
  }

  /**
   * Returns the x-position of the current page.
   */
  public int getPageX() {
    return pageX;
  }

  /**
   * Returns the y-position of the current page.
   */
  public int getPageY() {
    return pageY;
  }

  /**
   * Returns the Graphics2D for the current page.
   */
  public Graphics2D getGraphics() {
    return graphics;
  }

  /**
   * Returns the PageFormat for the current page.
   */
  public PageFormat getPageFormat() {
    return pageFormat;
  }

  /**
   * Returns the page index of the page being printed.
   */
  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * Returns the height of the current page.
   */
  public int getPageHeight() {
    return pageHeight;
  }
}
