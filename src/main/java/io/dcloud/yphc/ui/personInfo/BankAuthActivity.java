/*
 * Runs the screen where a user enters a name, an ID card number and the card's expiry for bank
 * authentication, with the option of filling them by photographing the ID card for OCR. A photo
 * comes either from the camera (capture, crop, compress) or from the gallery (onActivityResult).
 * Both paths build an idcardOcr request tagged with the current side and hand it to loadBank.
 * loadBank reads the reply and moves the shared side field: a recognized front fills name and
 * number and asks for the back, and a recognized back fills the expiry and resets to front. The OK
 * button validates the three fields, and loaddata posts them, closing the screen on success.
 */
package io.dcloud.yphc.ui.personInfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdetro.library.utils.DeleteFileUtil;
import com.ixdetro.library.utils.FileUtils;
import com.ixdetro.library.utils.ImageSelectorUtils;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.bean.PhotoBean;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.CommonResponse;
import io.dcloud.yphc.response.IdentifyResponse;
import io.dcloud.yphc.support.lib.event.EventAuthStatus;
import io.dcloud.yphc.utils.CompRessUtil;
import io.dcloud.yphc.utils.DataUtils;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.KeyBoardUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ThreadManager;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.pickview.TimePickerView;
import io.dcloud.yphc.view.pickview.listener.CustomListener;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public  class BankAuthActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.etRealName)
    EditText etRealName;
    @Bind(R.id.etIdCard)
    EditText etIdCard;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.llCamera)
    LinearLayout llCamera;
    @Bind(R.id.tvEndTime)
    TextView tvEndTime;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Photo records keyed by side; cleared once the back is recognized, and entries with side
     * "face" are dropped after a failed recognition.
     */
    List<PhotoBean> list = new ArrayList<>();
    /**
     * Request code for the gallery picker, matched in onActivityResult; it has to differ from the
     * codes forwarded to SimpleRxGalleryFinal there.
     */
    private static final int REQUEST_CODE = 0x11;
    private TimePickerView pvCustomLunar;
    /**
     * Trimmed inputs captured when OK is tapped; loaddata reads these fields rather than the
     * views.
     */
    String realName;
    String idCard;
    /**
     * Which side of the card the next OCR upload claims, "front" or "back"; it is read when the
     * request is built, so it must be set before the next photo is taken.
     */
    String side;
    String endtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if a window feature is requested after content is added, so this call
        // must stay before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bankauth);
        // Binding must follow setContentView so the views exist, and precede setListener, which
        // dereferences them.
        ButterKnife.bind(this);

        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        // A null background drops the window's default fill, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(null);

        // Every visit starts by expecting the front of the card.
        side = "front";

        setListener();
        initLunarPicker();
    }

    /**
     * 有效期日期选择器
     */
    private void initLunarPicker() {
        // The picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so months 0 and 11 here are the first and last months of
        // their years.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2064, 11, 31);
        pvCustomLunar = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is stored as text via DataUtils.dataToStr, and that text is
                // later sent as idExpireDate.
                tvEndTime.setText(DataUtils.dataToStr(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        // The cancel button is relabelled "长期" and reused: instead of closing
                        // without a choice, it writes that word into the expiry field.
                        tv_cancel.setText("长期");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvEndTime.setText("长期");
                                pvCustomLunar.dismiss();
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(0xFFFF0000)
                .build();
    }

    private void setListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realName = etRealName.getText().toString().trim();
                idCard = etIdCard.getText().toString().trim();
                endtime = tvEndTime.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one toast shows. For
                // example, a 16-character ID gives the length toast and nothing is sent. The
                // expiry may be a date or "长期"; both are non-empty and pass.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.showToastSafe("姓名不能为空");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToastSafe("身份证不能为空");
                } else if (idCard.length() != 15 && idCard.length() != 18) {
                    ToastUtil.showToastSafe("身份证号码长度应该为15位或18位。");
                } else if (TextUtils.isEmpty(endtime)) {
                    ToastUtil.showToastSafe("有效日期不能为空");

                } else {
                    loaddata();
                }
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type "24" is passed through to ImageSelectorUtils.openPhoto and to
                // getCameraPermission.
                showdialog("24");
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first so it does not stay open over the picker.
                KeyBoardUtil.closeKeybord(BankAuthActivity.this);
                pvCustomLunar.show();
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(BankAuthActivity.this);
                pvCustomLunar.show();
            }
        });
    }

    /**
     * Bottom sheet with take-photo, choose-photo and cancel entries; each entry dismisses it
     * before its own flow starts. The isFinishing check skips showing a dialog on an activity that
     * is already closing, which Android would reject.
     */
    private void showdialog(final String type) {
        if (!this.isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a layout set earlier.
            Window window1 = dialog.getWindow();
//        设置窗体内容，即把自定义的布局显示
            window1.setContentView(R.layout.select_phote);
//        设置窗体显示位置
            window1.setGravity(Gravity.BOTTOM);
            // Zero decor padding lets the sheet span the full width set by setLayout below.
            window1.getDecorView().setPadding(0, 0, 0, 0);
            final TextView tvTakePhote = (TextView) window1.findViewById(R.id.tvTakePhote);
            final TextView tvSelectPhote = (TextView) window1.findViewById(R.id.tvSelectPhote);
            final TextView tvCancel = (TextView) window1.findViewById(R.id.tvCancel);
            tvSelectPhote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The chosen image comes back through onActivityResult under REQUEST_CODE.
                    ImageSelectorUtils.openPhoto(BankAuthActivity.this, REQUEST_CODE, false, 1, type);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvTakePhote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The camera path asks for the CAMERA permission before anything else.
                    getCameraPermission(type);
                }
            });
            window1.setBackgroundDrawable(null);
