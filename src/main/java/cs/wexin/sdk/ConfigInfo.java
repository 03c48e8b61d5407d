/*
 * Immutable pair of WeChat and QQ app ids, set once by the constructor and read through the
 * getters.
 */
package cs.wexin.sdk;

public class ConfigInfo {
    private final String wxAppId;
    private final String qqAppId;

    public ConfigInfo(String wxAppId, String qqAppId) {
        this.wxAppId = wxAppId;
        this.qqAppId = qqAppId;
    }

    public String getWXAppId() {
        return wxAppId;
    }

    public String getQQAppId() {
        return qqAppId;
    }
}
