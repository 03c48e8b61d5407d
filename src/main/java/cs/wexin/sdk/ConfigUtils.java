package cs.wexin.sdk;

import android.content.Context;

import rendavik.cs.com.rendavik.util.ChannelUtil;

import java.util.Properties;

public class ConfigUtils {

    /**
     * The WeChat and QQ app ids from h5game.properties; null when there is no such file.
     */
    public static ConfigInfo loadProConfig(Context context) {
        Properties properties = ChannelUtil.loadProperties(context);
        if (properties.isEmpty()) {
            return null;
        }
        return new ConfigInfo(properties.getProperty("WX_APPID", "").trim(), properties.getProperty("QQ_APPID", "").trim());
    }
}
