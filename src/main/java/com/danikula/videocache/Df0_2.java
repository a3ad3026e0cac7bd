package com.danikula.videocache;

/**
 * lp1 is the only method here that declares no xS266.EO6_2.
 */
public interface Df0_2 {

    void complete() throws xS266.EO6_2;

    void Df0(byte[] data, int length) throws xS266.EO6_2;

    int Ni2(byte[] buffer, long offset, int length) throws xS266.EO6_2;

    boolean lp1();

    long available() throws xS266.EO6_2;

    void close() throws xS266.EO6_2;

}
