/*
 * Lifecycle hooks for a run: start, finish, and progress with counts and the latest Response.
 */
package pushcallback;

import request.Response;

public interface StateListener {
	public void onStart();
	public void onFinish();
	public void onProgress(int errCount,int totalCount,Response lastResponse);
}
