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
}
