package com.danikula.videocache;

/**
 * Every operation, including close, declares xS266.EO6_2, so callers must handle it.
 */
public interface EO6_2 {

    long length() throws xS266.EO6_2;

    void Df0(long offset) throws xS266.EO6_2;

    int read(byte[] buffer) throws xS266.EO6_2;

    void close() throws xS266.EO6_2;
}
