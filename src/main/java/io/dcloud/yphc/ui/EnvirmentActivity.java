/*
 * Lets the user pick a server environment and edit the three base URLs, then saves them and ends
 * the app's process. SPUtil keys are the shared state: "envirmentCode" and three URL keys.
 * onCreate reads these keys to fill the screen. The picker writes the code and copies one of three
 * fixed URL lists into the fields. The next button writes the URLs. The picker's entry order, its
 * codes and the three lists must stay aligned, because the chosen code decides which list is
 * copied.
 */
package io.dcloud.yphc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.bean.Dictionary;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.view.pickview.OptionsPickerView;
import io.dcloud.yphc.view.pickview.listener.CustomListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EnvirmentActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_top)
    FrameLayout llTop;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.tvIsCustomUrl)
    TextView tvIsCustomUrl;
    @Bind(R.id.etCoolLifeUrl)
    EditText etCoolLifeUrl;
    @Bind(R.id.etShareUrl)
    EditText etShareUrl;
    @Bind(R.id.etAppVersionUrl)
    EditText etAppVersionUrl;
    @Bind(R.id.tvNext)
    TextView tvNext;
    /**
     * Built once in initIsCustomUrlOptionPicker. The label's click listener and the picker's own
     * buttons all call it, so it must exist before any tap.
     */
    private OptionsPickerView isCustomUrlCustomOptions;
    /**
     * Each list holds three URLs in a fixed order: CoolLife, share, then app version. This matches
     * the parameter order of setEtText.
     */
    private List<String> releaseList = new ArrayList<>();
    private List<String> readyReleaseList = new ArrayList<>();
    private List<String> testList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_envirment);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, EnvirmentActivity.this);
        StatusBarUtils.StatusBarLightMode(EnvirmentActivity.this);


        // Codes 1, 2 and 3 set the label to production, pre-production and test. Any other value,
        // including the empty default when nothing was saved, leaves the label as the layout
        // defines it.
        String envirmentCode = SPUtil.getInstance().get("envirmentCode", "");
        if (envirmentCode.equals("1")) {
            tvIsCustomUrl.setText("正式环境");
        } else if (envirmentCode.equals("2")) {
            tvIsCustomUrl.setText("预生产环境");

        } else if (envirmentCode.equals("3")) {
            tvIsCustomUrl.setText("测试环境");
        }

        // The fields start with the last saved URLs, or empty text if none were saved. They are
        // not filled from the lists below until an environment is picked.
        String coolLifeUrl = SPUtil.getInstance().get("CoolLifeURL", "");
        String shareUrl = SPUtil.getInstance().get("ShareURL", "");
        String appVersionUrl = SPUtil.getInstance().get("AppVersionURL", "");
        etCoolLifeUrl.setText(coolLifeUrl);
        etShareUrl.setText(shareUrl);
        etAppVersionUrl.setText(appVersionUrl);

        // Index 0, 1 and 2 of each list are copied into the CoolLife, share and app-version
        // fields, in that order, by the picker callback.
        releaseList.add("https://odapi.app.example");
        releaseList.add("http://m.app.example");
        releaseList.add("http://base.corp.example");
        readyReleaseList.add("https://odapi.stage.preprod.example");
        readyReleaseList.add("https://m.stage.preprod.example");
        readyReleaseList.add("https://base.stage.preprod.example");
        testList.add("http://odapi2.qa.app.example");
        testList.add("http://m.qa.app.example");
        testList.add("http://base.qa.app.example");

        // Built before the label's click listener is attached, so a tap never finds the picker
        // null.
        initIsCustomUrlOptionPicker();
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvIsCustomUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCustomUrlCustomOptions.show();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three trimmed fields must be non-empty. If any one is blank, nothing is
                // saved and a toast saying the information is incomplete is shown.
                if (!TextUtils.isEmpty(etAppVersionUrl.getText().toString().trim()) && !TextUtils.isEmpty(etCoolLifeUrl.getText().toString().trim()) && !TextUtils.isEmpty(etShareUrl.getText().toString().trim())) {
                    // Stores the trimmed text, not the raw field value. envirmentCode was already
                    // stored when the picker selection was made, not here.
                    SPUtil.getInstance().put("CoolLifeURL", etCoolLifeUrl.getText().toString().trim());
                    SPUtil.getInstance().put("ShareURL", etShareUrl.getText().toString().trim());
                    SPUtil.getInstance().put("AppVersionURL", etAppVersionUrl.getText().toString().trim());
                    // After saving, this activity and every activity tracked by BaseApplication
                    // are finished. The process is then ended with System.exit(0), followed by a
                    // kill -9 shell command and killProcess on its own pid.
                    finish();
                    BaseApplication.getInstance().finishAllActivity();
                    System.exit(0);
                    int pid = android.os.Process.myPid();
                    String command = "kill -9 " + pid;
                    try {
                        Runtime.getRuntime().exec(command);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    ToastUtil.showToastSafe("信息不完整");
                }
            }
        });

    }

    /**
     * Builds the single-column option list, with display names and codes 1, 2 and 3 at positions
     * 0, 1 and 2. It then creates a dialog picker whose custom layout supplies the finish and
     * cancel buttons.
     */
    private void initIsCustomUrlOptionPicker() {// 选项选择器
        final List<Dictionary> listIsCustomUrl = new ArrayList<>();
        Dictionary dictionary = new Dictionary();
        dictionary.setCodeName("正式环境");
        dictionary.setCode("1");
        listIsCustomUrl.add(dictionary);
        Dictionary dictionaryReady = new Dictionary();
        dictionaryReady.setCodeName("预生产环境");
        dictionaryReady.setCode("2");
        listIsCustomUrl.add(dictionaryReady);
        Dictionary dictionaryTest = new Dictionary();
        dictionaryTest.setCodeName("测试环境");
        dictionaryTest.setCode("3");
        listIsCustomUrl.add(dictionaryTest);


        isCustomUrlCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen position in the single column, 0 to 2 here. For example,
                // picking position 1 gives code "2", stores it, and copies readyReleaseList into
                // the three fields.
                if (!listIsCustomUrl.isEmpty()) {
                    Dictionary bean = listIsCustomUrl.get(options1);
                    tvIsCustomUrl.setText(bean.getCodeName());
                    String code = bean.getCode();
                    // The code is saved as soon as a choice is confirmed in the picker, before the
                    // URLs are saved with the next button.
                    SPUtil.getInstance().put("envirmentCode", code);
                    // Only codes 1 to 3 are in the list. Each one fills all three fields,
                    // overwriting any text the user typed there.
                    switch (code) {
                        case "1":
                            setEtText(releaseList.get(0), releaseList.get(1), releaseList.get(2));
                            break;
                        case "2":
                            setEtText(readyReleaseList.get(0), readyReleaseList.get(1), readyReleaseList.get(2));
                            break;
                        case "3":
                            setEtText(testList.get(0), testList.get(1), testList.get(2));
                            break;
                    }

                }
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finish passes the selection on through returnData and then
                                // closes the dialog. Cancel calls only dismiss, so onOptionsSelect
                                // is not reached from it.
                                isCustomUrlCustomOptions.returnData();
                                isCustomUrlCustomOptions.dismiss();
                            }
                        });

                        tv_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                isCustomUrlCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(true)
                .build();
        // Fills the picker column with the three entries. Their positions are the indexes read
        // back in onOptionsSelect.
        isCustomUrlCustomOptions.setPicker(listIsCustomUrl);//添加数据
    }

    /**
     * Overwrites the three fields in order. Callers pass index 0, 1 and 2 of one environment list.
     */
    private void setEtText(String coolLifeUrl, String shareUrl, String appVersionUrl) {
        etCoolLifeUrl.setText(coolLifeUrl);
        etShareUrl.setText(shareUrl);
        etAppVersionUrl.setText(appVersionUrl);
    }
}
