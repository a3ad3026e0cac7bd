// Stands in for AndroidVideoCache's FileCache (com.danikula:videocache, not on Maven Central): a
// cache file that grows as the video downloads, under "<name>.download" until complete.
package com.danikula.videocache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import xS266.EO6_2;

class FileCache implements Df0_2 {
    static final String TEMP_POSTFIX = ".download";

    private File file;
    private RandomAccessFile data;

    FileCache(File complete) throws EO6_2 {
        try {
            boolean done = complete.exists();
            file = done ? complete : new File(complete.getParentFile(), complete.getName() + TEMP_POSTFIX);
            data = new RandomAccessFile(file, done ? "r" : "rw");
        } catch (IOException e) {
            throw new EO6_2("cannot open cache " + complete, e);
        }
    }

    @Override
    public synchronized long available() throws EO6_2 {
        try {
            return data.length();
        } catch (IOException e) {
            throw new EO6_2("cannot read cache " + file, e);
        }
    }

    /** Reads length bytes at offset; -1 past the end. */
    @Override
    public synchronized int Ni2(byte[] buffer, long offset, int length) throws EO6_2 {
        try {
            data.seek(offset);
            return data.read(buffer, 0, length);
        } catch (IOException e) {
            throw new EO6_2("cannot read cache " + file, e);
        }
    }

    /** Appends length bytes of data. */
    @Override
    public synchronized void Df0(byte[] bytes, int length) throws EO6_2 {
        if (lp1()) {
            throw new EO6_2("cache is complete: " + file);
        }
        try {
            data.seek(data.length());
            data.write(bytes, 0, length);
        } catch (IOException e) {
            throw new EO6_2("cannot write cache " + file, e);
        }
    }

    /** Drops the ".download" name: the file is the whole video now. */
    @Override
    public synchronized void complete() throws EO6_2 {
        if (lp1()) {
            return;
        }
        close();
        String name = file.getName();
        File complete = new File(file.getParentFile(), name.substring(0, name.length() - TEMP_POSTFIX.length()));
        if (!file.renameTo(complete)) {
            throw new EO6_2("cannot complete cache " + file);
        }
        file = complete;
        try {
            data = new RandomAccessFile(file, "r");
        } catch (IOException e) {
            throw new EO6_2("cannot reopen cache " + file, e);
        }
    }

    @Override
    public synchronized boolean lp1() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }

    @Override
    public synchronized void close() throws EO6_2 {
        try {
            data.close();
        } catch (IOException e) {
            throw new EO6_2("cannot close cache " + file, e);
        }
    }
}
