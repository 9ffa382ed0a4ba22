/*
 * Shows a list of owner stories on the home page. Each row shows the date part of the buy time,
 * the name with the car type, the story text stripped of HTML, and the first image found in the
 * story. setContentView builds the ListView and its adapter, so it must run before setData, which
 * hands the list to that adapter. Row rendering goes through processItemView, which calls
 * getImgStr to pull image URLs out of the story's HTML.
 */
package io.dcloud.yphc.ui.home;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.CarOwnerStoryResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Home-page list of owner stories. Tapping an item posts carOwnerStoryActivity with that item's bean.
 */
public class Holder_CarOwnerStory extends BaseViewHolder {

    private ListView lv_carowner_story;
    private MyCommonAdapter adapter;

    public Holder_CarOwnerStory(Activity activity) {
        super(activity);
    }

    @Override
    public View setContentView() {
        View view = CarHelper.inflate(R.layout.holder_carowner_story);
        lv_carowner_story = (ListView) view.findViewById(R.id.lv_carowner_story);
        // The adapter is built with the application context, and each row it renders is delegated
        // to processItemView.
        adapter = new MyCommonAdapter<CarOwnerStoryResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_carowner_story) {
            @Override
            public void setItemView(MyViewHolder helper, CarOwnerStoryResponse.DataBean item, int position) {
                processItemView(helper,item,position);
            }
        };
        lv_carowner_story.setAdapter(adapter);
       lv_carowner_story.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bean comes from the adapter by the tapped position, so it is the one shown
                // in that row.
                CarOwnerStoryResponse.DataBean dataBean = (CarOwnerStoryResponse.DataBean) adapter.getItem(position);
                EventBus.getDefault().post(new EventToLogin(HomeFragment.carOwnerStoryActivity, dataBean));
            }
        });
        return view;
    }

    public void setData(List<CarOwnerStoryResponse.DataBean> list){
        adapter.setData(list);
    }
    private void processItemView(MyCommonAdapter.MyViewHolder helper, CarOwnerStoryResponse.DataBean item, int position) {
        ImageView iv_car = helper.getView(R.id.iv_car);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_car_info = helper.getView(R.id.tv_car_info);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Only the text before the first space is kept, so a value "A B" shows "A". A value with
        // no space shows in full.
        String[] time = item.getBuyTime().split(" ");
        tv_time.setText(time[0]);
        tv_car_info.setText(item.getName() + " " + item.getCarType());
        String data = item.getContent();
        // Strips every tag and turns &nbsp; into a space so the HTML content shows as plain text.
        // Other entities stay as they are.
        tv_content.setText(data.replaceAll("</?[^>]+>","").replace("&nbsp;", " "));
        // The first URL found is used. With no image, an empty URL is passed, so the image view
        // still goes through ImagePresenter.display.
        if(getImgStr(data).size() >0){
            String imgUrl = getImgStr(data).get(0);
            ImagePresenter.display(getActivity(), imgUrl, iv_car);
        }else{
            ImagePresenter.display(getActivity(), "", iv_car);
        }
    }
    /**
     * 获取字符串中所有图片
     */
    public static List<String> getImgStr(String htmlStr) {
        List<String> pics = new ArrayList<String>();
        String img = "";
        Pattern p_image;
        Matcher m_image;
        // Matching is case-insensitive, and the greedy ".*" lets one match cover several img tags
        // on the same line. The inner loop below therefore collects each src inside a single
        // match.
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // 得到<img />数据
            img = m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));

            }
        }

        // The list is empty, never null, when the content has no img tag.
        return pics;
    }
}
