package app.listing;

/**
 * An entry of a counted list: its name, how many were taken and how many there are.
 */
public interface ItemInfo {
    String getName();

    int getCount();

    int getTotal();
}
