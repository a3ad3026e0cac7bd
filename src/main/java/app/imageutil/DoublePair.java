package app.imageutil;

import lombok.Getter;

@Getter
public final class DoublePair {

	public final double first;
	public final double second;

	// only the last two values are kept
	public DoublePair(double x1, double y1, double x2, double y2) {
		this.first = x2;
		this.second = y2;
	}
}
