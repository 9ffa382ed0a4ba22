/*
 * Bottom-anchored dialog that dims the screen with a translucent layer and slides a white panel of
 * choices up from below. createView builds a frame holding the background view mBg and the panel
 * mPanel; setItems fills the panel with one button per string, or setItemsView swaps in a caller's
 * view. Taps on views whose listener is this dialog reach onClick, which sends a tagged item's
 * text and index through setValue to the SheetItemClickListener and then runs closeDialog.
 * initView only builds the views; showDialog is what installs mView as the window content.
 */
package io.dcloud.yphc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import io.dcloud.yphc.R;
import io.dcloud.yphc.utils.DensityUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出框
 */
public class SheetDialog extends Dialog implements View.OnClickListener {

    protected View mView = null;                                       // 弹出后的对象
    protected LinearLayout mPanel = null;                              // 主界面布局
    protected View mBg = null;                                         // 背景
    /**
     * Backed by the array given to setItems; its positions are the indices stored in the button
     * tags.
     */
    private List<String> items = null;                                  // 选项
    protected SheetItemClickListener listener = null;                   // 选项点击事件侦听
    /**
     * Durations are in milliseconds: the dim fades over 300 ms while the panel slides over 200 ms.
     */
    private static final int ALPHA_DURATION = 300;                      // 透明动画时间
    private static final int TRANSLATE_DURATION = 200;                  // 移动动画时间
    private static final int BG_VIEW_ID = 10;                           // 背景ID索引

    public SheetDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        initView();
    }

    public SheetDialog(Context context, Integer style) {
        super(context, style);
        initView();
    }

    protected void initView() {
        // The window sits at the bottom with no background of its own, so only mBg's tint and the
        // panel show.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // createView also sets mBg and mPanel, which the next two lines need to be non-null.
        mView = createView();
        mBg.startAnimation(createAlphaInAnimation());
        mPanel.startAnimation(createTranslationInAnimation());
    }

    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // Y goes from 1 to 0 times the view's own height, so the panel starts one full panel
        // height below its place and rises into it.
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
        an.setDuration(TRANSLATE_DURATION);
        return an;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(ALPHA_DURATION);
        return an;
    }

    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
        an.setDuration(TRANSLATE_DURATION);
        // Keeps the panel at its end offset instead of snapping back once the slide finishes.
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

    protected View createView() {
        FrameLayout fl = new FrameLayout(getContext());
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        flParams.gravity = Gravity.BOTTOM;
        fl.setLayoutParams(flParams);


        mBg = new View(getContext());
        mBg.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Alpha 55 of 255 gives black at roughly 22% opacity.
        mBg.setBackgroundColor(Color.argb(55, 0, 0, 0));
        mBg.setId(BG_VIEW_ID);
        // Tapping the dimmed area reaches onClick, which closes the dialog without reporting a
        // selection.
        mBg.setOnClickListener(this);

        mPanel = new LinearLayout(getContext());
        FrameLayout.LayoutParams mPanelParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The panel wraps its content and hugs the bottom of the frame; it is added after mBg so
        // it draws on top.
        mPanelParams.gravity = Gravity.BOTTOM;
        mPanel.setLayoutParams(mPanelParams);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);


        fl.addView(mBg);
        fl.addView(mPanel);
        return fl;
    }

    protected void createItems() {
        mPanel.removeAllViews();
        if (items == null || items.size() == 0)
            return;

        int size = items.size();
        // One 1 px separator layout, shared by every separator, inset 20 dp from each side.
        LayoutParams speParmams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        speParmams.setMargins(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0);
        for (int i = 0; i < size; i++) {
            Button itemView = new Button(getContext());
            itemView.setBackgroundResource(R.drawable.bg_list_item);
            itemView.setText(items.get(i));
            itemView.setTextSize(15);
            // The tag holds the item's position for onClick to look up.
            itemView.setTag(i);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
            itemView.setOnClickListener(this);
            mPanel.addView(itemView);

            // Separators go only between items: three items give button, line, button, line,
            // button.
            if (i < size - 1) {
                // 分割线
                View speView = new View(getContext());
                speView.setLayoutParams(speParmams);
                speView.setBackgroundResource(R.color.small_line);
                mPanel.addView(speView);
            }
        }
    }

    public void onClick(View v) {
        // Any tapped view other than mBg that has a tag comes here, so its tag must be a valid
        // index into items.
        if (v != mBg && null != v.getTag()) {
            int index = (int) v.getTag();
            setValue(items.get(index), index);
        }
        closeDialog();
    }

    /**
     * Does nothing without a listener; subclasses call it with their own value and index.
     */
    public void setValue(String value, int index) {
        if (listener != null)
            listener.itemDidSelected(this, value, index);
    }

    public void showDialog() {
        show();
        // The content view is set after show(), then the entry animations play again on the views
        // now in the window.
        getWindow().setContentView(mView);
        mBg.startAnimation(createAlphaInAnimation());
        mPanel.startAnimation(createTranslationInAnimation());
    }

    public void closeDialog() {
        mPanel.startAnimation(createTranslationOutAnimation());
        mBg.startAnimation(createAlphaOutAnimation());
        // dismiss is called right after the exit animations start, not from their end.
        dismiss();
    }

    public void setItems(String... items) {
        // Null or empty input is ignored, leaving earlier items and panel contents in place.
        if (items == null || items.length == 0)
            return;

        // The list is a fixed-size view over the given array.
        this.items = Arrays.asList(items);
        createItems();
    }

    public void setItemsView(View v) {
        if (v == null)
            return;

        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        if (v.getParent() != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }

        mPanel.removeAllViews();
        // The caller's view replaces all buttons and must set its own click listeners to report
        // selections.
        mPanel.addView(v);
    }

    public void setOnItemClickListener(SheetItemClickListener lis) {
        this.listener = lis;
    }

    public interface SheetItemClickListener {
        void itemDidSelected(SheetDialog dialog, String content, int index);
    }
}
