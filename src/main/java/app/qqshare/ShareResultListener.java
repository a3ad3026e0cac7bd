/*
 * Callback contract that delivers a result code with one URI string or a list of strings.
 */
package app.qqshare;

import java.util.ArrayList;

public interface ShareResultListener {
	public void onResult(int code,String contentActivityUri);
	

	public void onResultList(int code,ArrayList<String> contentContentFilesList);
}
