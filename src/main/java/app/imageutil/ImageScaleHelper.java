/*
 * Works out how an image of a given size sits inside a view for each ImageView scale type.
 * computeScale stores per-axis scales, offsets and a limitedByHeight flag in fields that the
 * getters then read. Each call starts from reset, so values from an earlier call never carry over.
 * Note that xScale is the height ratio and yScale is the width ratio.
 */
package app.imageutil;

import android.widget.ImageView;

import lombok.Getter;

/**
 * Computes the scale and offset that place an image inside a view for a given scale type.
 */
public final class ImageScaleHelper {

	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	public float offsetX;

	public float offsetY;

	@Getter
	public boolean limitedByHeight;

	public void reset() {
		offsetX = offsetY = 0.0f;
		scaleX = scaleY = 1.0f;
		limitedByHeight = false;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Leaves the current values untouched when any of the sizes is zero.
	 */
	public void computeScale(final float viewWidth, final float viewHeight,
					  final float originWidth, final float originHeight, ImageView.ScaleType scaleType) {
		if (viewWidth == 0 || viewHeight == 0
				|| originWidth == 0 || originHeight == 0) {
			return;
		}
		// Without the reset, a branch that sets only offsetX would keep a stale offsetY from an
		// earlier call.
		reset();
		// These centred offsets at scale 1 are used only by CENTER and by CENTER_INSIDE when the
		// image already fits.
		float offsetX = (viewWidth - originWidth) / 2;
		float offsetY = (viewHeight - originHeight) / 2;
		float imageRatio = originWidth / originHeight;
		float viewRatio = viewWidth / viewHeight;
		float xScale = viewHeight / originHeight;
		float yScale = viewWidth / originWidth;

		switch (scaleType) {
			case CENTER_CROP:
				// A wider image is scaled by the height ratio and overflows sideways; for example,
				// a 100x100 view and a 200x100 image give scale 1 and offsetX -50.
				if (imageRatio > viewRatio) {
					limitedByHeight = false;
					scaleX = xScale;
					scaleY = xScale;
					this.offsetX = (viewWidth - originWidth * xScale) / 2;
				} else {
					limitedByHeight = true; // 图片的高被压缩的比例应等于宽被压缩的比例，在上述情况下同理
					scaleX = yScale;
					scaleY = yScale;
					this.offsetY = (viewHeight - originHeight * yScale) / 2;
				}
				break;
			case CENTER_INSIDE:
				// An image smaller than the view on both axes keeps scale 1 and is only centred.
				if (originWidth < viewWidth && originHeight < viewHeight) {
					this.offsetX = offsetX;
					this.offsetY = offsetY;
				} else if (imageRatio > viewRatio) {
					limitedByHeight = true;
					scaleX = yScale;
					scaleY = yScale;
					this.offsetY = (viewHeight - originHeight * yScale) / 2;
				} else {
					limitedByHeight = false;
					scaleX = xScale;
					scaleY = xScale;
					this.offsetX = (viewWidth - originWidth * xScale) / 2;
				}
				break;
			case FIT_CENTER:
				if (imageRatio > viewRatio) {
					limitedByHeight = true;
					scaleX = yScale;
					scaleY = yScale;
					this.offsetY = (viewHeight - originHeight * yScale) / 2;
				} else {
					limitedByHeight = false;
					scaleX = xScale;
					scaleY = xScale;
					this.offsetX = (viewWidth - originWidth * xScale) / 2;
				}
				break;
			case FIT_START:
				// Same scale as FIT_CENTER but with no offset, so the image stays at the top-left.
				if (imageRatio > viewRatio) {
					limitedByHeight = true;
					scaleX = yScale;
					scaleY = yScale;
				} else {
					limitedByHeight = false;
					scaleX = xScale;
					scaleY = xScale;
				}
				break;
			case FIT_END:
				if (imageRatio > viewRatio) {
					limitedByHeight = true;
					scaleX = yScale;
					scaleY = yScale;
					// The whole leftover space goes before the image, pushing it to the bottom or
					// right edge.
					this.offsetY = viewHeight - originHeight * yScale;
				} else {
					limitedByHeight = false;
					scaleX = xScale;
					scaleY = xScale;
					this.offsetX = viewWidth - originWidth * xScale;
				}
				break;
			case FIT_XY:
				// Each axis gets its own ratio, so the image is stretched to the view;
				// limitedByHeight is true when the width ratio is larger.
				float maxScale = Math.max(yScale, xScale);
				limitedByHeight = yScale > xScale;
				scaleX = yScale;
				scaleY = xScale;
				break;
			case CENTER:
				this.offsetX = offsetX;
				this.offsetY = offsetY;
				break;
			default:
				// Any other scale type is scaled uniformly by the width ratio, with no offset.
				limitedByHeight = true;
				scaleX = yScale;
				scaleY = yScale;
				break;

		}
	}


}
