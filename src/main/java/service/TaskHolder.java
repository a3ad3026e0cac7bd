package service;

import app.api2.TaskApi;
import app.facade.TaskApiImpl;

/**
 * Holds the app's one TaskApi (AppServices.getTaskApi()).
 */
public class TaskHolder {
    private static final TaskApi INSTANCE = new TaskApiImpl();

    public static TaskApi getInstance() {
        return INSTANCE;
    }
}
