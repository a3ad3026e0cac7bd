// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry here serves: an activity
// marked with it keeps the system's density instead of the adapted one. The app does not adapt
// density here, so the mark changes nothing.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
