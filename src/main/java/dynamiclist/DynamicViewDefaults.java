package dynamiclist;

/**
 * What a DynamicView does when its screen has no use for a call: a detail page shows one dynamic,
 * so it removes none and has no per-row menu.
 */
public final class DynamicViewDefaults {
    private DynamicViewDefaults() {
    }

    public static void removeDynamic(DynamicView view, int position) {
    }

    public static void showMoreMenu(DynamicView view, int position) {
    }
}
