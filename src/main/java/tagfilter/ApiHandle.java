/*
 * Matches tag nodes whose name equals the given name, ignoring case. A null node never matches.
 */
package tagfilter;

import tagnode.Cursor;

/**
 * name过滤匹配器
 */
public class ApiHandle implements TagMatcher {

    public String tagName;

    public ApiHandle(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public boolean matches(Cursor tagNode) {
        if (tagNode == null) {
            return false;
        }
        return tagNode.getName().equalsIgnoreCase(tagName);
    }
}
