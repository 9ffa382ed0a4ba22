/*
 * Shows an authorization screen whose button hands the user to the Moxie SDK's "taobao" import and
 * reports the outcome. onCreate inflates the layout, binds the views through the generated binder
 * and then wires two click handlers, so the views must exist before setListener runs. The auth
 * handler first checks that the required app package is installed. It then builds an MxParam from
 * the token and key kept in SPUtil and starts the SDK. On a success code the callback closes the
 * SDK screen, posts EventAuthStatus so subscribers can refresh, and finishes this activity; other
 * codes only show a toast.
 */
package io.dcloud.yphc.ui.personInfo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.moxie.client.exception.ExceptionType;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.moxie.client.model.TitleParams;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.support.lib.event.EventAuthStatus;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class TaoBaoActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind through the generated binder; null before onCreate binds it and
     * after unbind.
     */
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.tvAuth)
    TextView tvAuth;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_taobao);
        // Binding only works after setContentView, and setImmerseLayout and setListener below read
        // the bound fields, so this order cannot be swapped.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, TaoBaoActivity.this);
        StatusBarUtils.StatusBarLightMode(this);
        setListener();
    }

    private void setListener() {
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaoBaoActivity.this.finish();
            }
        });
        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before touching the SDK, so nothing starts when the package lookup
                // fails.
                if(!isAppInstalled("com.taobao.taobao")){
                    ToastUtil.showToastSafe("请安装手机淘宝");
                    return;
                }
                // An absent token yields the empty string, which the user id split below turns
                // into an empty id.
                String token = SPUtil.getInstance().get("token", "");
                final MxParam mxParam = new MxParam();
                TitleParams titleParams = new TitleParams.Builder().immersedEnable(true).build();
                mxParam.setTitleParams(titleParams);
                // The user id is everything before the last '-' of the stored token, so
                // "u42-ab-9" gives "u42-ab". With no token or no '-' it is empty, and the SDK
                // reports the missing parameter.
                int index = token.lastIndexOf("-");
                mxParam.setThemeColor("#000000");
                mxParam.setUserId(token.substring(0, Math.max(index, 0)));
                // Like the token, a missing key becomes the empty string rather than null.
                String mxKey = SPUtil.getInstance().get("mxKey", "");
                mxParam.setApiKey(mxKey);
                mxParam.setFunction("taobao");
                MoxieSDK.getInstance().start(TaoBaoActivity.this, mxParam, new MoxieCallBack() {
                    @Override
                    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                        // Stays false for null data and for every code other than 1, including
                        // codes the switch does not list, which fall through without any toast.
                        boolean isFinish = false;
                        if (moxieCallBackData != null) {
                            int code = moxieCallBackData.getCode();
                            switch (code) {
                                case 1:
                                    Toast.makeText(TaoBaoActivity.this, "导入成功", Toast.LENGTH_SHORT).show();
                                    // The SDK's own screen is closed before this activity
                                    // finishes, and the event is posted in between so listeners
                                    // learn of the new status.
                                    moxieContext.finish();
                                    EventBus.getDefault().post(new EventAuthStatus());
                                    TaoBaoActivity.this.finish();
                                    isFinish = true;
                                    break;
                                case 0:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败(平台方服务问题)", Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败(魔蝎数据服务异常)", Toast.LENGTH_SHORT).show();
                                    break;
                                case -4:
                                    Toast.makeText(TaoBaoActivity.this, "导入失败(" + moxieCallBackData.getMessage() + ")", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                        return isFinish;
                    }

                    @Override
                    public void onError(MoxieContext context, MoxieException exception) {
                        // Only the already-started and missing-parameter types get a toast; any
                        // other exception type is left to the superclass handling alone.
                        super.onError(context, exception);
                        if (exception.getExceptionType() == ExceptionType.SDK_HAS_STARTED) {
                            Toast.makeText(TaoBaoActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (exception.getExceptionType() == ExceptionType.SDK_LACK_PARAMETERS) {
                            Toast.makeText(TaoBaoActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * The package counts as installed only when getPackageInfo does not throw
     * NameNotFoundException.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // GET_ACTIVITIES only widens the returned info; the result here depends solely on
            // whether the lookup throws.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
