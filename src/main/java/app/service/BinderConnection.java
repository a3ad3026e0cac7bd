/*
 * Passes the connected binder into a one-slot queue via its own pool, and empties the queue on
 * disconnect.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BinderConnection implements ServiceConnection {

    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 3,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(1024 * 2),
            new ThreadPoolExecutor.DiscardPolicy()
    );

    public boolean connected = false;

    /**
     * Holds at most one binder; offer fails while one is queued, so a newer binder is dropped.
     */
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {

        // Hand the binder over on a background thread; the queue keeps at most one.
        executor.execute(new Runnable() {
            @Override
            public final void run() {

                try {

                    System.currentTimeMillis();

                    // A null binder makes offer throw NullPointerException, which the catch
                    // swallows.
                    BinderConnection.this.binders.offer(binder);

                } catch (Throwable e) {

                }
            }
        });


    }


    @Override
    public final void onServiceDisconnected(ComponentName name) {

        System.currentTimeMillis();
        // A handoff still pending on the pool can refill the slot after this clear.
        BinderConnection.this.binders.clear();
    }
}
