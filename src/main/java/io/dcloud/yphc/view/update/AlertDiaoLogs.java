/*
 * A two-button prompt dialog that shows a message and reports which button was tapped through
 * OnClickLisenters.isCancle, with true for the sure button and false for cancel. Callers set the
 * button text, outside-touch behaviour and whether the cancel button is hidden through setters.
 * The views are only built in onCreate, so those setters must be called before the dialog is first
 * shown.
 */
package io.dcloud.yphc.view.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.dcloud.yphc.R;

public class AlertDiaoLogs extends Dialog implements View.OnClickListener {
    private Context contexts;
    private TextView sure, cancel, title;
    private OnClickLisenters onClickLisenter;
    private String prompt;//提示
    private String choice2;//黄色的二个选择内容
    /**
     * When true, touching outside cancels the dialog; when false, both outside touches and the
     * back key are blocked.
     */
    private boolean banScreen = true;
    private boolean isChioce1Gone = false;//是否隐藏了一个选择


    /**
     * With this constructor prompt and listener stay null, so the title keeps its layout text and
     * taps report nothing.
     */
    public AlertDiaoLogs(Context context) {
        super(context, R.style.dialog);
        this.contexts = context;
    }

    /**
     * 提示对话框
     *
     * @param context        上下文
     * @param prompt
     * @param onClickLisenter
     */
    public AlertDiaoLogs(Context context, String prompt, OnClickLisenters onClickLisenter) {
        super(context, R.style.dialog);
        this.contexts = context;
        this.prompt = prompt;
        this.onClickLisenter = onClickLisenter;
    }

    //设置选择键的 内容
    public void setChoice(String ChoiceStr) {
        choice2 = ChoiceStr;
    }

    //点击屏幕是否消失
    public void setBanScreen(boolean banScreen) {
        this.banScreen = banScreen;
    }

    //隐藏一个选择
    public void setChoice1Gone(boolean isGone) {
        isChioce1Gone = isGone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(contexts).inflate(R.layout.alert_diaolog, null);
        setContentView(view);
        sure = (TextView) view.findViewById(R.id.alert_sure);
        cancel = (TextView) view.findViewById(R.id.alert_cancle);
        title = (TextView) view.findViewById(R.id.alert_title);
        // A null prompt leaves the layout's default title text in place.
        if (prompt != null) title.setText(prompt);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        //点击屏幕是否取消 对话框
        setCanceledOnTouchOutside(banScreen);
        //点击返回键是否能取消对话框
        if (!banScreen) setCancelable(false);
        if (choice2 != null) {
            sure.setText(choice2);
        }
        // Hiding the cancel button leaves only the sure button, so every reply is isCancle(true).
        if (isChioce1Gone) cancel.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Neither button dismisses the dialog here, so the listener must close it.
        switch (v.getId()) {
            case R.id.alert_cancle:
                if (onClickLisenter != null) onClickLisenter.isCancle(false);
                break;
            case R.id.alert_sure:
                if (onClickLisenter != null) onClickLisenter.isCancle(true);
                break;
            default:
                break;
        }
    }

    public interface OnClickLisenters {
        void isCancle(boolean isSure);
    }

}
