/*
 * Holds a role code plus flags for enabling local audio and video and for muting remote video and
 * audio, all false by default. EngineHandler delivers it to RtcWorker.onRoleChanged, whose body is
 * empty.
 */
package app.agora;

public class RoleConfig {

    /*角色*/
    public int role;
    /*本地音频是否可用*/
    public boolean enableLocalAudio=false;
    /*本地视频是否可用*/
    public boolean enableLocalVideo=false;
    /*是否静默音视频,可以不接收实时流*/
    public boolean muteRemoteVideo=false;
    public boolean muteRemoteAudio=false;

    @Override
    public String toString() {
        return "RoleConfig{" +
                "role=" + role +
                ", enableLocalAudio=" + enableLocalAudio +
                ", enableLocalVideo=" + enableLocalVideo +
                ", muteRemoteVideo=" + muteRemoteVideo +
                ", muteRemoteAudio=" + muteRemoteAudio +
                '}';
    }
}
