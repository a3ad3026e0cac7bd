/*
 * Carries the parameters for joining a channel: app id, channel name, token, uid and audio, video
 * and subscribe flags; toString omits the app id and the flags.
 */
package app.agora;

public class ChannelInfo extends AudioState {
  public String appId;
  public String channel = "";
  public String token;
  public int uid;
  public boolean enableAudio = false;
  public boolean enableVideo;
  public boolean autoSubscribe = false;

  @Override
  public String toString() {
    return "ChannelInfo{" +
            "channel='" + channel + '\'' +
            ", token='" + token + '\'' +
            ", uid=" + uid +
            '}';
  }
}
