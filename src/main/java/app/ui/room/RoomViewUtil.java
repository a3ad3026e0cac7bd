/*
 * Final utility class exposing a static attachView hook for RoomView.
 */
package app.ui.room;

public final class RoomViewUtil {

    public static void attachView(final RoomView view) {}
}
