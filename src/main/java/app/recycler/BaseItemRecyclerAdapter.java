package app.recycler;

/**
 * The Java adapters' name for BaseRecyclerAdapter2: items of type T bound into holders of type VH,
 * with child-view clicks registered through addViewIds.
 */
public abstract class BaseItemRecyclerAdapter<T, VH extends BaseViewHolder> extends BaseRecyclerAdapter2<T, VH> {
}
