package com.app.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The app's lock; fair or not as given.
 */
public class MReentrantLock extends ReentrantLock {

    public MReentrantLock(boolean fair) {
        super(fair);
    }
}
