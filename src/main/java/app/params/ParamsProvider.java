/*
 * Supplies a map of string parameters for a given URL string.
 */
package app.params;

import java.util.Map;

public interface ParamsProvider {

	public Map<String, String> getParams(String url);

}
