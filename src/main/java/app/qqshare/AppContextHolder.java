/*
 * Keeps one process-wide Context in a static field and derives the package name and app-specific
 * storage directories from it. Until setAppContext runs, the getters return an empty string or
 * null.
 */
package app.qqshare;

import android.content.Context;

import java.io.File;

public final class AppContextHolder {

    /**
     * Public, so code can assign it directly without going through setAppContext.
     */
    public static Context appContext;
   
    public static final void setAppContext(Context context) {
        appContext = context;
    }

    public static final Context getAppContext() {
        if (appContext == null) {
            return null;
        } else {
            return appContext;
        }
    }
    
    public static final String getAppPackageName() {
        if (getAppContext() == null) {
            return "";
        } else {
            return getAppContext().getPackageName();
        }
    }
    
    public static final File getFilesDirectory() {
        if (getAppContext() == null) {
            return null;
        } else {
            return getAppContext().getFilesDir();
        }
    }
    
    public static final File getExternalFilesDirectory() {
        if (getAppContext() == null) {
            return null;
        } else {
            // A null type asks for the root of the app's external files directory rather than a
            // typed subdirectory.
            return getAppContext().getExternalFilesDir(null);
        }
    }
}
