package markup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One element of parsed HTML: its lower-case name, its attributes and its children, which are
 * elements (Cursor) or text (String, entities decoded).
 */
public class Cursor {
    private final String name;
    private final Map<String, String> attributes;
    private final List<Object> children = new ArrayList<>();

    public Cursor(String name, Map<String, String> attributes) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    /**
     * The attribute's value, or null; names ignore case.
     */
    public String getAttribute(String attributeName) {
        return attributes.get(attributeName.toLowerCase(Locale.ROOT));
    }

    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    public List<Object> getChildren() {
        return children;
    }

    public void addChild(Object child) {
        children.add(child);
    }

    public static Map<String, String> newAttributes() {
        return new LinkedHashMap<>();
    }
}
