/*
 * Tests channel reading from an APK, the privacy dialog flow and two small classes from the
 * com.baidu.xenv.k package. apk writes zip files to disk with a channel in the zip comment, in a
 * signing block placed before the central directory, or in both, so the reader's lookup order can
 * be checked. The privacy tests drive PrivacyUtils with a counting callback and follow it to
 * either a dialog or a direct finish.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.xenv.k.RandomHexAppender;
import com.baidu.xenv.k.RandomSource;
import com.baidu.xenv.k.VersionNameCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rendavik.cs.com.rendavik.util.ChannelReaderUtil;
import rendavik.cs.com.rendavik.util.PrivacyUtils;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

public class ChannelPrivacyBaiduTest extends AppTestCase {

    /** A small zip; with a v1 channel in its comment and a v2 channel in a signing block when given. */
    private static File apk(String v1Channel, String v2Channel) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        if (v1Channel != null) {
            // The comment is the channel, its length as one char, a zero char and a fixed tag. For
            // an ASCII channel it is therefore the channel's length plus 10 bytes, which the EOCD
            // offset below subtracts.
            zip.setComment(v1Channel + (char) v1Channel.length() + (char) 0 + "ltlovezh");
        }
        zip.close();
        ByteBuffer apk = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The end-of-central-directory record is 22 bytes plus the comment, so it starts that far
        // from the end. For example, "oppo_v1" gives a 17-byte comment, so eocd is size − 39.
        // Offset 16 of the record holds the start of the central directory.
        int eocd = apk.limit() - 22 - (v1Channel == null ? 0 : v1Channel.length() + 10);
        int cdOffset = apk.getInt(eocd + 16);
        byte[] block = new byte[0];
        if (v2Channel != null) {
            byte[] value = v2Channel.getBytes("UTF-8");
            // The block is laid out as a size field, one pair (8-byte length, 4-byte id, value),
            // the size again and the 16-byte magic. The size counts everything after the first
            // size field: for "huawei_v2" (9 bytes) that is 12 + 9 + 8 + 16 = 45, and the block is
            // 53 bytes in all.
            int size = 12 + value.length + 8 + 16;
            block = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN).putLong(size)
                    .putLong(4 + value.length).putInt(0x881155ff).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes("US-ASCII")).array();
            // Shifting the recorded central directory offset by the block's length keeps it
            // pointing at the directory once the block is inserted in front of it.
            apk.putInt(eocd + 16, cdOffset + block.length);
        }
        File file = File.createTempFile("channel", ".apk");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk.array(), 0, cdOffset);
        out.write(block);
        out.write(apk.array(), cdOffset, apk.limit() - cdOffset);
        out.close();
        return file;
    }

    @Test
    public void channelComesFromTheSigningBlockThenTheZipComment() throws Exception {
        // When both are present the signing block wins. With neither present, a file that does not
        // exist, or the application context, the result is null.
        assertEquals("huawei_v2", ChannelReaderUtil.getChannel(apk("oppo_v1", "huawei_v2")));
        assertEquals("oppo_v1", ChannelReaderUtil.getChannel(apk("oppo_v1", null)));
        assertNull(ChannelReaderUtil.getChannel(apk(null, null)));
        assertNull(ChannelReaderUtil.getChannel(new File("missing.apk")));
        assertNull(ChannelReaderUtil.getChannel(RuntimeEnvironment.getApplication()));
    }

    static class Finish implements rendavik.cs.com.rendavik.util.CSMasterPrivateCallBack {
        int count;

        public void onFinish() {
            count++;
        }
    }

    private static void privacy(Context context, Finish finish, int expected) throws Exception {
        PrivacyUtils.showPrivacyDailog(context, finish);
        // Waits until the callback reaches the expected count or a dialog appears, whichever path
        // the code takes.
        await(() -> finish.count == expected || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void privacyDialogShowsTheSavedAgreementsUntilAgreed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Finish finish = new Finish();
        privacy(activity, finish, 1);
        assertEquals(0, finish.count);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = shadowOf(dialog).getMessage().toString();
        assertTrue(shown, shown.contains("隐私政策") && shown.contains("用户协议") && shown.contains("儿童个人信息保护规则"));
        // Showing the dialog also left the storage permission text and the server's certificate,
        // flattened to one line, in preferences.
        assertEquals("存储权限用于保存游戏图片。", SharedPreferenceUtil.getPreference(activity, "storage_permission", ""));
        assertEquals(server.data.getJSONObject("init").getString("certificate").trim().replace("\n", " "),
                SharedPreferenceUtil.getPreference(activity, "oaidCert", ""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finish.count);
        // Agreeing stores the flag that lets the second call finish without a dialog.
        assertEquals(true, SharedPreferenceUtil.getPreference(activity, "cs_is_game_argree", false));

        // agreed already: no dialog
        ShadowDialog.reset();
        privacy(activity, finish, 2);
        assertEquals(2, finish.count);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyFinishesAtOnceWithoutPopOrAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Finish finish = new Finish();
        // With protocol_pop set to "0", the callback runs without any dialog.
        server.data.getJSONObject("init").put("protocol_pop", "0");
        privacy(activity, finish, 1);
        // no GAME_ID: the platform answers with a failure code
        privacy(launchWith("REFERER=h5_default\n"), finish, 2);
        // With the server stopped the call still finishes. With no active network it finishes
        // inside the call itself, since no await follows.
        server.stop();
        privacy(activity, finish, 3);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PrivacyUtils.showPrivacyDailog(activity, finish);
        assertEquals(4, finish.count);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void randomHexSuffixNeedsExactlyTwoParts() {
        // Seeding the shared random source makes the one-byte hex suffix predictable: a fresh
        // Random with the same seed yields the expected byte.
        RandomSource.secureRandom = new Random(7);
        byte[] expected = new byte[1];
        new Random(7).nextBytes(expected);
        assertEquals("abc" + String.format("%02X", expected[0] & 0xFF), RandomHexAppender.buildSuffixedValue("abc|def"));
        String fixed = "74FFB5E615AA72E0B057EE43E3D5A23A8BA34AAC1672FC9B56A7106C57BA03";
        // Empty input, a single part, three parts and an empty first part all return the same
        // fixed string.
        for (String odd : new String[]{"", "abc", "a|b|c", "|def"}) {
            assertEquals(fixed, RandomHexAppender.buildSuffixedValue(odd));
        }
    }

    @Test
    public void versionNameComesFromTheManifestAndIsKept() {
        // An empty value counts as not cached, so the call reads the manifest's version and keeps
        // it in the static field.
        VersionNameCache.versionName = "";
        assertEquals("1.0.0", VersionNameCache.getVersionName(RuntimeEnvironment.getApplication()));
        assertEquals("1.0.0", VersionNameCache.versionName);
    }
}
