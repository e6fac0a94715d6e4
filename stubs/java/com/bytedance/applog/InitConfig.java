// Stand-in for ByteDance AppLog (com.bytedance.applog.InitConfig): the settings handed to
// AppLog.init.
package com.bytedance.applog;

/**
 * Holds the settings handed to AppLog.init, which only logs them; toString prints every setting
 * except the app id.
 */
public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private String appName;
    private boolean enablePlay;
    private boolean abEnable;
    private boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "InitConfig{channel=" + channel + ", appName=" + appName + ", uriConfig=" + uriConfig
                + ", play=" + enablePlay + ", ab=" + abEnable + ", autoStart=" + autoStart + "}";
    }
}
