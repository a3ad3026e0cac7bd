package widget;

/**
 * Hears the chat input's menu buttons: "audio", "camera" or "image".
 */
public interface WebWidgetView {
    void onMenuClick(String type);
}
