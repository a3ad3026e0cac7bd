/*
 * Resolves a path string for a given URL, using the supplied context.
 */
package app.imageloader;

import android.content.Context;

public interface PathResolver {
    String getPath(Context context, String url);
}
