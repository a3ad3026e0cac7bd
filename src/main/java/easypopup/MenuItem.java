/*
 * Plain holder for a menu entry's display text, which PopupAdapter shows, and an associated value
 * string.
 */
package easypopup;

public class MenuItem {
    public String text;
    public String value;

    public MenuItem() {
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public MenuItem(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
