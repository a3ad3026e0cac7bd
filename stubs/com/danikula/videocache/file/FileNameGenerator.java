// Stands in for AndroidVideoCache's FileNameGenerator (com.danikula:videocache, not on Maven
// Central): the cache file's name for a URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
