/*
 * Plain holder for four string settings with getters and setters; each one is null until it is
 * set.
 */
package rendavik.cs.com.rendavik.beans;

/**
 * 头条配置
 */
public class TodayConfigInfo {
    private String appId;
    private String appKey;
    private String appName;
    /**
     * Kept as a String rather than a boolean, so callers have to compare its text.
     */
    private String is_switch;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }
}
