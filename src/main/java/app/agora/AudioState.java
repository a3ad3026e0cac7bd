package app.agora;

/**
 * 音量状态
 */
public class AudioState {
    // 启用音道状态
    public boolean enabled=true;
    // 音量大小
    public int level;
    // 静音状态
    public boolean mute;

}
