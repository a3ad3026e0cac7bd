/*
 * One shared pool of up to three workers, each ending after 60 idle seconds, that drops tasks once
 * its 2048-slot queue fills and all workers are busy.
 */
package app.service;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutor {

    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 3,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(1024 * 2),
            new ThreadPoolExecutor.DiscardPolicy()
    );


}
