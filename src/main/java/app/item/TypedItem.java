/*
 * Mutable item record that exposes an id, a type and two counters through the ItemInfo getters,
 * with the id also serving as the name.
 */
package app.item;

import app.listing.ItemInfo;

public class TypedItem implements ItemInfo {

    public String id;
    public String type;
    public int total;
    public int count;

    /**
     * The single-argument form uses the id as the type as well.
     */
    public TypedItem(String id) {
        this.id = id;
        this.type = id;
    }

    public TypedItem(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public int getCount() {
        return count;
    }
    @Override
    public int getTotal() {
        return total;
    }
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return id;
    }

}
