/*
 * Wraps a request as a Callable so an executor can run it: call() delegates to compute(), which
 * passes the stored listener, context and map to RequestListener.request and returns its String.
 */
package concurrent.task;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ContextCallTask implements Callable {
    public final Context context;
    public final HashMap map;
    public final RequestListener listener;

    public ContextCallTask(RequestListener listener, Context context, HashMap map) {
        this.listener = listener;
        this.context = context;
        this.map = map;
    }

    public String compute() throws Exception {
        return RequestListener.request(this.listener, this.context, this.map);
    }

    @Override
    public Object call() throws Exception {
        return compute();
    }
}
