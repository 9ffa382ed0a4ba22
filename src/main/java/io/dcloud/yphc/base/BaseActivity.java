/*
 * Base for the app's activities. On creation it registers with BaseApplication's activity list and
 * the default EventBus, uploads any stored crash log, and builds a cancellable spinner HUD that
 * the dialog helpers share through the hud field. onDestroy undoes both registrations and cancels
 * pending handler callbacks, including delayed dismissals. Push events delivered on the main
 * thread open a popup only in the activity whose class is on top of the running task. Confirming
 * the popup opens a car detail, order or web screen, depending on the push type. Analytics
 * sessions are reported only in non-debuggable builds, and every start and finish plays slide
 * animations.
 */
package io.dcloud.yphc.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixdetro.library.view.loading.KProgressHUD;

import io.dcloud.yphc.R;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.support.lib.event.PushEvent;
import io.dcloud.yphc.ui.JSWebActivity;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.order.ComfirmOrderActivity;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends FragmentActivity {
    /**
     * Shared by all the non-static dialog helpers. initDialog sets it during onCreate, and
     * setTextLabel replaces it with a new instance.
     */
    public KProgressHUD hud;
    /**
     * Created with the activity, so it posts to the main thread's looper; dismissDialog uses it to
     * delay closing.
     */
    public Handler handler = new Handler();


    /**
     * 初始化对话框
     */
    public void initDialog(Context context) {
        // Failures are printed, not thrown. If creation fails, hud stays null and the later
        // helpers hit their own catch blocks instead of crashing.
        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTextDialog(String label) {
        try {
            hud.setLabel(label);
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextLabel(String label, Context context) {
        try {
            // Builds a new HUD for the given context. The field stops pointing at the earlier
            // instance, so later dismissals act only on this new one.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            hud.setLabel(label);
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWithNoTexttDialog() {
        try {
            hud.setCancellable(true);
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismissDialog() {
        try {
            // Closes the HUD 200 ms after the call. If the activity is destroyed first, onDestroy
            // removes this pending Runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hud.dismiss();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialogNow() {
        try {
            hud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Independent of the hud field. The caller gets the HUD back, even if setup threw, and must
     * dismiss it itself.
     */
    public static KProgressHUD showCustomProgressDialog(Activity activity, String label, int loadImageId) {
        KProgressHUD hud = KProgressHUD.create(activity);
        try {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(loadImageId);
            hud.setCustomView(imageView).setLabel(label).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册activities
        BaseApplication.getInstance().addActivity(this);
        //注册事件
        EventBus.getDefault().register(this);
        //异常日志，上传服务器
        uploadCrashInfo();
        // hud exists only after this line, so a subclass must call super.onCreate before it uses
        // any dialog helper.
        initDialog(this);


    }


    private void uploadCrashInfo() {

        // The stored log under "log_exception" is cleared only after a successful upload. A failed
        // or skipped upload leaves it in place, and it is sent again the next time any
        // BaseActivity is created.
        String error_info = SPUtil.getInstance().get("log_exception", "");
        DebugLog.i("error_info", error_info);
        String phone = SPUtil.getInstance().get("phone", "");
        // The device tag is ANDROID_ID with Build.SERIAL appended directly, with no separator.
        String imi = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;

        // Nothing is sent when no log is stored. mobile is added only when a phone number has been
        // saved.
        if (!TextUtils.isEmpty(error_info)) {
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(phone)) {
                params.put("mobile", phone);
            }

            params.put("errmsg", error_info);
            params.put("fromBy", "1");
            params.put("phoneRemark", imi);
            HttpManager.loadformPost(WebApi.upload_crash_info,this, params, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String json) {
                    SPUtil.getInstance().put("log_exception", "");
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

    }

    @Override
    public void supportPostponeEnterTransition() {
        super.supportPostponeEnterTransition();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
        //注销activities
        BaseApplication.getInstance().finishActivity(this);
        // A null token removes every pending Runnable and message, including a 200 ms dismiss from
        // dismissDialog.
        handler.removeCallbacksAndMessages(null);


    }

    /**
     * 此方法在发布事件的线程中执行
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventPosting(Object event) {

    }

    /**
     * 此方法在ui线程中执行，这样可以安全地执行UI相关的命令
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Every live BaseActivity is registered and receives this event. The checks below decide
        // which of them, if any, shows the popup.
        if (event instanceof PushEvent) {
            PushEvent pushEvent = (PushEvent) event;
            // Only the top task is examined, so the loop runs at most once.
            List<ActivityManager.RunningTaskInfo> rTasks = getRunningTask(BaseActivity.this, 1);
            for (ActivityManager.RunningTaskInfo task : rTasks) {
                // When the order screen is on top and the push carries an order number, the method
                // returns and no popup is shown.
                if (task.topActivity.getClassName().equals(ComfirmOrderActivity.class.getName())) {
                    if (!TextUtils.isEmpty(pushEvent.getNo())) {
                        return;
                    }
                }
                // Only instances whose class name matches the top activity show the popup. The
                // others ignore the event.
                if (task.topActivity.getClassName().equals(this.getClass().getName())) {
                    showTips(pushEvent.getType(), pushEvent.getTxt(), pushEvent.getCarid(), pushEvent.getNo(), pushEvent.getContent(), BaseActivity.this);
                }
            }
        }
    }


    /***
     * 获取当前最上层的任务，context为空时返回null
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int num) {
        // Returns null for a null context, and a caller that loops over the result needs a
        // non-null list.
        if (context != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Activity.ACTIVITY_SERVICE);
            return am
                    .getRunningTasks(1);
        } else {
            return null;
        }
    }


    /**
     * 此方法在单独的线程中执行，如果事件发生在主线程中，会创建一个新的线程，用于执行任务；如果事件发生在非主线程中，就在当前线程中执行
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Object event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracking is skipped in debuggable builds. onResume and onPause use the same check,
        // so the calls stay paired.
        if (!DebugLog.isDebuggable()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!DebugLog.isDebuggable()) {
            MobclickAgent.onPause(this);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start that goes through this override slides with slide_right_in/slide_left_out,
        // and finish uses the reverse pair.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /***
     * 显示推送消息提示框，确认后按类型跳转
     *
     * @param type    推送类型
     * @param txt     网页链接
     * @param carid   车型的id
     * @param orderNo 订单号
     * @param info    通知的详情
     * @param context 用于跳转的context
     */
    public void showTips(final String type, final String txt, final String carid, final String orderNo, String info, final Context context) {
        PopupUtil.showInCenter(this, R.layout.pushtips, new PopupUtil.ShowListener() {
            @Override
            public void onShow(View ll_root_push, final PopupWindow popupWindow) {

                TextView tvErrorMessage = (TextView) ll_root_push.findViewById(R.id.tvErrorMessage);
                // Default text, replaced by info when info is non-empty.
                tvErrorMessage.setText("您有一条新消息");

                if (!TextUtils.isEmpty(info)) {
                    tvErrorMessage.setText(info);
                }

                TextView tvQuery = (TextView) ll_root_push.findViewById(R.id.tvQuery);
                TextView tvCancel = (TextView) ll_root_push.findViewById(R.id.tvReInput);


                tvCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

                tvQuery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        DebugLog.i("push", "push===" + type);
                        // "30" opens the car detail, "32" the order screen and "31" JSWebActivity
                        // at txt. Any other type only closes the popup. NEW_TASK lets the given
                        // context start an activity even when it is not an activity, and CLEAR_TOP
                        // closes screens stacked above an existing instance of the target.
                        switch (type) {
                            case "30":
                                //跳转到车型详情界面
                                Intent intents = new Intent(context, CarDetailActivity.class);
                                // carid must be a decimal integer string, because parseInt throws
                                // NumberFormatException for anything else.
                                intents.putExtra("cartypeid", Integer.parseInt(carid));
                                intents.putExtra("tuisong", "1");
                                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intents);
                                break;
                            case "32":
                                //跳转到订单查询界面
                                Intent intent = new Intent(context, ComfirmOrderActivity.class);
                                intent.putExtra("no", orderNo);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                                break;
                            case "31":
                                //跳转到网页
                                Intent intent2 = new Intent(context, JSWebActivity.class);
                                intent2.putExtra("link_url", txt);
                                intent2.putExtra("title", "示例车城");
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent2);
                                break;
                        }
                    }
                });

            }
        }, true, 50);
    }


}
