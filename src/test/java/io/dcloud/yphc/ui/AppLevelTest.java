/*
 * Tests the app-level flows that run against the fake server and the Phone harness: the update
 * prompt and download, leaving with Back, the debug server switch, and the startup reports. Before
 * each test an emulated SD card is mounted under AppConfig.APP_PATH, and after each test the
 * published version is reset. Shared helpers find showing dialogs, fake package signatures, drain
 * started-activity intents until one matches, and install a SecurityManager that turns System.exit
 * into an exception. The exit trap lets a test prove that the app asked to end without the JVM
 * actually stopping.
 */
package io.dcloud.yphc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.helper.SearchType;
import io.dcloud.yphc.helper.SearchWrapper;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.utils.AppConfig;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.view.update.AlertDiaoLogs;
import io.dcloud.yphc.view.update.DownloadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.Predicate;

/** J2 update, J3 leaving, J44 debug server switch, J45 background reports. */
public class AppLevelTest extends AppTest {

    /**
     * Points external storage at the parent of AppConfig.APP_PATH and marks it mounted, so that
     * paths such as DownloadDialog.savePath can be written during the test.
     */
    @Before
    public void insertSdCard() {
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.APP_PATH).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Resets the fake server to version 1.0.0 with type 0, undoing whatever publishVersion call
     * the test made.
     */
    @After
    public void unpublish() {
        server.publishVersion("1.0.0", 0);
    }

