package io.dcloud.yphc.ui.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.ImagePagerAdapter;
import io.dcloud.yphc.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen swipeable photos from the extra "piclist" (String[]); a tap on a photo closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_pager);

        String[] pics = getIntent().getStringArrayExtra("piclist");
        List<String> list = pics == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(pics));
        ImagePagerAdapter adapter = new ImagePagerAdapter(list, this);
        adapter.setClickListener(new ImagePagerAdapter.OnImageViewClickListener() {
            @Override
            public void checkClick(int position) {
                finish();
            }
        });
        ((ViewPager) findViewById(R.id.vp_image)).setAdapter(adapter);
    }
}
