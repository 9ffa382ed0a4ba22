/*
 * Feeds a ViewPager with one page for each image address in the list: an inflated item_pic layout
 * whose ImageView is center-cropped and loaded through ImagePresenter. Tapping an image passes
 * that page's position to the listener given to setClickListener. onClick calls the listener
 * without a check, so it must be set before any page can be tapped.
 */
package io.dcloud.yphc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.manager.ImagePresenter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{
    private List<String>jsgslist;
    private LayoutInflater inflater;
    private Context context;
    private OnImageViewClickListener clickListener;
    public void setClickListener(OnImageViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnImageViewClickListener{
        void checkClick(int position);
    }
    /**
     * Kept by reference, so getCount reads the current size of the caller's list.
     */
    public ImagePagerAdapter(List<String>jsgslist, Context context) {
        this.jsgslist = jsgslist;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return jsgslist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String pic = jsgslist.get(position);
        View imageLayout = inflater.inflate(R.layout.item_pic, null);
        ImageView image = (ImageView) imageLayout.findViewById(R.id.image);
        // Each page gets its own ClickAction that holds the position it was built for.
        image.setOnClickListener(new ClickAction(position));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);//防止图片偏差
        ImagePresenter.display(context, pic, image);
        container.addView(imageLayout);
        return imageLayout;
    }
    class ClickAction implements View.OnClickListener {
        private int position;

        public ClickAction(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            clickListener.checkClick(position);

        }

    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough here.
        return view == object;
    }
}
