/*
 * ParamsProvider that ignores the URL and returns a new, empty, mutable HashMap on every call.
 */
package app.params;

import java.util.HashMap;
import java.util.Map;

public class DefaultParams implements ParamsProvider {

    @Override
    public Map<String, String> getParams(String url) {
        return new HashMap<String, String>();
    }

}
