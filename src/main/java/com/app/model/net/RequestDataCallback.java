package com.app.model.net;

import app.presenter.Presenter;

/**
 * Receives the answer of one request on the main thread. A callback made for a presenter drops
 * the answer once that presenter is destroyed.
 */
public class RequestDataCallback<T> {
    private Presenter presenter;
    private boolean async;

    public RequestDataCallback() {
    }

    public RequestDataCallback(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An async callback receives the answer on the thread that fetched it, not the main thread.
     */
    public RequestDataCallback(boolean async) {
        this.async = async;
    }

    /**
     * async as above; with forPresenter the answer is dropped once the presenter is destroyed.
     */
    public RequestDataCallback(boolean async, boolean forPresenter, Presenter presenter) {
        this.async = async;
        this.presenter = forPresenter ? presenter : null;
    }

    public boolean isAsync() {
        return async;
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
