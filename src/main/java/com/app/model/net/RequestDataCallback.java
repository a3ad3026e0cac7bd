package com.app.model.net;

import app.presenter.Presenter;

/**
 * Receives the answer of one request on the main thread. A callback made for a presenter drops
 * the answer once that presenter is destroyed.
 */
public class RequestDataCallback<T> {
    private Presenter presenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(Presenter presenter) {
        this.presenter = presenter;
    }

    public boolean isAlive() {
        return presenter == null || !presenter.isDestroyed();
    }

    public void dataCallback(T obj) {
    }

    public void dataCallback(int status, T obj) {
        dataCallback(obj);
    }
}
