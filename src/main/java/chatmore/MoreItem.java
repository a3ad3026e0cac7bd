package chatmore;

/**
 * One action of the chat input's "more" panel: its type (what a tap reports), icon and name.
 */
public class MoreItem {
    private final String type;
    private final int iconResId;
    private final int textResId;

    public MoreItem(String type, int iconResId, int textResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    public String getType() {
        return type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
