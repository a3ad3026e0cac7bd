package popup;

/**
 * One entry of a long-press menu: the tag the click reports and the text shown.
 */
public class PopupMenuItem {
    public final String tag;
    public final String text;

    public PopupMenuItem(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }
}
