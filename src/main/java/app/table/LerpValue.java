/*
 * Linear interpolation from start to end by t, which starts at 0 and is not clamped. Example:
 * start 2, end 6, t 0.25 gives 0.75·2 + 0.25·6 = 3, and both getters return that value.
 */
package app.table;

final class LerpValue implements PointValue {
	private final double start;
	private final double end;
	private double t;

	
	public LerpValue(double start, double end) {
		this.t = 0.0;
		this.start = start;
		this.end = end;
	}

	public void setT(double t) {
		this.t = t;
	}
	@Override
	public double getValue() {
		return (1.0 - t) * start + t * end;
	}

	@Override
	public double getInterpolated() {
		return (1.0 - t) * start + t * end;
	}
}
