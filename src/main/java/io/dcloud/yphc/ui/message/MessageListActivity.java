/*
 * Shows the messages of one category and opens the screen each message points to. onCreate reads
 * the category type and title from the intent, builds the adapter, then calls loadData. loadData
 * adjusts the page counter for the load kind, requests the category's messages and passes them to
 * setData. setData either replaces message_list or appends to it, then hands it to the adapter,
 * whose rows are filled by processData. pageNo, message_list and the adapter are shared between
 * these calls.
 */
package io.dcloud.yphc.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import io.dcloud.yphc.helper.LoadType;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.manager.SkipManager;
import io.dcloud.yphc.response.MessageTypeResponse;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.order.ComfirmOrderActivity;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListActivity extends BaseActivity {

    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.lv_message)
    ListView lvMessage;
    /**
     * -1 is the value used when the intent carries no type; it is then sent to the server as the
     * string "-1".
     */
    private int type = -1;
    private String title = "";
    /**
     * Reset to 0 by every load kind except LoadMore, which increments it; pageSize is fixed at 15
     * in onCreate.
     */
    private int pageNo;
    private int pageSize;
    private MyCommonAdapter myCommonAdapter;
    private List<MessageTypeResponse.DataBean> message_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);

        // Without an intent, type stays -1 and the title text view keeps its layout text.
        if(getIntent()!=null){
            type=getIntent().getIntExtra("type", -1);
            title = getIntent().getStringExtra("title");
            tvActivityTitle.setText(title);
        }
        pageNo = 0;
        pageSize = 15;
        myCommonAdapter = new MyCommonAdapter<MessageTypeResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_message_two) {

            @Override
            public void setItemView(MyViewHolder viewHolder, MessageTypeResponse.DataBean item, int position) {
                processData(viewHolder, item, position);
            }
        };

        lvMessage.setAdapter(myCommonAdapter);
        // Nothing is a first load: the page counter resets and setData replaces the list.
        loadData(LoadType.Nothing);
    }

    /**
     * 加载数据
     *
     * @param loadType
     */
    private void loadData(final LoadType loadType) {
        showWithNoTexttDialog();

        // Nothing, Dialog and Refresh behave the same here and in setData; for example, two
        // LoadMore calls after the first load move pageNo from 0 to 2.
        switch (loadType) {
            case Nothing:
                pageNo = 0;
                break;
            case Dialog:
                pageNo = 0;
                break;
            case Refresh:
                pageNo = 0;
                break;
            case LoadMore:
                pageNo++;
                break;
        }

        HashMap<String, String> params = new HashMap<>();
        // Only the category type is sent as a request parameter.
        params.put("type", String.valueOf(type));


        HttpManager.loadformGet(WebApi.messages_list, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dismissDialog();
                MessageTypeResponse messageTypeResponse = JSON.parseObject(json, MessageTypeResponse.class);
                // A non-zero errcode shows errmsg and leaves the list as it was.
                if (messageTypeResponse.getErrcode() == 0) {
                    setData(loadType, messageTypeResponse.getData());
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

    /**
     * 处理数据
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    private void processData(MyCommonAdapter.MyViewHolder viewHolder, final MessageTypeResponse.DataBean item, int position) {

        // The views are found on the row's convert view each time a row is filled, not kept in the
        // holder.
        TextView tv_modifyTime = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_modifyTime);
        TextView tv_message_title = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_message_title);
        TextView tv_message_content = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_message_content);
        ImageView iv_car = (ImageView) viewHolder.getConvertView().findViewById(R.id.iv_car);
        RelativeLayout rl_message = (RelativeLayout) viewHolder.getConvertView().findViewById(R.id.rl_message);

        tv_modifyTime.setText(item.getModifyTime());
        tv_message_title.setText(item.getTitle());

        // Visibility is set in both branches because rows are reused and must not keep the
        // previous item's state. A null or empty image address hides the car picture; otherwise
        // the picture is shown and loaded.
        if (item.getCarImgUrlStr() == null || item.getCarImgUrlStr().isEmpty()) {
            iv_car.setVisibility(View.GONE);
        } else {
            iv_car.setVisibility(View.VISIBLE);
            ImagePresenter.display(this, item.getCarImgUrlStr(), iv_car);
        }
        tv_message_content.setText(item.getSynopsis());

        // The click target depends on type: 31 passes content and title to SkipManager.gotoH5, 30
        // opens CarDetailActivity with carId under "cartypeid", and 32 opens ComfirmOrderActivity
        // with content under "no". Other types do nothing on click. The listener is replaced each
        // time the row is filled, so it acts on the item currently shown.
        rl_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (item.getType() == 31) {
                    SkipManager.gotoH5(MessageListActivity.this, item.getContent(),item.getTitle());
                } else if (item.getType() == 30) {
                    DebugLog.i("lcb", "item====" + item.getCarId());
                    Intent intent = new Intent(MessageListActivity.this, CarDetailActivity.class);
                    intent.putExtra("cartypeid", item.getCarId());
                    startActivity(intent);
                }else if (item.getType()==32){
                    Intent intent = new Intent(MessageListActivity.this, ComfirmOrderActivity.class);
                    intent.putExtra("no",item.getContent());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 设置数据
     *
     * @param loadType
     * @param list
     */
    private void setData(LoadType loadType, List<MessageTypeResponse.DataBean> list) {
        switch (loadType) {
            case Nothing:
                message_list = list;
                myCommonAdapter.setData(message_list);
                break;
            case Dialog:
                message_list = list;
                myCommonAdapter.setData(message_list);
                break;
            case Refresh:
                message_list = list;
                myCommonAdapter.setData(message_list);
                break;
            case LoadMore:
                // LoadMore appends only when both lists exist and the new page is non-empty; for
                // example, 15 shown plus 15 received gives 30 rows, while an empty page leaves the
                // adapter untouched. The replace branches store the server's list itself, which
                // later LoadMore calls then add to.
                if (message_list != null && list != null && list.size() > 0) {
                    message_list.addAll(list);
                    myCommonAdapter.setData(message_list);
                }
                break;
        }
    }


    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }
}
