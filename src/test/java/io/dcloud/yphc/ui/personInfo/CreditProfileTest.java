package io.dcloud.yphc.ui.personInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdetro.library.constant.Constants;
import com.ixdetro.library.ui.ImageSelectorActivity;

import io.dcloud.yphc.AppTest;
import io.dcloud.yphc.Phone;
import io.dcloud.yphc.R;
import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.pickview.lib.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J36 to J39: the credit profile hub and its steps: identity (typed or OCR), Taobao, Zhima. */
public class CreditProfileTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonInfoActivity hub() {
        PersonInfoActivity hub = phone.start(PersonInfoActivity.class, new Intent(Phone.app(), PersonInfoActivity.class));
        assertTrue(phone.runUntil(() -> !text(hub, R.id.tv_bank_status).isEmpty(), 5000));
        return hub;
    }

    private BankAuthActivity bankAuth() {
        return phone.start(BankAuthActivity.class, new Intent(Phone.app(), BankAuthActivity.class));
    }

    private static String popupText() {
        PopupWindow p = shadowOf(Phone.app()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : ((TextView) p.getContentView().findViewById(R.id.tvErrorMessage)).getText().toString();
    }

    private void pickImage(BankAuthActivity bank, String name) throws Exception {
        bank.findViewById(R.id.llCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectPhote).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ImageSelectorActivity, 3000));
        File image = new File(Phone.app().getExternalFilesDir("Pictures"), name);
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F'});
        Activity picker = phone.top();
        Intent result = new Intent().putExtra("select_result", new ArrayList<>(List.of(image.getPath())));
        picker.setResult(Constants.RESULT_CODE, result);
        picker.finish();
        shadowOf(bank).receiveResult(picker.getIntent(), Constants.RESULT_CODE, result);
    }

    /** J36: the hub shows each step's status and opens the identity, carrier and Taobao steps. */
    @Test
    public void hubShowsStatusesAndOpensSteps() throws Exception {
        loginAs("13900000002");
        PersonInfoActivity hub = hub();
        assertEquals("待完善", text(hub, R.id.tv_bank_status));
        assertEquals("已完善", text(hub, R.id.tv_contact_status));
        assertEquals("已完善", text(hub, R.id.tv_call_status));
        hub.findViewById(R.id.ll_bank).performClick();
        assertEquals(BankAuthActivity.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.ll_taobao).performClick();
        assertEquals(TaoBaoActivity.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.ll_operator).performClick();
        Intent web = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(JSWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebApi.operator, web.getStringExtra("link_url"));
    }

    /** J37: typed name, ID and a picked date are posted; the screen closes and the hub shows the step done. */
    @Test
    public void typedIdentityIsSubmittedAndHubReloads() throws Exception {
        loginAs("13700003701");
        PersonInfoActivity hub = hub();
        assertEquals("待完善", text(hub, R.id.tv_bank_status));
        hub.findViewById(R.id.ll_bank).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof BankAuthActivity, 3000));
        BankAuthActivity bank = (BankAuthActivity) phone.top();
        ((EditText) bank.findViewById(R.id.etRealName)).setText("张三");
        ((EditText) bank.findViewById(R.id.etIdCard)).setText("11010519491231002X");
        bank.findViewById(R.id.tvEndTime).performClick();
        phone.run(300);
        ((WheelView) bank.findViewById(R.id.year)).setCurrentItem(2035 - 1900);
        bank.findViewById(R.id.tv_finish).performClick();
        String date = text(bank, R.id.tvEndTime);
        assertTrue(date, date.matches("2035-\\d\\d-\\d\\d"));
        bank.findViewById(R.id.tvOk).performClick();
        assertTrue(phone.runUntil(() -> bank.isFinishing() && text(hub, R.id.tv_bank_status).equals("已完善"), 5000));
        List<JSONObject> got = server.received("bankAuth");
        JSONObject last = got.get(got.size() - 1);
        assertEquals(List.of("张三", "11010519491231002X", date), List.of(last.get("name"), last.get("idcardNo"), last.get("idExpireDate")));
    }

    /** J37: each empty or malformed field is named; the server's refusal is shown and the form stays. */
    @Test
    public void identityFormValidation() throws Exception {
        loginAs("13700003702");
        BankAuthActivity bank = bankAuth();
        String[][] steps = {{"", "", "姓名不能为空"}, {"张三", "", "身份证不能为空"}, {"张三", "1101051949", "身份证号码长度应该为15位或18位。"},
                {"张三", "11010519491231002X", "有效日期不能为空"}};
        for (String[] s : steps) {
            ((EditText) bank.findViewById(R.id.etRealName)).setText(s[0]);
            ((EditText) bank.findViewById(R.id.etIdCard)).setText(s[1]);
            bank.findViewById(R.id.tvOk).performClick();
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        bank.findViewById(R.id.tvEndTime).performClick();
        phone.run(300);
        bank.findViewById(R.id.tv_cancel).performClick();
        assertEquals("长期", text(bank, R.id.tvEndTime));
        ((EditText) bank.findViewById(R.id.etIdCard)).setText("110105194912310021");
        bank.findViewById(R.id.tvOk).performClick();
        assertTrue(phone.runUntil(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(bank.isFinishing());
    }

    /** J37: OCR of a picked front fills name and ID and asks for the back; the back fills the expiry. */
    @Test
    public void ocrOfPickedCardFillsTheForm() throws Exception {
        loginAs("13800000001");
        BankAuthActivity bank = bankAuth();
        pickImage(bank, "front.jpg");
        assertTrue(phone.runUntil(() -> "请将带有国徽的身份证反面拍照上传".equals(popupText()), 5000));
        assertEquals("李明", text(bank, R.id.etRealName));
        assertEquals("330203198803152415", text(bank, R.id.etIdCard));
        shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvReInput).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.dismiss();
        pickImage(bank, "back.jpg");
        assertTrue(phone.runUntil(() -> text(bank, R.id.tvEndTime).equals("2033-03-15"), 5000));
        List<JSONObject> got = server.received("idcardOcr");
        assertEquals(List.of("front", "back"), List.of(got.get(got.size() - 2).get("side"), got.get(got.size() - 1).get("side")));
    }

    /** J37: a card the service cannot read asks to photograph the front again. */
    @Test
    public void unreadableFrontAsksAgain() throws Exception {
        loginAs("13700003703");
        BankAuthActivity bank = bankAuth();
        pickImage(bank, "blurred.jpg");
        assertTrue(phone.runUntil(() -> "没有识别出来，请再识别一次身份证正面".equals(popupText()), 5000));
        assertEquals("身份证正面识别失败", ((TextView) shadowOf(Phone.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvTips)).getText().toString());
        assertEquals("", text(bank, R.id.etRealName));
    }

    /** J38: without Taobao the user is told to install it; with it the Moxie service's failure is reported, nothing is imported. */
    @Test
    public void taobaoNeedsTheAppAndReportsMoxieFailure() throws Exception {
        loginAs("13700003801");
        launchForDeployKeys();
        TaoBaoActivity taobao = phone.start(TaoBaoActivity.class, new Intent(Phone.app(), TaoBaoActivity.class));
        taobao.findViewById(R.id.tvAuth).performClick();
        assertEquals("请安装手机淘宝", ShadowToast.getTextOfLatestToast());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.taobao.taobao";
        shadowOf(Phone.app().getPackageManager()).installPackage(app);
        taobao.findViewById(R.id.tvAuth).performClick();
        assertTrue(phone.runUntil(() -> "导入失败(魔蝎数据服务异常)".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(taobao.isFinishing());
    }

    /** J39: Zhima opens Alipay with the hub's url, or asks to install Alipay. */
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
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + WebApi.creditAgreement, open.getDataString());
    }
}
