/*
 * Lists message categories fetched from the server and opens MessageListActivity for the one
 * tapped. onCreate binds the views, then initlistener sets up the adapter and the item click
 * handler, then loaddata requests the categories and hands the result to the adapter. The list
 * field is shared between the request callback and the click handler, which looks up the tapped
 * category's type in it. processItemView turns each category's numeric type into an icon and a
 * label.
 */
package io.dcloud.yphc.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.MessageTypeResponse;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.ll_top)
    FrameLayout llTop;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.ll_no_message)
    LinearLayout llNoMessage;
    @Bind(R.id.lv_store)
    ListView lvStore;

    /**
     * Created in initlistener; loaddata's success callback calls setData on it, so initlistener
     * must run first.
     */
    private MyCommonAdapter adapter;
    /**
     * Scratch label reused by every row: processItemView resets it and then fills it for each
     * item.
     */
    private String title = "";
    /**
     * Starts empty and is replaced, not appended to, by each successful load. Positions in it
     * match adapter rows because the same list is given to the adapter.
     */
    List<MessageTypeResponse.DataBean> list = new ArrayList<>();
    public static void start(Activity activity){
        Intent intent=new Intent(activity,MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messsage);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        initlistener();
        loaddata();
    }

    private void initlistener() {
        adapter = new MyCommonAdapter<MessageTypeResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_message_one) {

            @Override
            public void setItemView(MyViewHolder viewHolder, MessageTypeResponse.DataBean item, int position) {
                processItemView(viewHolder, item, position);
            }

        };
        lvStore.setAdapter(adapter);
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label passed on as the next screen's title is read from the tapped row's
                // view, so it is the text processItemView chose for that type.
                TextView textView=(TextView)view.findViewById(R.id.tv_title);
                MessageTypeResponse.DataBean bean=list.get(position);
                Intent i=new Intent(MessageActivity.this,MessageListActivity.class);
                i.putExtra("type",list.get(position).getType());
                i.putExtra("title",textView.getText().toString());
                startActivity(i);
            }
        });

    }

    private void processItemView(MyCommonAdapter.MyViewHolder helper, MessageTypeResponse.DataBean item, int position) {
        ImageView iv_type = helper.getView(R.id.iv_type);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_modifyTime = helper.getView(R.id.tv_modifyTime);

        title = "";
        // Only types 30, 31 and 32 get an icon and a label; any other type leaves the label empty
        // and the icon untouched.
        if (item.getType() == 30) {
            ImagePresenter.displayDrawable(this,iv_type,R.mipmap.icon_message1);
            title = "新车上架";
        } else if (item.getType() == 31) {
            ImagePresenter.displayDrawable(this,iv_type,R.mipmap.icon_message2);
            title = "优惠活动";
        }else if (item.getType()==32){
            ImagePresenter.displayDrawable(this,iv_type,R.mipmap.icon_message3);
            title = "订单消息";

        }
        tv_title.setText(title);
        tv_content.setText(item.getTitle());
        tv_modifyTime.setText(item.getModifyTime());
    }

    private void loaddata() {
        showWithNoTexttDialog();
        HttpManager.loadformGet(WebApi.type_messages, this, new HashMap<String, String>(), new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                MessageTypeResponse messageTypeResponse = JSON.parseObject(json, MessageTypeResponse.class);
                // An errcode of 0 means success; any other value shows the server's errmsg and
                // leaves the current list and empty view as they were.
                if (messageTypeResponse.getErrcode() == 0) {
                    list = messageTypeResponse.getData();
                    // The empty placeholder shows only when the server returned zero categories.
                    if (list.size() > 0) {
                        llNoMessage.setVisibility(View.GONE);
                    } else {
                        llNoMessage.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(list);
                } else {
                    ToastUtil.showToastSafe(messageTypeResponse.getErrmsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
            }
        });
    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }
}
