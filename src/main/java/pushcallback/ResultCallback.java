/*
 * Receives a batch outcome: success flag, JSON data, error and total counts, and a message.
 */
package pushcallback;

public interface ResultCallback {
	public void onResult(boolean isSuccess,String dataJsonStr,int errCount, int totalCount,String errMsg);
}
