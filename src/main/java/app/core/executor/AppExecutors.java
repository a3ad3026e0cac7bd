package app.core.executor;

import app.executor.ExecutorFacade;

/**
 * Runs work off the main thread, on the app's background pool.
 */
public final class AppExecutors {

    private AppExecutors() {
    }

    public static void execute(Runnable runnable) {
        ExecutorFacade.getInstance().getBackPool().execute(runnable);
    }
}
