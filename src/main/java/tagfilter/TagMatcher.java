package tagfilter;

import tagnode.Cursor;

/**
 * tag过滤接口
 */
public interface TagMatcher {

    /**
     * 匹配tagNode
     */
    boolean matches(Cursor tagNode);
}
