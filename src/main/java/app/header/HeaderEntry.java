/*
 * Holds one header name and its value, fixed at construction; the getters return them as stored.
 */
package app.header;

/**
 * One header line of an HTTP answer.
 */
public class HeaderEntry {
    private final String name;
    private final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
