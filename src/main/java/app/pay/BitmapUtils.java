/*
 * Turns an encoded image string into a Drawable: the string is decoded with Base642, the bytes go
 * to BitmapFactory with source and screen densities, and the bitmap is wrapped for the context's
 * resources.
 */
package app.pay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.crypto.Base642;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;

public class BitmapUtils {

	public static Drawable loadDrawable(String url, Context context) {
		return decodeDrawable(url, context, 480);
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (Throwable t) {

		}
	}

	public static Drawable decodeDrawable(String src, Context context,
			int density) {
		InputStream is = null;
		Bitmap bm = null;

		try {
			byte[] data = Base642.decode(src);
			is = new ByteArrayInputStream(data);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A density of zero or less falls back to 240; BitmapFactory scales by target over
			// source, so a 100-pixel-wide image at 480 becomes 50 pixels wide on a 240 dpi screen.
			opts.inDensity = density > 0 ? density : 240;
			Resources res = context.getResources();
			opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
			bm = BitmapFactory.decodeStream(is, null, opts);
			return new BitmapDrawable(context.getResources(), bm);
		} catch (Throwable e) {
			// Any failure here returns null instead of throwing, including a bad input string.
			return null;
		} finally {
			closeQuietly(is);
		}
	}

}
