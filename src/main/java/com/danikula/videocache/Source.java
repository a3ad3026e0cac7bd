package com.danikula.videocache;

/**
 * Every operation, including close, declares ProxyCacheException, so callers must handle it.
 */
public interface Source {

    long length() throws ProxyCacheException;

    void open(long offset) throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