//        设置窗体大小布局
            window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void getCameraPermission(final String type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions emits true only when the permission is granted. A refusal
                        // shows a popup asking the user to allow it, and the flow stops there.
                        if (aBoolean) {
                            openCrop(type);
                        } else {
                            PopupUtil.showPermissionPop("请先允许获得拍照的权限", BankAuthActivity.this);
                        }
                    }
                });
    }

    /**
     * 裁切照片
     */
    private void openCrop(final String type) {
        // Camera capture followed by cropping; only a successful crop leads to an upload, and
        // cancel and error do nothing.
        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
            @NonNull
            @Override
            public Activity getSimpleActivity() {
                return BankAuthActivity.this;
            }

            @Override
            public void onCropCancel() {

            }

            @Override
            public void onCropSuccess(@Nullable Uri uri) {
                String url = null;
                if (uri != null) {
                    url = uri.toString().substring(7);

                }
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToastSafe("图片url为空");
                } else {
                    // The progress dialog is opened through runOnUiThread, so it lands on the main
                    // thread whichever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDialog(BankAuthActivity.this);
                            setTextLabel("识别中", BankAuthActivity.this);
                        }
                    });
                    // The crop is compressed first, and the compressed file is what gets uploaded.
                    CompRessUtil.getInstance().compressPic(BankAuthActivity.this, url, new CompRessUtil.ComPressListener() {
                        @Override
                        public void onSuccess(File file) {
                            String token = SPUtil.getInstance().get("token", "");
                            RequestParams params = new RequestParams(WebApi.idcardOcr);
                            // This path allows 10 s to connect; the gallery path allows 15 s.
                            params.setConnectTimeout(10000);
                            params.addBodyParameter("side", side);
                            params.addParameter("imgFile", file);
                            // fromBy is "2" in both branches. The auth header is added only when a
                            // token is stored, so a request without a token still goes out.
                            if (!TextUtils.isEmpty(token)) {
                                params.addHeader("auth", token);
                                params.addHeader("fromBy","2");
                            } else {
                                params.addHeader("fromBy","2");
                            }
                            loadBank(file.getAbsolutePath(), params);
                        }
                    });
                }
            }

            @Override
            public void onCropError(@NonNull String errorMessage) {

            }
        }).openCamera();
    }

    /**
     * Posts the captured name, ID number and expiry. errcode "0" closes the screen and posts
     * EventAuthStatus on the default EventBus for any subscribers. Any other code toasts the
     * server's errmsg, and a transport failure only closes the progress dialog.
     */
    private void loaddata() {
        setTextLabel("上传中...", this);
        Map<String, String> params = new HashMap<>();
        params.put("name", realName);
        params.put("idcardNo", idCard);
        params.put("idExpireDate", endtime);
        HttpManager.loadformPost(WebApi.bankauth, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                CommonResponse commonResponse = JSON.parseObject(json, CommonResponse.class);
                if (commonResponse.getErrcode().equals("0")) {
                    finish();
                    EventBus.getDefault().post(new EventAuthStatus());
                } else {
                    ToastUtil.showToastSafe(commonResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Gallery results arrive under REQUEST_CODE with a "select_result" list, and only its
        // first path is uploaded. A null data under that code is ignored, and codes 1111 and 69
        // are forwarded unchanged to SimpleRxGalleryFinal.
        if (requestCode == REQUEST_CODE && data != null) {
            final List<String> images = (List<String>) data.getSerializableExtra("select_result");
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initDialog(BankAuthActivity.this);
                        showTextDialog("识别中");
                    }
                });
                // The request is built on a ThreadManager worker, and loadBank then sends it
                // asynchronously through xUtils.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String url = images.get(0);
                        String token = SPUtil.getInstance().get("token", "");
                        RequestParams params = new RequestParams(WebApi.idcardOcr);
                        params.setConnectTimeout(15000);
                        params.addBodyParameter("side", side);
                        params.addParameter("imgFile", new File(url));
                        if (!TextUtils.isEmpty(token)) {
                            params.addHeader("auth", token);
                            params.addHeader("fromBy","2");
                        } else {
                            params.addHeader("fromBy","2");
                        }
                        loadBank(url, params);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dismissDialog();
            }
        } else if (requestCode == 1111 || requestCode == 69) {
            SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the OCR request and applies the reply according to side. A recognized front fills the
     * fields and prompts for the back, whose button sets side to back. A recognized back fills the
     * expiry, clears list and sets side to front. A failed recognition leaves side as it was, so
     * the same face is asked for again.
     */
    private void loadBank(final String copyfileName, RequestParams params) {
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                DebugLog.i("lcb", result);
                // Each successful reply deletes the FileUtils.getPath location, and only when that
                // deletion reports success is deleteCamera run for the same path.
                boolean isDelete = DeleteFileUtil.delete(FileUtils.getPath());
                if (isDelete) {
                    DeleteFileUtil.deleteCamera(BankAuthActivity.this, FileUtils.getPath());
                }
                dismissDialog();
                IdentifyResponse response = JSON.parseObject(result, IdentifyResponse.class);
                if (side.equals("front")) {
                    if (response.getErrcode().equals("0")) {
                        etRealName.setText(response.getData().getName());
                        etIdCard.setText(response.getData().getIdcardNo());
                        // The prompt asks for the back of the card. side becomes back only when
                        // its button is tapped, and that tap also reopens the photo chooser.
                        PopupUtil.showInCenter(BankAuthActivity.this, R.layout.detail_tips, new PopupUtil.ShowListener() {

                            @Override
                            public void onShow(View view, final PopupWindow popupWindow) {
                                TextView tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
                                TextView tvReInput = (TextView) view.findViewById(R.id.tvReInput);
                                TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
                                tvTips.setText("提示");
                                tvErrorMessage.setText("请将带有国徽的身份证反面拍照上传");
                                tvReInput.setText("知道了");
                                tvReInput.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        side = "back";
                                        showdialog("24");
                                    }
                                });
                            }

                        }, true, 50);
                        // Cursors move to the end of the filled text; for example, a
                        // three-character name puts the cursor at index 3.
                        etRealName.setSelection(response.getData().getName().length());
                        etIdCard.setSelection(response.getData().getIdcardNo().length());
                    } else {
                        // side stays front, so the next photo is sent as the front again.
                        showNotidentify("身份证正面识别失败", "没有识别出来，请再识别一次身份证正面");
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getSide().equals("face")) {
                                list.remove(list.get(i));
                            }
                        }
                        side = "front";

                    }

                } else {
                    if (response.getErrcode().equals("0")) {
                        // The recognized expiry is shown as returned and is what loaddata later
                        // submits.
                        tvEndTime.setText(response.getData().getIdExpireDate());
                        list.clear();
                        side = "front";
                    } else {
                        // side stays back, so the next photo is sent as the back again.
                        showNotidentify("身份证反面识别失败", "没有识别出来，请再识别一次身份证反面");
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getSide().equals("face")) {
                                list.remove(list.get(i));
                            }
                        }
                        side = "back";
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The progress dialog closes before any parsing, so it is gone even if parsing
                // throws.
                dismissDialog();
                try {
                    // The JSON body is taken from the first "{" in the exception text. A text
                    // without "{", such as a timeout, counts as a body without a message.
                    int brace = ex.toString().indexOf("{");
                    String body = brace < 0 ? "{}" : ex.toString().substring(brace);
                    JSONObject jsonObject = new JSONObject(body);
                    // For example, a body {"message":"…长期…"} received while side is back counts as
                    // a long-term card: the expiry becomes "长期", list is cleared and side returns
                    // to front.
                    if (jsonObject.has("message")) {
                        if (jsonObject.getString("message").contains("长期") && side.equals("back")) {
                            tvEndTime.setText("长期");
                            list.clear();
                            side = "front";

                        } else {
                            // Any other message shows the failure popup for the current side, and
                            // side itself is not changed.
                            if (side.equals("back")) {
                                showNotidentify("身份证反面识别失败", "识别异常");

                            } else if (side.equals("front")) {
                                showNotidentify("身份证正面识别失败", "识别异常");

                            }

                        }
                    } else {
                        // A body without a message gets the same failure popup for the current
                        // side.
                        if (side.equals("back")) {
                            showNotidentify("身份证反面识别失败", "识别异常");

                        } else if (side.equals("front")) {
                            showNotidentify("身份证正面识别失败", "识别异常");

                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the dialog was already closed above.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Centered popup with a title, a message and a "知道了" button that only dismisses it; each
     * recognition failure branch shows its text through here.
     */
    private void showNotidentify(String title, String message) {
        PopupUtil.showInCenter(this, R.layout.detail_tips, new PopupUtil.ShowListener() {

            @Override
            public void onShow(View view, final PopupWindow popupWindow) {
                TextView tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
                TextView tvReInput = (TextView) view.findViewById(R.id.tvReInput);
                TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
                tvTips.setText(title);
                tvErrorMessage.setText(message);
                tvReInput.setText("知道了");
                tvReInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }

        }, true, 50);
    }
}
