package dynamiclist.item;

/**
 * Holds a list that ListUtils may act on.
 */
public interface ListOwner {
}
