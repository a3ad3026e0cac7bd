package app.log2;

public interface LogSink {

    // 传入的等级不低于设定等级时 才 允许打印
    public boolean isLoggable(int level);

    // 以 WARN 等级打印
    public void w(String tag, String message);
}
