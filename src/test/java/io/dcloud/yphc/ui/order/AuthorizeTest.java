/*
 * Exercises the authorize and sign buttons of ComfirmOrderActivity and the liveness screens of the
 * detector library they lead to; MainActivity imported here is the library's screen, not the
 * app's. The tests show a button checking the user's profile and the order's loanId before handing
 * over to that screen, whose start button runs the capture and the same-person check and, on
 * success, opens the bank page in JSWebPullRefleshActivity. cameraSees writes the capture bytes,
 * tapButton opens an order and clicks one of its buttons, and popupText reads the library's tip
 * dialogs. Some tests start DetecActionActivity directly to reach its error paths.
 */
package io.dcloud.yphc.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.miderio.lnd.livenessdetector.activity.DetecActionActivity;
import com.miderio.lnd.livenessdetector.activity.MainActivity;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.JSWebPullRefleshActivity;
import io.dcloud.yphc.ui.personInfo.PersonInfoActivity;
import io.dcloud.yphc.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J35: authorize or sign an order: profile check, liveness, the bank's same-person check, the bank page. */
public class AuthorizeTest extends AppTest {

    private static void cameraSees(byte[] image) throws Exception {
        // Writes the bytes to liveness.jpg in the app's external files directory; the tests that
        // expect a capture call this first, while failedLivenessAsksToRetry does not.
        Files.write(new File(Phone.app().getExternalFilesDir(null), "liveness.jpg").toPath(), image);
    }

    private ComfirmOrderActivity tapButton(String no, int button) {
        ComfirmOrderActivity a = phone.start(ComfirmOrderActivity.class,
                new Intent(Phone.app(), ComfirmOrderActivity.class).putExtra("no", no));
        // Order data arrives asynchronously, so the button is clicked only once it is shown, after
        // a further 100 ms of queued work.
        assertTrue(phone.runUntil(() -> a.findViewById(button).isShown(), 5000));
        phone.run(100);
        a.findViewById(button).performClick();
        return a;
    }

    private static String popupText(int id) {
        // The latest dialog may still be the loading HUD, which has no such text.
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, it is hidden, or it lacks the view, so runUntil
        // keeps polling until a matching dialog shows.
        TextView t = d == null || !d.isShowing() ? null : d.getWindow().findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** J35: complete profile → liveness → same-person check passes → the bank page opens with getTLUrl's url. */
    @Test
    public void authorizeRunsLivenessThenOpensBankPage() throws Exception {
        loginAs("13800000001");
        launchForDeployKeys();
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CAMERA);
        cameraSees(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4});
        tapButton("YP202406010001", R.id.ll_button1);
        // The wait also requires an appAccessToken stored in the library screen's mainActivity
        // preferences.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity && !Phone.app()
                .getSharedPreferences("mainActivity", Context.MODE_PRIVATE).getString("appAccessToken", "").isEmpty(), 5000));
        // The business sequence number from the authorize step is saved in SPUtil before liveness
        // starts.
        assertEquals("BS202406010001", SPUtil.getInstance().get("bussSeqNo", ""));
        Activity liveness = phone.top();
        liveness.findViewById(R.id.tv_start_detc).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebPullRefleshActivity, 10000));
        // The bank page address carries the order's loanId, 1001.
        assertEquals(server.baseUrl() + "/h5/contract?loanId=1001", phone.top().getIntent().getStringExtra("link_url"));
        assertEquals("人脸比对通过", ShadowToast.getTextOfLatestToast());
        // Passing the check closes the liveness screen as well as opening the bank page.
        assertTrue(liveness.isFinishing());
    }

    /** J35: an incomplete profile gets the dialog whose 完善资料 opens the profile hub. */
    @Test
    public void incompleteProfileLeadsToPersonInfo() throws Exception {
        loginAs("13900000002");
        tapButton("YP202406020001", R.id.ll_button1);
        // Polling popupText skips the loading HUD until the profile dialog is showing.
        assertTrue(phone.runUntil(() -> popupText(R.id.tv_service_instruction) != null, 5000));
        assertEquals("你还未完善个人资料，暂时不可以提交购车订单，请先完善个人资料后再次提交购车订单", popupText(R.id.tv_service_instruction));
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof PersonInfoActivity, 5000));
    }

    /** J35 (D13): an order without loanId is refused before the liveness screen. */
    @Test
    public void orderWithoutLoanIdIsRefused() throws Exception {
        loginAs("13800000001");
        ComfirmOrderActivity a = tapButton("YP202401050011", R.id.ll_button2);
        // This order has no loanId, so the button stops with a toast.
        assertTrue(phone.runUntil(() -> "loadId为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        phone.run(300);
        // After 300 ms more, no other screen has been started over the order.
        assertEquals(a, phone.top());
    }

    /** J35: without the camera permission the liveness check cannot start. */
    @Test
    public void noCameraPermissionTellsToAllowIt() throws Exception {
        // Bytes are written but camera permission is never granted, so the failure comes from the
        // permission alone.
        cameraSees(new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        phone.start(DetecActionActivity.class, new Intent(Phone.app(), DetecActionActivity.class));
        assertTrue(phone.runUntil(() -> popupText(R.id.tvTipMessage) != null, 3000));
        assertEquals("无法初始化活体检测,请检测是否已打开APP相机权限", popupText(R.id.tvTipMessage));
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
        // Confirming the tip returns to the library's MainActivity.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 3000));
    }

    /** J35: when the same-person check can't be reached the error shows and the 比对 wait is gone. */
    @Test
    public void unreachableCompareShowsErrorAndEndsTheWait() throws Exception {
        launchForDeployKeys();
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CAMERA);
        cameraSees(new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        // The next request to /tl/isSamePerson fails, so the capture succeeds but the check cannot
        // be reached.
        server.failNext("/tl/isSamePerson");
        phone.start(DetecActionActivity.class, new Intent(Phone.app(), DetecActionActivity.class));
        assertTrue(phone.runUntil(() -> popupText(R.id.tvTipMessage) != null, 10000));
        assertEquals("出错了，请重试3", popupText(R.id.tvTipMessage));
        // No ProgressDialog among all shown dialogs is still showing, so the comparison wait was
        // dismissed along with the error.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** J35: a failed liveness capture asks to retry. */
    @Test
    public void failedLivenessAsksToRetry() throws Exception {
        // Camera is allowed but this test writes no capture with cameraSees, and the screen
        // reports a failed detection.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CAMERA);
        phone.start(DetecActionActivity.class, new Intent(Phone.app(), DetecActionActivity.class));
        assertTrue(phone.runUntil(() -> popupText(R.id.tvTipMessage) != null, 3000));
        assertEquals("活体检测失败，请重试", popupText(R.id.tvTipMessage));
    }
}
