// Stands in for AndroidVideoCache's FileCache (com.danikula:videocache, not on Maven Central): a
// cache file that grows as the video downloads, under "<name>.download" until complete.
package com.danikula.videocache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;


class FileCache implements Cache {
    static final String TEMP_POSTFIX = ".download";

    private File file;
    private RandomAccessFile data;

    FileCache(File complete) throws ProxyCacheException {
        try {
            boolean done = complete.exists();
            file = done ? complete : new File(complete.getParentFile(), complete.getName() + TEMP_POSTFIX);
            // Unlike the library's FileCache, which first creates the parent folder and takes a
            // DiskUsage that it tells about the file, this stub opens the file in a folder that
            // must already exist and limits nothing itself.
            data = new RandomAccessFile(file, done ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("cannot open cache " + complete, e);
        }
    }

    @Override
    public synchronized long available() throws ProxyCacheException {
        try {
            return data.length();
        } catch (IOException e) {
            throw new ProxyCacheException("cannot read cache " + file, e);
        }
    }

    /** Reads length bytes at offset; -1 past the end. */
    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            data.seek(offset);
            return data.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("cannot read cache " + file, e);
        }
    }

    /** Appends length bytes of data. */
    @Override
    public synchronized void append(byte[] bytes, int length) throws ProxyCacheException {
        if (isCompleted()) {
            throw new ProxyCacheException("cache is complete: " + file);
        }
        try {
            data.seek(data.length());
            data.write(bytes, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("cannot write cache " + file, e);
        }
    }

    /** Drops the ".download" name: the file is the whole video now. */
    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        close();
        String name = file.getName();
        File complete = new File(file.getParentFile(), name.substring(0, name.length() - TEMP_POSTFIX.length()));
        if (!file.renameTo(complete)) {
            throw new ProxyCacheException("cannot complete cache " + file);
        }
        file = complete;
        try {
            data = new RandomAccessFile(file, "r");
        } catch (IOException e) {
            throw new ProxyCacheException("cannot reopen cache " + file, e);
        }
    }

    @Override
    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            data.close();
        } catch (IOException e) {
            throw new ProxyCacheException("cannot close cache " + file, e);
        }
    }
}
