/*
 * Reads the distribution channel stamped into the installed APK. The Context overload resolves the
 * APK path from ApplicationInfo.sourceDir and passes the file to the File overload, which tries
 * the V2 signing-block reader first.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        File file = new File(getApkPath(context));
        return getChannel(file);
    }

    public static String getChannel(File apkFile) {
        String channel = ChannelReader.getChannelByV2(apkFile);
        // Falls back to the V1 reader when V2 finds nothing; its result, which may also be null,
        // is returned as is.
        if (channel == null) {
            channel = ChannelReader.getChannelByV1(apkFile);
        }
        return channel;
    }

    /**
     * 获取apk文件的路径
     */
    private static String getApkPath(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) return null;
            return info.sourceDir;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
