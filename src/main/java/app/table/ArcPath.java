package app.table;

/**
 * An edge path drawn as an arc through its bends. The arc's bulge is either a fixed height or a
 * fixed ratio of height to the distance between the ends.
 */
public class ArcPath extends BendPath {
  /** The bulge is {@link #getArcHeight()}. */
  public static final byte FIXED_HEIGHT = 0;
  /** The bulge is {@link #getArcRatio()} times the distance between the ends. */
  public static final byte FIXED_RATIO = 1;

  private byte arcType = FIXED_HEIGHT;
  private float arcHeight;
  private float arcRatio = 1;

  public ArcPath() {
  }

  /** Creates a path like <code>other</code>, bound to no edge; arc settings come from an ArcPath. */
  public ArcPath(BendPath other) {
    super(other);
    if (other instanceof ArcPath) {
      ArcPath a = (ArcPath) other;
      arcType = a.arcType;
      arcHeight = a.arcHeight;
      arcRatio = a.arcRatio;
    }
  }

  public BendPath createCopy() {
    return new ArcPath(this);
  }

  /** Returns {@link #FIXED_HEIGHT} or {@link #FIXED_RATIO}. */
  public byte getArcType() {
    return arcType;
  }

  public void setArcType(byte arcType) {
    this.arcType = arcType;
  }

  public float getArcHeight() {
    return arcHeight;
  }

  public void setArcHeight(float arcHeight) {
    this.arcHeight = arcHeight;
  }

  public float getArcRatio() {
    return arcRatio;
  }

  public void setArcRatio(float arcRatio) {
    this.arcRatio = arcRatio;
  }
}
