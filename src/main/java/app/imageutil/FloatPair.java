package app.imageutil;

import lombok.Getter;

@Getter
public final class FloatPair {

	public final float first;
	public final float second;

	// the third value is not kept
	public FloatPair(float first, float second, float third) {
		this.first = first;
		this.second = second;
	}
}
