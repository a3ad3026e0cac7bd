package category;

/**
 * One entry of a SelectCategoryDialog: its text, the type its listener acts on, an icon (-1 for
 * none) and what it is about.
 */
public class CategoryItem {
    private final String name;
    private final String type;
    private final int icon;
    private final Object extra;
    /** The text's colour resource, -1 for the list's own colour. */
    private int colorRes = -1;
    /** A line shown under the text, or null. */
    private String tip;

    public CategoryItem(String name, String type, int icon) {
        this(name, type, icon, null);
    }

    public CategoryItem(String name, String type, int icon, Object extra) {
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public Object getExtra() {
        return extra;
    }

    public int getIconRes() {
        return icon;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
