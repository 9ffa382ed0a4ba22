/*
 * Shows the home page banner: a cycling image pager with a row of dot indicators, or a default
 * image when there are no banners. setContentView binds the views and sizes the pager and the
 * default image to the screen width. setData then picks one of the two states. For a non-empty
 * list it builds one dot per banner, loads the pager and starts auto play. The pager's callback
 * keeps the dots in step through setCurrentIndicator, and a tap posts webActivity with that
 * banner's bean. stopBannerPlay halts auto play.
 */
package io.dcloud.yphc.ui.home;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.BannerResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.view.CycleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Holder_HeadBanner extends BaseViewHolder{
    @Bind(R.id.vp_banner)
    CycleView vpBanner;
    @Bind(R.id.ll_indicator)
    LinearLayout llIndicator;
    @Bind(R.id.iv_default)
    ImageView ivDefault;
    /**
     * Set in setBannerHeight and reused by setData, so setContentView must run before setData.
     */
    private int screenWidth;
    /**
     * The banner count from the last non-empty setData call. It fixes how many dots exist and
     * bounds the loop in setCurrentIndicator.
     */
    private int size;

    public Holder_HeadBanner(Activity activity) {
        super(activity);
    }

    @Override
    public View setContentView() {
        View view = CarHelper.inflate(R.layout.holder_home_headbanner);
        ButterKnife.bind(this,view);
        setBannerHeight();
        return view;
    }

    private void setBannerHeight() {
        screenWidth =DensityUtil.getScreenWidth();
        // The height is 0.43 of the width, truncated, so a 1080 px wide screen gives 464 px. Both
        // views get this same LayoutParams instance.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.43));
        vpBanner.setLayoutParams(layoutParams);
        ivDefault.setLayoutParams(layoutParams);
    }

    public void setData(int statuBar,List<BannerResponse.DataBean> bannerList) {
        if(bannerList.isEmpty()){
            // With no banners, the default image keeps the screen width but takes the statuBar
            // value passed in as its height, replacing the 0.43 ratio.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, statuBar);
            ivDefault.setLayoutParams(layoutParams);
            vpBanner.setVisibility(View.GONE);
            ivDefault.setVisibility(View.VISIBLE);
            llIndicator.setVisibility(View.GONE);
        }else{
            vpBanner.setVisibility(View.VISIBLE);
            ivDefault.setVisibility(View.GONE);
            llIndicator.setVisibility(View.VISIBLE);
            // size must be set before initIndicator, which loops over it to create the dots.
            size = bannerList.size();
            initIndicator();
            vpBanner.setImageResources(bannerList, new CycleView.CallBack<BannerResponse.DataBean>() {
                @Override
                public void displayImage(BannerResponse.DataBean item, ImageView imageView) {
                    ImagePresenter.display(item.getPreImg(), imageView);
                }
                @Override
                public void onImageClick(BannerResponse.DataBean item, View imageView) {
                    EventBus.getDefault().post(new EventToLogin(HomeFragment.webActivity,item));
                }
                @Override
                public void onPositionChanged(int postion) {
                    setCurrentIndicator(postion);
                }
            });
            vpBanner.startAutoPlay();
        }

    }


    private void initIndicator() {
        // Old dots are removed first, so repeated setData calls do not stack indicators.
        llIndicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(BaseApplication.getInstance());
            // Each dot is a 2h by 2h square with a margin of h on each side, so it takes 4h of the
            // row. A dot has no background until setCurrentIndicator sets one.
            int h = DensityUtil.dp2px(3.63f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(h * 2, h * 2);
            params.leftMargin = h;
            params.rightMargin = h;
            llIndicator.addView(dotView, params);
        }
        // Highlights the first dot so the row matches the pager before any position change
        // arrives.
        setCurrentIndicator(0);
    }

    private void setCurrentIndicator(int index) {
        for (int i = 0; i < size; i++) {
            // When llIndicator is null, every index is skipped and nothing changes.
            if (llIndicator == null) {
                continue;
            }
            // Assumes the row holds at least size children, as initIndicator built it. The
            // highlighted dot gets bg_circle and the rest get bg_circle_gray.
            View imageView = llIndicator.getChildAt(i);
            if (i == index) {
                imageView.setBackgroundResource(R.drawable.bg_circle);
            } else {
                imageView.setBackgroundResource(R.drawable.bg_circle_gray);
            }
        }

    }

    public void stopBannerPlay() {
        // The null check lets this be called before the views are bound without throwing.
        if (vpBanner != null) {
            vpBanner.stopAutoPlay();
        }
    }
}
