// Stand-in for the Xiaomi push SDK (MiPush), which no package registry serves.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
