/*
 * Walks the credit profile hub, PersonInfoActivity, and the steps it opens: identity entry in
 * BankAuthActivity by typing or card OCR, the address book upload, the carrier web page, and the
 * import and authorization steps in TaoBaoActivity and ZmxyActivity. hub and hubFromLauncher reach
 * the hub either directly or through the main tab bar, and each step is then opened from its row.
 * photograph and pickImage play back camera and album results through Robolectric shadows,
 * submitForm sends the carrier form over OkHttp, and the tests check status texts, toasts, popups
 * and the bodies the server received.
 */
package io.dcloud.yphc.ui.personInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdetro.library.constant.Constants;
import com.ixdetro.library.ui.ImageSelectorActivity;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.ui.UserCalls;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.pickview.lib.WheelView;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J36 to J40: the credit profile hub and its steps: identity (typed or OCR), contacts, carrier page, Taobao, Zhima. */
public class CreditProfileTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonInfoActivity hub() {
        PersonInfoActivity hub = phone.start(PersonInfoActivity.class, new Intent(Phone.app(), PersonInfoActivity.class));
        // The bank row's status being filled is taken as the sign that the hub's statuses have
        // loaded.
        assertTrue(phone.runUntil(() -> !text(hub, R.id.tv_bank_status).isEmpty(), 5000));
        return hub;
    }

    /** A new number logged in, the app started from the launcher, then 我的 → 个人资料. */
    private PersonInfoActivity hubFromLauncher(String mobile) throws Exception {
        loginAs(mobile);
        launchForDeployKeys();
        // Child 2 of the tab bar's ll opens 我的, whose user info must read 待完善 within 10000 ms
        // before the profile entry is tapped.
        Activity main = phone.top();
        ((ViewGroup) main.findViewById(R.id.tabBar).findViewById(R.id.ll)).getChildAt(2).performClick();
        assertTrue(phone.runUntil(() -> "待完善".equals(text(main, R.id.tv_user_info)), 10000));
        main.findViewById(R.id.llPersinInfo).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof PersonInfoActivity && !text(phone.top(), R.id.tv_bank_status).isEmpty(), 5000));
        return (PersonInfoActivity) phone.top();
    }

    private BankAuthActivity bankAuth() {
        // Opens the identity form directly, without waiting for anything to load.
        return phone.start(BankAuthActivity.class, new Intent(Phone.app(), BankAuthActivity.class));
    }

    private static String popupText() {
        PopupWindow p = shadowOf(Phone.app()).getLatestPopupWindow();
        // Null while no popup window is showing, so callers can poll; otherwise the text of its
        // tvErrorMessage.
        return p == null || !p.isShowing() ? null : ((TextView) p.getContentView().findViewById(R.id.tvErrorMessage)).getText().toString();
    }

    private void pickImage(BankAuthActivity bank, String name) throws Exception {
        // llCamera opens the chooser dialog, and tvSelectPhote goes to the album picker.
        bank.findViewById(R.id.llCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectPhote).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ImageSelectorActivity, 3000));
        File image = new File(Phone.app().getExternalFilesDir("Pictures"), name);
        // The picked file is 10 bytes, written under the app's external Pictures directory.
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F'});
        Activity picker = phone.top();
        // The picker answers with its select_result extra, a list holding the one path.
        Intent result = new Intent().putExtra("select_result", new ArrayList<>(List.of(image.getPath())));
        picker.setResult(Constants.RESULT_CODE, result);
        picker.finish();
        // receiveResult hands the same result to bank, matched to the intent that started the
        // picker.
        shadowOf(bank).receiveResult(picker.getIntent(), Constants.RESULT_CODE, result);
    }

    /** Plays the camera: writes a small JPEG to the file that the capture's FileProvider address names (file_paths: pictures is Pictures/), and answers. */
    private void photograph(BankAuthActivity bank) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhote).performClick();
        // The capture intent is started for result; it is peeked until it appears, then taken.
        assertTrue(phone.runUntil(() -> shadowOf(bank).peekNextStartedActivityForResult() != null, 3000));
        ShadowActivity.IntentForResult capture = shadowOf(bank).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT uri's path must start with /pictures/, its first 10 characters, the
        // FileProvider name that maps to Pictures/.
        assertEquals("/pictures/", output.getPath().substring(0, 10));
        // The same 10 bytes go to external storage Pictures plus the uri's last segment, the file
        // the uri resolves to.
        Files.write(new File(Environment.getExternalStorageDirectory(), "Pictures/" + output.getLastPathSegment()).toPath(),
                new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F'});
        // RESULT_OK with no data: the photo is reached through the output file, not the result
        // intent.
        shadowOf(bank).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** J36: the hub shows each step's status, 2 and 10 counting as done, and opens the Taobao step. */
    @Test
    public void hubShowsStatusesAndOpensSteps() throws Exception {
        loginAs("13900000002");
        PersonInfoActivity hub = hub();
        assertEquals("待完善", text(hub, R.id.tv_bank_status));
        assertEquals("已完善", text(hub, R.id.tv_contact_status));
        assertEquals("已完善", text(hub, R.id.tv_call_status));
        hub.findViewById(R.id.ll_taobao).performClick();
        // The Taobao row starts TaoBaoActivity, as the next started intent's class shows.
        assertEquals(TaoBaoActivity.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J37: a new user types name, ID and a picked date, then photographs the card: each small photo reaches the server. */
    @Test
    public void newUserTypesIdentityThenPhotographsBothSides() throws Exception {
        PersonInfoActivity hub = hubFromLauncher("13700003701");
        assertEquals("待完善", text(hub, R.id.tv_bank_status));
        hub.findViewById(R.id.ll_bank).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof BankAuthActivity, 3000));
        BankAuthActivity bank = (BankAuthActivity) phone.top();
        ((EditText) bank.findViewById(R.id.etRealName)).setText("张三");
        ((EditText) bank.findViewById(R.id.etIdCard)).setText("11010519491231002X");
        // tvEndTime opens the date picker, given 300 ms to appear.
        bank.findViewById(R.id.tvEndTime).performClick();
        phone.run(300);
        ((WheelView) bank.findViewById(R.id.year)).setCurrentItem(2035 - 1900);
        // With the year wheel at index 2035 - 1900 = 135, tv_finish writes a 2035 date as
        // yyyy-MM-dd, so the wheel starts at 1900; month and day stay as the picker had them.
        bank.findViewById(R.id.tv_finish).performClick();
        String date = text(bank, R.id.tvEndTime);
        assertTrue(date, date.matches("2035-\\d\\d-\\d\\d"));
        // tvOk sends the typed form; the hub, back on top, must reload and read 已完善.
        bank.findViewById(R.id.tvOk).performClick();
        assertTrue(phone.runUntil(() -> bank.isFinishing() && text(hub, R.id.tv_bank_status).equals("已完善"), 5000));
        List<JSONObject> got = server.received("bankAuth");
        // Only the last bankAuth body is checked, the one this submit sent.
        JSONObject last = got.get(got.size() - 1);
        assertEquals(List.of("张三", "11010519491231002X", date), List.of(last.get("name"), last.get("idcardNo"), last.get("idExpireDate")));

        hub.findViewById(R.id.ll_bank).performClick();
        // A fresh BankAuthActivity, not the finished one, must be on top.
        assertTrue(phone.runUntil(() -> phone.top() instanceof BankAuthActivity && phone.top() != bank, 3000));
        BankAuthActivity camera = (BankAuthActivity) phone.top();
        camera.findViewById(R.id.llCamera).performClick();
        photograph(camera);
        // After the front photo the OCR asks for the back, while the typed ID stays.
        assertTrue(phone.runUntil(() -> "请将带有国徽的身份证反面拍照上传".equals(popupText()), 5000));
        assertEquals("11010519491231002X", text(camera, R.id.etIdCard));
        // tvReInput on that popup comes before the second photograph, which takes the back side.
        shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvReInput).performClick();
        photograph(camera);
        // The back side's OCR fills the expiry date, equal to the date picked earlier.
        assertTrue(phone.runUntil(() -> text(camera, R.id.tvEndTime).equals(date), 5000));
        got = server.received("idcardOcr");
        // The last two idcardOcr bodies are front and back, each of size 10, the bytes written, so
        // the small photos were sent at their own size.
        assertEquals(List.of("front", 10, "back", 10), List.of(got.get(got.size() - 2).get("side"), got.get(got.size() - 2).get("size"),
                got.get(got.size() - 1).get("side"), got.get(got.size() - 1).get("size")));
    }

    /** J37: each empty or malformed field is named; the server's refusal is shown and the form stays. */
    @Test
    public void identityFormValidation() throws Exception {
        loginAs("13700003702");
        BankAuthActivity bank = bankAuth();
        // Each row is name, ID and expected toast; they fail in turn on empty name, empty ID, a
        // 10-digit ID, then an empty date with a valid ID.
        String[][] steps = {{"", "", "姓名不能为空"}, {"张三", "", "身份证不能为空"}, {"张三", "1101051949", "身份证号码长度应该为15位或18位。"},
                {"张三", "11010519491231002X", "有效日期不能为空"}};
        for (String[] s : steps) {
            ((EditText) bank.findViewById(R.id.etRealName)).setText(s[0]);
            ((EditText) bank.findViewById(R.id.etIdCard)).setText(s[1]);
            bank.findViewById(R.id.tvOk).performClick();
            // Each toast is checked right after the click, without polling.
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        bank.findViewById(R.id.tvEndTime).performClick();
        phone.run(300);
        // Cancelling the picker sets the date to 长期.
        bank.findViewById(R.id.tv_cancel).performClick();
        assertEquals("长期", text(bank, R.id.tvEndTime));
        ((EditText) bank.findViewById(R.id.etIdCard)).setText("110105194912310021");
        // With an 18-character ID and a date the form is sent; the server refuses this ID and its
        // reason is toasted.
        bank.findViewById(R.id.tvOk).performClick();
        assertTrue(phone.runUntil(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused form is not finished.
        assertFalse(bank.isFinishing());
    }

    /** J37: a front picked from the album goes to the OCR, which fills name and ID and asks for the back. */
    @Test
    public void ocrOfPickedCardFillsTheForm() throws Exception {
        loginAs("13800000001");
        BankAuthActivity bank = bankAuth();
        // The picked front goes to the OCR, whose answer fills both fields.
        pickImage(bank, "front.jpg");
        assertTrue(phone.runUntil(() -> "请将带有国徽的身份证反面拍照上传".equals(popupText()), 5000));
        assertEquals("李明", text(bank, R.id.etRealName));
        assertEquals("330203198803152415", text(bank, R.id.etIdCard));
    }

    /** J37: a card shot of exactly 450 KB is sent as it is; the user's own photos in Pictures stay, the raw shot goes. */
    @Test
    public void cardShotOf450KbIsSentAndPicturesStay() throws Exception {
        loginAs("13800000001");
        File own = new File(Environment.getExternalStorageDirectory(), "Pictures/holiday.jpg");
        // The Pictures directory may not exist yet, so it is created before the user's own photo
        // is written.
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), new byte[]{1, 2, 3});
        BankAuthActivity bank = bankAuth();
        bank.findViewById(R.id.llCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhote).performClick();
        assertTrue(phone.runUntil(() -> shadowOf(bank).peekNextStartedActivityForResult() != null, 3000));
        ShadowActivity.IntentForResult capture = shadowOf(bank).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/" + output.getLastPathSegment());
        // 450 * 1024 = 460800 bytes, only the first two set and the rest zero.
        byte[] jpeg = new byte[450 * 1024];
        jpeg[0] = (byte) 0xff;
        jpeg[1] = (byte) 0xd8;
        Files.write(shot.toPath(), jpeg);
        shadowOf(bank).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(phone.runUntil(() -> "请将带有国徽的身份证反面拍照上传".equals(popupText()), 5000));
        List<JSONObject> got = server.received("idcardOcr");
        // The received size equals the shot's size, so a shot of exactly this size is sent
        // unchanged.
        assertEquals(450 * 1024, got.get(got.size() - 1).get("size"));
        assertTrue(own.exists());
        // The user's file in the same directory survives while the capture file is removed.
        assertFalse(shot.exists());
    }

    /** J37: a card the service cannot read asks to photograph the front again. */
    @Test
    public void unreadableFrontAsksAgain() throws Exception {
        loginAs("13700003703");
        BankAuthActivity bank = bankAuth();
        pickImage(bank, "blurred.jpg");
        // This user's front cannot be read, so the popup asks for the front again.
        assertTrue(phone.runUntil(() -> "没有识别出来，请再识别一次身份证正面".equals(popupText()), 5000));
        assertEquals("身份证正面识别失败", ((TextView) shadowOf(Phone.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvTips)).getText().toString());
        // Nothing is filled from the failed OCR.
        assertEquals("", text(bank, R.id.etRealName));
    }

    /** J36: 通讯录 with two contacts on the phone sends both; the server keeps them and the row reads 已完善. */
    @Test
    public void contactsOnThePhoneAreSent() throws Exception {
        RoboCursor contacts = new RoboCursor();
        // Columns are display name then number; each row is one contact on the phone.
        contacts.setColumnNames(List.of(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        contacts.setResults(new Object[][]{{"王芳", "138 1111 2222"}, {"赵磊", "13933334444"}});
        // The cursor is registered for the phone contacts uri before the hub opens.
        shadowOf(Phone.app().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        PersonInfoActivity hub = hubFromLauncher("13700003601");
        assertEquals("待完善", text(hub, R.id.tv_contact_status));
        hub.findViewById(R.id.ll_contact).performClick();
        // The row's status turns to 已完善 after the upload.
        assertTrue(phone.runUntil(() -> "已完善".equals(text(hub, R.id.tv_contact_status)), 5000));
        List<JSONObject> got = server.received("addressBook");
        // Both contacts are sent in cursor order, the number with its spaces as stored.
        assertEquals(JSON.parseArray("[{\"name\":\"王芳\",\"phone\":\"138 1111 2222\"},{\"name\":\"赵磊\",\"phone\":\"13933334444\"}]"),
                got.get(got.size() - 1).getJSONArray("contacts"));
    }

    /** J36: with READ_CONTACTS refused the usual permission popup shows and the row stays 待完善. */
    @Test
    public void refusedContactsPermissionShowsThePopup() throws Exception {
        PersonInfoActivity hub = hubFromLauncher("13700003602");
        // Permissions are refused only after the hub is open, so the launch itself is unaffected.
        phone.allowPermissions = false;
        hub.findViewById(R.id.ll_contact).performClick();
        // Polls until the latest dialog exists and shows the contacts permission tip.
        assertTrue(phone.runUntil(() -> ShadowDialog.getLatestDialog() != null && "请先允许获得读取通讯录的权限".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTipMessage)).getText().toString()), 3000));
        assertEquals("待完善", text(hub, R.id.tv_contact_status));
    }

    /** Plays the web view's browser: loads the page, fills its form and sends it; returns the address it is sent on to. */
    private static String submitForm(String url, String... typed) throws Exception {
        // Redirects are not followed, so the 303 and its Location can be read.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String html;
        try (Response page = browser.newCall(new Request.Builder().url(url).build()).execute()) {
            html = page.body().string();
        }
        FormBody.Builder form = new FormBody.Builder();
        // Hidden inputs are copied as they stand; the pattern needs the attributes in the order
        // type, name, value with double quotes.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2));
        }
        // typed holds name and value pairs; each name must be a field on the page.
        for (int i = 0; i < typed.length; i += 2) {
            assertTrue(html, html.contains("name=\"" + typed[i] + "\""));
            form.add(typed[i], typed[i + 1]);
        }
        // The form posts to its action, resolved against the page url as a browser would.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(html);
        assertTrue(html, action.find());
        HttpUrl base = HttpUrl.get(url);
        try (Response sent = browser.newCall(new Request.Builder().url(base.resolve(action.group(1))).post(form.build()).build()).execute()) {
            assertEquals(303, sent.code());
            // Resolving the Location against the page url gives the absolute address the browser
            // would go to next.
            return base.resolve(sent.header("Location")).toString();
        }
    }

    /** J36, J40: 运营商 opens the server's carrier page for this user; once its form is sent the page closes and the row reads 已完善. */
    @Test
    public void carrierPageSubmittedRecordsTheStatus() throws Exception {
        PersonInfoActivity hub = hubFromLauncher("13700004001");
        assertEquals("待完善", text(hub, R.id.tv_call_status));
        hub.findViewById(R.id.ll_operator).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof JSWebActivity, 5000));
        WebView web = phone.top().findViewById(R.id.webview);
        // The web view's last loaded url is the carrier page for this user; the form is sent with
        // a mobile number and a password.
        String end = submitForm(shadowOf(web).getLastLoadedUrl(), "mobile", "13700004001", "password", "123456");
        // The shadow web view loads no pages, so the end address is passed straight to its
        // client's shouldInterceptRequest, as when the browser reaches it.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, end);
        // The page closes, and the hub returns to the top reading 已完善.
        assertTrue(phone.runUntil(() -> phone.top() == hub && "已完善".equals(text(hub, R.id.tv_call_status)), 5000));
    }

    /** J38: without Taobao the user is told to install it; with it the import succeeds, the step closes and the hub reloads. */
    @Test
    public void taobaoImportClosesTheStepAndReloadsTheHub() throws Exception {
        PersonInfoActivity hub = hubFromLauncher("13700003801");
        hub.findViewById(R.id.ll_taobao).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof TaoBaoActivity, 3000));
        Activity taobao = phone.top();
        taobao.findViewById(R.id.tvAuth).performClick();
        // With no such package installed the step only toasts.
        assertEquals("请安装手机淘宝", ShadowToast.getTextOfLatestToast());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.taobao.taobao";
        // Installing the package the step checks lets the next click import.
        shadowOf(Phone.app().getPackageManager()).installPackage(app);
        // The address book reaches the server from elsewhere: only a reload shows it on the hub.
        assertEquals("0", UserCalls.call(WebApi.contract, SPUtil.getInstance().get("token", ""), "POST", "",
                "addressBook", "[{\"name\":\"王芳\",\"phone\":\"13811112222\"}]").getString("errcode"));
        // The upload alone does not change the hub, which has not reloaded yet.
        assertEquals("待完善", text(hub, R.id.tv_contact_status));
        taobao.findViewById(R.id.tvAuth).performClick();
        // The import toasts 导入成功 and finishes the step.
        assertTrue(phone.runUntil(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()) && taobao.isFinishing(), 3000));
        // Back on top, the hub reloads and shows the address book uploaded above as 已完善.
        assertTrue(phone.runUntil(() -> phone.top() == hub && "已完善".equals(text(hub, R.id.tv_contact_status)), 5000));
    }

    /** J39: Zhima opens Alipay with the hub's url, the credit-agreement page, or asks to install Alipay. */
    @Test
    public void zhimaOpensAlipayWithTheUrl() throws Exception {
        loginAs("13700003901");
        hub().findViewById(R.id.ll_zmxy).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ZmxyActivity, 3000));
        Activity zmxy = phone.top();
        zmxy.findViewById(R.id.tvAuth).performClick();
        assertEquals("请安装支付宝客户端", ShadowToast.getTextOfLatestToast());
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(Phone.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setData(Uri.parse("alipays://")), alipay);
        zmxy.findViewById(R.id.tvAuth).performClick();
        Intent open = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The creditAgreement address is appended to the scheme url as it stands, without
        // encoding.
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + WebApi.creditAgreement, open.getDataString());
        // The address itself answers with a page containing 授信协议条款.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(WebApi.creditAgreement).build()).execute()) {
            assertTrue(page.isSuccessful() && page.body().string().contains("授信协议条款"));
        }
    }

    /** J38: with no token stored, 授权 tells the user is missing instead of closing the app. */
    @Test
    public void taobaoWithoutTokenTellsUserMissing() {
        // A stored mxKey but no token and no login: the tap must report the missing userId in a
        // toast.
        SPUtil.getInstance().put("mxKey", "key");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.taobao.taobao";
        shadowOf(Phone.app().getPackageManager()).installPackage(app);
        // Started directly, so nothing has logged in.
        TaoBaoActivity taobao = phone.start(TaoBaoActivity.class, new Intent(Phone.app(), TaoBaoActivity.class));
        taobao.findViewById(R.id.tvAuth).performClick();
        assertEquals("缺少参数: userId", ShadowToast.getTextOfLatestToast());
    }
}
