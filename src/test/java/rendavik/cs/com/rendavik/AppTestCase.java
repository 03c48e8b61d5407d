/*
 * Base for the Robolectric tests. Before each test it starts the local API server and resets
 * static fields of the app and its SDK classes, so one test's values do not carry into the next;
 * after each test it stops the server. The helpers launch MainActivity on its own assets or on
 * assets built from given text, and idle the main looper until a condition holds.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.cs.csgamesdk.util.OaIdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import platform.stub.ApiServer;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.CSWXPayUtil;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;

/**
 * Starts the API stand-in for each test and clears the app's static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start();
        // These fields are reached by name through reflection, so renaming one in the app breaks
        // this setup only at run time.
        ReflectionHelpers.setStaticField(MainActivity.class, "mainThreadHandler", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "mCheckOrderCountTag", 0);
        ReflectionHelpers.setStaticField(ToutiaoSDKUtils.class, "strOaid", null);
        ReflectionHelpers.setStaticField(OaIdUtils.class, "oaid", "");
        ReflectionHelpers.setStaticField(CSWXPayUtil.class, "wxApi", null);
        CSWXPayUtil.wxAppId = null;
        Constants.ISH5PAGESDK = false;
        // Tests assert on these static lists of reported events, so each test starts them empty.
        AppLog.recorded.clear();
        BaiduAction.recorded.clear();
        // launchWith sets this before each ConfiguredActivity launch; clearing it keeps one test's
        // assets out of the next.
        ConfiguredActivity.assets = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds, each an idle plus a 20 ms sleep, make up the ten seconds. The sleep lets
        // background work such as server replies move on between idles.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    protected static MainActivity launch() {
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** MainActivity on other assets: h5game.properties and any further name/content pairs. */
    protected static MainActivity launchWith(String properties, String... files) throws Exception {
        ConfiguredActivity.assets = assets(properties, files);
        return Robolectric.buildActivity(ConfiguredActivity.class).setup().get();
    }

    /** The app's own h5game.properties, to change a line of. */
    protected static String mainProperties() throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/main/assets/h5game.properties")), StandardCharsets.UTF_8);
    }

    protected static AssetManager assets(String properties, String... files) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // Entries go under assets/ because the zip is read like an APK. files holds names and
        // contents in turn, so its length must be even.
        zip.putNextEntry(new ZipEntry("assets/h5game.properties"));
        zip.write(properties.getBytes("UTF-8"));
        for (int i = 0; i < files.length; i += 2) {
            zip.putNextEntry(new ZipEntry("assets/" + files[i]));
            zip.write(files[i + 1].getBytes("UTF-8"));
        }
        zip.close();
        AssetManager assets = AssetManager.class.newInstance();
        // The temporary zip is added as the new manager's asset path, so every name in it opens as
        // an asset.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return assets;
    }

    public static class ConfiguredActivity extends MainActivity {
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // Every asset read by this activity, h5game.properties included, goes to the manager
            // set by launchWith.
            return assets;
        }
    }
}
