package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel, the game id and the order platform flag.
 */
public class ChannelUtil {

    /**
     * The channel packed into the APK, else REFERER in h5game.properties.
     */
    public static String getChannelId(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = loadProperties(context).getProperty("REFERER", "").trim();
        }
        return channel;
    }

    /**
     * 游戏id, "" when absent.
     */
    public static String loadConfig(Context context) {
        return loadProperties(context).getProperty("GAME_ID", "").trim();
    }

    /**
     * The order API flag: "1" mobile sdk, "0" mobile wap.
     */
    public static String loadPlatformConfig(Context context) {
        return loadProperties(context).getProperty("ORDER_PLATFORM", "").trim();
    }

    /**
     * h5game.properties from the assets; empty when it cannot be read.
     */
    public static Properties loadProperties(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("h5game.properties");
            properties.load(in);
            in.close();
        } catch (IOException e) {
            L.e("tag", "找不到h5game.properties配置文件");
        }
        return properties;
    }
}
