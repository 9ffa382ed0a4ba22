/*
 * Bottom sheet offering two share targets, each an icon above a label, laid side by side, plus a
 * cancel row under a thin divider. It reuses SheetDialog's panel, background and listener:
 * createItems replaces the panel contents, each target carries its array index as a tag, and
 * onClick turns that tag back into the label and index passed to the listener before closing.
 * shareText and shareRes are parallel arrays, so they must keep the same length and order.
 */
package io.dcloud.yphc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.utils.DensityUtil;

/**
 * 分享弹出框
 */
public class ShareDialog extends SheetDialog {

    private String[] shareText = new String[]{"微信", "微信朋友圈"};
    /**
     * Read with the same index as shareText in createItems; a shorter array here would throw
     * there.
     */
    private int[] shareRes = new int[]{R.mipmap.icon_share_weixin, R.mipmap.icon_share_friend};

    public ShareDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
    }

    public ShareDialog(Context context, Integer style) {
        super(context, style);
    }

    @Override
    public void createItems() {
        // Clears whatever the panel held before, so calling this again does not stack duplicate
        // rows.
        mPanel.removeAllViews();

        // Sizes are converted from dp; the icon square is 39 + 28 = 67 dp per side.
        int padding = DensityUtil.dp2px(10);
        int iconSide = DensityUtil.dp2px(39 + 28);

        LinearLayout llOut = new LinearLayout(getContext());
        llOut.setOrientation(LinearLayout.HORIZONTAL);
        llOut.setGravity(Gravity.CENTER_HORIZONTAL);
        // Top padding is doubled, 20 dp against 10 dp elsewhere, to set the row off from the panel
        // edge.
        llOut.setPadding(padding, padding * 2, padding, padding);
        llOut.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPanel.addView(llOut);

        for (int i = 0; i < shareText.length; i++) {
            LinearLayout llTab = new LinearLayout(getContext());
            llTab.setOrientation(LinearLayout.VERTICAL);
            llTab.setPadding(padding, 0, padding, 0);
            llTab.setGravity(Gravity.CENTER_HORIZONTAL);
            // The tag is the only link from a tapped tab back to its index; onClick casts it to
            // int.
            llTab.setTag(i);
            llTab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            ImageView ivIcon = new ImageView(getContext());
            ivIcon.setLayoutParams(new LayoutParams(iconSide, iconSide));
            ivIcon.setImageResource(shareRes[i]);
            llTab.addView(ivIcon);

            TextView tvText = new TextView(getContext());
            tvText.setPadding(0, padding / 2, 0, padding / 2);
            tvText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvText.setTextSize(14);
            tvText.setTextColor(Color.rgb(141, 141, 141));
            tvText.setText(shareText[i]);
            llTab.addView(tvText);

            // Sends tab taps to this dialog's onClick, which reports the selection.
            llTab.setOnClickListener(this);

            llOut.addView(llTab);
        }

        LinearLayout llBottom = new LinearLayout(getContext());
        llBottom.setOrientation(LinearLayout.VERTICAL);
        llBottom.setGravity(Gravity.CENTER_HORIZONTAL);
        llBottom.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View line = new View(getContext());
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(0xffededed);
        llBottom.addView(line);

        TextView bottomView = new TextView(getContext());
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomView.setLayoutParams(param);
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setText("取消");
        bottomView.setTextColor(Color.rgb(141, 141, 141));
        bottomView.setTextSize(16);
        bottomView.setPadding(0, padding * 2, 0, padding * 2);
        // Cancel calls dismiss directly, skipping closeDialog's exit animations and never
        // notifying the listener.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llBottom.addView(bottomView);

        mPanel.addView(llBottom);
    }


    @Override
    public void onClick(View v) {
        // Background taps and views without a tag only close; a tapped tab with tag 1 reports
        // "微信朋友圈" and index 1.
        if (v != mBg && null != v.getTag()) {
            int index = (int) v.getTag();
            setValue(shareText[index], index);
        }
        closeDialog();
    }
}