    /**
     * Launches the splash screen and waits up to 30 s for an update prompt to be showing, then
     * returns that prompt.
     */
    private AlertDiaoLogs updatePrompt() {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> shown(AlertDiaoLogs.class) != null, 30000));
        return shown(AlertDiaoLogs.class);
    }

    /**
     * Walks every dialog Robolectric has recorded as shown and returns the first one of the given
     * type that is still showing. Dialogs that were dismissed earlier are skipped, and the result
     * is null if none match.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /**
     * Gives the installed package one signature and registers archive info, with a second
     * signature, for the file at DownloadDialog.savePath. Equal strings, as in the first update
     * test, model an APK signed like the app; different strings model a foreign APK. Tests call
     * this before tapping confirm.
     */
    private static void sign(String appKey, String apkKey) {
        PackageManager pm = Phone.app().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(Phone.app().getPackageName()).signatures = new Signature[]{new Signature(appKey)};
        PackageInfo apk = new PackageInfo();
        apk.packageName = Phone.app().getPackageName();
        apk.signatures = new Signature[]{new Signature(apkKey)};
        shadowOf(pm).setPackageArchiveInfo(new File(DownloadDialog.savePath).getAbsolutePath(), apk);
    }

    /**
     * Each round advances the main looper by 50 ms and then drains every recorded started-activity
     * intent, returning the first one that passes. Intents that fail the test are consumed and
     * lost. The real 20 ms sleep gives background download threads wall-clock time to progress.
     * The method returns null once the deadline passes.
     */
    private static Intent awaitStarted(Predicate<Intent> which, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent i; (i = shadowOf(Phone.app()).getNextStartedActivity()) != null; ) {
                if (which.test(i)) {
                    return i;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Matches an ACTION_VIEW intent typed as an Android package archive, which is the form of
     * intent that hands an APK to the system installer.
     */
    private static final Predicate<Intent> INSTALLER = i -> Intent.ACTION_VIEW.equals(i.getAction())
            && "application/vnd.android.package-archive".equals(i.getType());

    /** Stands for the process ending: System.exit throws instead, so the run can see it was asked for. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Both permission checks are empty, so everything except exit, and exec of "kill", is
         * allowed while the trap is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The "exit" prefix is what exitsWithin looks for to tell a requested exit apart from
            // other security errors.
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkExec(String cmd) {
            // A "kill" exec is stopped too, but its message starts with "exec", so exitsWithin
            // reports it as no exit.
            if (cmd.equals("kill")) {
                throw new SecurityException("exec " + cmd);
            }
        }
    }

    /**
     * Runs the action and then lets the phone run for millis. The result is true only if a
     * SecurityException whose message starts with "exit" escapes from either step. If both steps
     * finish normally, the result is false. The finally block removes the trap so that later code
     * runs without it.
     */
    private boolean exitsWithin(Runnable action, long millis) {
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            phone.run(millis);
            return false;
        } catch (SecurityException e) {
            return e.getMessage().startsWith("exit");
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** J2: a newer version is offered; confirming downloads it with progress and opens the system installer. */
    @Test
    public void newVersionDownloadsWithProgressAndOpensInstaller() throws Exception {
        // Publishes 1.0.1 with type 0 on the fake server, which is newer than the 1.0.0 that the
        // app reports in the device-info test.
        server.publishVersion("1.0.1", 0);
        AlertDiaoLogs prompt = updatePrompt();
        assertEquals("检测有版本更新,请去下载最新版本", ((TextView) prompt.findViewById(R.id.alert_title)).getText().toString());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.alert_cancle).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
        // Matching signatures, so the downloaded APK should be handed to the installer.
        sign("0a1b", "0a1b");
        prompt.findViewById(R.id.alert_sure).performClick();
        // The dialog is taken right after the tap, while it is still showing, so that its views
        // can be read after it closes.
        DownloadDialog download = shown(DownloadDialog.class);
        assertFalse(prompt.isShowing());
        Intent install = awaitStarted(INSTALLER, 30000);
        assertTrue(install != null);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The expected size comes from target/resources.ap_, the file whose length the downloaded
        // APK must equal.
        long size = new File("target/resources.ap_").length();
        assertEquals(size, new File(DownloadDialog.savePath).length());
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_percentage)).getText().toString());
        // The total is in KB rounded half up. For example, 1536 bytes gives 1536/1024 = 1 with
        // remainder 512, which is at least 512, so "/2KB" is expected; 1535 bytes gives "/1KB".
        assertEquals("/" + (size / 1024 + (size % 1024 >= 512 ? 1 : 0)) + "KB", ((TextView) download.findViewById(R.id.tv_total)).getText().toString());
        assertFalse(download.isShowing());
    }

    /** J2: an APK not signed like the installed app is not installed and is removed. */
    @Test
    public void apkSignedByAnotherKeyIsRefused() throws Exception {
        server.publishVersion("1.0.1", 0);
        // Different signatures for the app and the APK, so the download must be refused once it
        // finishes.
        sign("0a1b", "0c2d");
        updatePrompt().findViewById(R.id.alert_sure).performClick();
        DownloadDialog download = shown(DownloadDialog.class);
        assertTrue(phone.runUntil(() -> !download.isShowing(), 30000));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(DownloadDialog.savePath).exists());
        // A short 500 ms window in which no installer intent may appear.
        assertNull(awaitStarted(INSTALLER, 500));
    }

    /** J2: a forced update (type 10) has no cancel; an APK of that version already downloaded installs at once. */
    @Test
    public void forcedUpdateHidesCancelAndInstallsDownloadedApk() throws Exception {
        // An APK is copied to the download path before launch, so confirming can install it
        // without downloading.
        File apk = new File(DownloadDialog.savePath);
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        SPUtil.getInstance().put("EXTERNAL_STORAGE", true);
        SPUtil.getInstance().put("OTHER_PERMISSION", true);
        // The server publishes 1.0.0 as type 10 while the stored "version" is 0.9.0, and with
        // these values the prompt is expected to appear.
        server.publishVersion("1.0.0", 10);
        SPUtil.getInstance().put("version", "0.9.0");
        phone.launch(MainActivity.class);
        assertTrue(phone.runUntil(() -> shown(AlertDiaoLogs.class) != null, 30000));
        AlertDiaoLogs prompt = shown(AlertDiaoLogs.class);
        assertEquals(View.GONE, prompt.findViewById(R.id.alert_cancle).getVisibility());
        // Permissions are granted before the tap, so confirming goes straight to the installer.
        shadowOf(Phone.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        prompt.findViewById(R.id.alert_sure).performClick();
        // The very next started activity must be the installer, and no DownloadDialog may be
        // showing, which shows nothing was downloaded.
        assertTrue(INSTALLER.test(shadowOf(Phone.app()).getNextStartedActivity()));
        assertFalse(prompt.isShowing());
        assertNull(shown(DownloadDialog.class));
    }

    /** J2: without the storage permissions confirming asks for them instead of downloading. */
    @Test
    public void updateWithoutStoragePermissionsAsksForThem() {
        server.publishVersion("1.0.1", 0);
        AlertDiaoLogs prompt = updatePrompt();
        // Permissions are denied after the prompt appears and before the tap, so the confirm path
        // must ask for them.
        shadowOf(Phone.app()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        prompt.findViewById(R.id.alert_sure).performClick();
        // The newest dialog is expected to be the permission tip rather than a download dialog.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tvTipMessage);
        assertEquals("请打开存储权限,否则无法下载更新", tip.getText().toString());
    }

    /** J2: a failed download says so and ends the app half a second later. */
    @Test
    public void failedDownloadEndsTheApp() {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 30000));
        // Port 1 on loopback is used as a URL whose connection is expected to fail.
        DownloadDialog download = new DownloadDialog(phone.top(), "http://127.0.0.1:1/yphc.apk");
        // The action waits for the failure toast, and the extra 2000 ms covers the half-second
        // delay before the app ends.
        assertTrue(exitsWithin(() -> {
            download.show();
            assertTrue(phone.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
            assertFalse(download.isShowing());
        }, 2000));
    }

    /** J2: a download cut off midway says so, removes the part and ends the app. */
    @Test
    public void downloadCutOffMidwayEndsTheApp() throws Exception {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 30000));
        // Port 0 picks a free port, with a backlog of 1 and binding on loopback only.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request lines until the blank line that ends the headers.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Promises 100000 bytes but sends only 4096 before the try block closes the
                    // socket, so the body ends short.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    s.getOutputStream().write(new byte[4096]);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            DownloadDialog download = new DownloadDialog(phone.top(), "http://127.0.0.1:" + cut.getLocalPort() + "/yphc.apk");
            assertTrue(exitsWithin(() -> {
                download.show();
                assertTrue(phone.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
                assertFalse(download.isShowing());
            }, 2000));
        }
        // After the cut-off download, no partial file may remain at the save path.
        assertFalse(new File(DownloadDialog.savePath).exists());
    }

    /** J3: Back once warns and clears the car-list filters; Back again within a second closes every screen. */
    @Test
    public void backTwiceLeavesTheApp() {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) phone.top();
        // A brand filter is added so the test can check that the first Back clears the filters.
        SearchManager.addParams(new SearchWrapper(SearchType.CarBrand, "1", "大众"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(SearchManager.getAllParams().isEmpty());
        // 1200 ms is past the one-second window, so the next Back counts as a first press again
        // and must not finish.
        phone.run(1200);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // This press comes 300 ms after the last one, inside the window, so it must finish the
        // activity.
        phone.run(300);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        phone.run(200);
        // After 200 ms there is no activity left on top.
        assertNull(phone.top());
    }

    /** J44: five quick taps on the 选车 top bar open the server settings; empty fields are refused; saving stores the hosts and ends the app. */
    @Test
    public void debugServerSwitch() {
        phone.launch(SplashActivity.class);
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 30000));
        MainActivity main = (MainActivity) phone.top();
        // Fragment index 1 is taken as the 选车 screen, and its ll_top is the bar to tap.
        View bar = main.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.ll_top);
        // Five taps in a row without running the looper count as quick taps.
        for (int i = 0; i < 5; i++) {
            bar.performClick();
        }
        phone.run(100);
        assertTrue(phone.top() instanceof EnvirmentActivity);
        EnvirmentActivity env = (EnvirmentActivity) phone.top();
        EditText api = env.findViewById(R.id.etCoolLifeUrl);
        EditText share = env.findViewById(R.id.etShareUrl);
        EditText base = env.findViewById(R.id.etAppVersionUrl);
        // All three fields start filled with the fake server's base URL.
        assertEquals(server.baseUrl(), api.getText().toString());
        assertEquals(server.baseUrl(), share.getText().toString());
        assertEquals(server.baseUrl(), base.getText().toString());
        // Tapping the label opens a picker, and tv_finish accepts it. The label then reads 正式环境,
        // the API field shows the production host, and envirmentCode is stored as "1".
        env.findViewById(R.id.tvIsCustomUrl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("正式环境", ((TextView) env.findViewById(R.id.tvIsCustomUrl)).getText().toString());
        assertEquals("https://odapi.app.example", api.getText().toString());
        assertEquals("1", SPUtil.getInstance().get("envirmentCode", ""));
        // A single space must be refused, so the completeness check treats whitespace-only input
        // as empty.
        share.setText(" ");
        env.findViewById(R.id.tvNext).performClick();
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        assertFalse(env.isFinishing());
        api.setText("http://10.0.2.2:8080");
        share.setText("http://10.0.2.2:8080");
        base.setText("http://10.0.2.2:8080");
        // With millis set to 0, the exit must happen inside the click itself.
        assertTrue(exitsWithin(() -> env.findViewById(R.id.tvNext).performClick(), 0));
        assertEquals("http://10.0.2.2:8080", SPUtil.getInstance().get("CoolLifeURL", ""));
        assertEquals("http://10.0.2.2:8080", SPUtil.getInstance().get("ShareURL", ""));
        assertEquals("http://10.0.2.2:8080", SPUtil.getInstance().get("AppVersionURL", ""));
        assertTrue(env.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** J45: starting the app uploads the device info, and a stored crash log is uploaded and then cleared. */
    @Test
    public void deviceInfoAndStoredCrashAreReported() {
        // A stored phone number and a stored crash text are seeded before launch.
        SPUtil.getInstance().put("phone", "13745000001");
        SPUtil.getInstance().put("log_exception", "java.lang.IllegalStateException: j45");
        phone.launch(SplashActivity.class);
        // The default "x" keeps a missing key from passing as cleared, so the wait ends only when
        // the log is stored as empty.
        assertTrue(phone.runUntil(() -> SPUtil.getInstance().get("log_exception", "x").isEmpty(), 30000));
        JSONObject crash = server.received("crash").stream()
                .filter(c -> c.getString("errmsg").equals("java.lang.IllegalStateException: j45")).findFirst().get();
        assertEquals("13745000001", crash.getString("mobile"));
        assertEquals("1", crash.getString("fromBy"));
        // Device info is uploaded separately from the crash report, so it gets its own wait.
        assertTrue(phone.runUntil(() -> server.received("equipmentInfo").stream()
                .anyMatch(e -> "13745000001".equals(e.getString("mobile"))), 5000));
        JSONObject device = server.received("equipmentInfo").stream()
                .filter(e -> "13745000001".equals(e.getString("mobile"))).findFirst().get();
        // The info field holds a JSON object encoded as a string, so it is parsed again.
        JSONObject info = JSON.parseObject(device.getString("info"));
        assertEquals("io.dcloud.yphc 1.0.0", info.getString("versionName"));
        assertEquals(1, info.getIntValue("versionCode"));
        assertEquals("1", device.getString("fromBy"));
        assertFalse(device.getString("phoneRemark").isEmpty());
    }
}
