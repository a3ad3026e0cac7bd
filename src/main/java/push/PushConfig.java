/*
 * Holds the push settings that providers read during setup. The two setters return the same
 * object, so calls can be chained.
 */
package push;

public class PushConfig {
    /**
     * app的debug模式,用来打印log
     */
    public boolean debug      = false;
    /**
     * 推送的appId
     */
    public String  appId      = "";
    /**
     * 推送的appSecret
     */
    public String  appSecret  = "";
    /**
     * 渠道的密钥
     */
    public String  channelSecret  = "";
    /**
     * 需要推送的渠道
     */
    public String  channel = "";

    /**
     * 区域
     */
    public String  region   = "";
    /**
     * 推送的token
     */
    public String  token   = "";

    /**
     * debug is set only here, so it stays fixed for the life of the object.
     */
    public PushConfig(boolean debug) {
        this.debug = debug;
    }

    /**
     * token, like region, has no setter, so both stay "" unless their public fields are assigned
     * directly.
     */
    public String getToken() {
        return token;
    }
    
    /**
     * 设置推送的appId和appSecret
     * @param appId
     * @param appSecret
     * @return 当前配置
     */
    public PushConfig setAppCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    /**
     * 设置渠道
     * @param channel  渠道
     * @param secret  渠道的密钥
     * @return 当前配置
     */
    public PushConfig setChannel(String channel, String secret) {
        // Example: new PushConfig(true).setAppCredentials(a, b).setChannel(c, d) leaves appId a,
        // appSecret b, channel c and channelSecret d.
        this.channel = channel;
        this.channelSecret = secret;
        return this;
    }

    /**
     * 获取渠道
     * @return 渠道
     */
    public String getChannel() {
        return channel;
    }

    public String getChannelSecret() {
        return channelSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getRegion() {
        return region;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppSecret() {
        return appSecret;
    }

}
