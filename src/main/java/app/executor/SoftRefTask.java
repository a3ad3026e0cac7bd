/*
 * A Runnable that holds its context only through a soft reference and passes that reference to the
 * subclass when run.
 */
package app.executor;

import java.lang.ref.SoftReference;

abstract public class SoftRefTask<T> implements Runnable {

    public SoftReference<T> ref;

    public SoftRefTask(T context) {
        // A null context leaves ref null, and handleReference then receives null.
        if (context != null) {
            // 软引用 当虚拟机发现内存不足时会进行回收
            ref = new SoftReference<>(context);
        }
    }

    @Override
    public void run() {
        handleReference(ref);
    }

    public abstract void handleReference(SoftReference<T> ref);

}
