package com.danikula.videocache;

/**
 * isCompleted is the only method here that declares no ProxyCacheException.
 */
public interface Cache {

    void complete() throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    boolean isCompleted();

    long available() throws ProxyCacheException;

    void close() throws ProxyCacheException;

}
