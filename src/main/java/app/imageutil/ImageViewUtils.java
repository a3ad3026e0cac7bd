/*
 * Declares a final class with no members in this package.
 */
package app.imageutil;

public final class ImageViewUtils {
}
