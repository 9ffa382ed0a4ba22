/*
 * Shows a city picker: cities are fetched over HTTP, sorted by their letter and listed under a
 * header row that shows the city reported by the location listener. A side strip gets one letter
 * view per group; touching it jumps the list to that group using the positions stored in map
 * during loading. The list, map and indicator are filled only in the load callback, so the touch
 * handler needs them loaded first. Tapping a row finishes the screen and posts an Event_Location
 * through EventBus with that city's id and name.
 */
package io.dcloud.yphc.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.CityAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.listener.MyLocationListener;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.response.CityResponse;
import io.dcloud.yphc.support.lib.event.Event_Location;
import io.dcloud.yphc.utils.Constants;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocationActivity extends BaseActivity implements MyLocationListener.LocationListener {
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.lv_city)
    ListView lvCity;
    @Bind(R.id.ll_indicator)
    LinearLayout llIndicator;
    @Bind(R.id.tv_letter)
    TextView tvLetter;
    View headview;
    TextView tv_city;
    private CityAdapter adapter;
    /**
     * Maps each letter group to the ListView position of its first city (the header is position
     * 0). It is filled once the city list loads.
     */
    Map<String, Integer> map = new HashMap<>();
    /**
     * Backing list shared with CityAdapter; because the header sits at list position 0, row
     * position p maps to list index p - 1.
     */
    List<CityResponse.DataBean> list = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LocationActivity.class);
        activity.startActivity(intent);
    }
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop, this);
        StatusBarUtils.StatusBarLightMode(this);
        getWindow().setBackgroundDrawable(null);
        // Results arrive in onReceiveLocation; the listener is started here, restarted in
        // onRestart and stopped after the first fix and again in onDestroy.
        myListener = new MyLocationListener(getBaseContext(), this);//定位管理
        myListener.start();
        adapter = new CityAdapter(this, list);
        lvCity.setAdapter(adapter);
        headview = LayoutInflater.from(this).inflate(R.layout.item_position, null);
        tv_city = (TextView) headview.findViewById(R.id.tv_city);
        // The header takes position 0, which is why the click handler and the map both offset list
        // indices by one.
        lvCity.addHeaderView(headview);
        loaddata();
        llIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    //按下时的y坐标
                    float downY = event.getY();
                    //字母列表的高度
                    float totalHeight = llIndicator.getHeight();
                    //字母的个数
                    float totalCount = llIndicator.getChildCount();
                    //每个字母的高度
                    float itemHeight = totalHeight / totalCount;
                    //边界控制
                    if (downY < 0) {
                        downY = 0.0f;
                    }
                    // Clamping to totalHeight - 1 keeps touchIndex below the child count; with a
                    // 260px strip of 26 letters, itemHeight is 10, so a touch at 260 becomes 259
                    // and selects index 25, the last letter.
                    if (downY >= totalHeight) {
                        downY = totalHeight - 1;
                    }
                    //我们按下的是第几个字符
                    int touchIndex = (int) (downY / itemHeight);
                    //获得按下的字母
                    TextView touchTv = (TextView) llIndicator.getChildAt(touchIndex);
                    String touchWord = touchTv.getText().toString();
                    // A letter with no entry makes map.get return null and the unboxing throw;
                    // that, or an empty strip before loading, lands in the catch and the touch is
                    // not consumed.
                    int position = map.get(touchWord);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下 显示提示
                            tvLetter.setVisibility(View.VISIBLE);
                            tvLetter.setText(touchWord);
                            lvCity.setSelection(position);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //手指移动
                            tvLetter.setVisibility(View.VISIBLE);
                            tvLetter.setText(touchWord);
                            lvCity.setSelection(position);
                            break;
                        // Other actions such as cancel change nothing here but are still consumed
                        // by the return below.
                        case MotionEvent.ACTION_UP:
                            //手指抬起 隐藏提示
                            tvLetter.setVisibility(View.GONE);
                            tvLetter.setText("");
                            break;
                    }
                    //消费事件
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // finish only schedules closing, so the event below is still posted from this
                // callback.
                finish();
                if (position - 1 >= 0)
                    EventBus.getDefault().post(new Event_Location(list.get(position - 1).getId(), list.get(position - 1).getName()));
                else {
                    // A header tap posts only when the header text differs from the in-progress
                    // label; it looks for a city whose name equals that text, the last match wins,
                    // and with no match it posts id 0 and a null name.
                    if (!tv_city.getText().toString().trim().equals("定位中")) {
                        int cityid = 0;
                        String name = null;
                        for (int i = 0; i < list.size(); i++) {
                            if (tv_city.getText().toString().trim().equals(list.get(i).getName())) {
                                cityid = list.get(i).getId();
                                name = list.get(i).getName();
                            }
                        }
                        EventBus.getDefault().post(new Event_Location(cityid, name));
                    }
                }
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loaddata() {
        showWithNoTexttDialog();
        Map<String, String> params = new HashMap<>();
        // The top-level query uses parentAreaId 0 along with the signature from Constants.
        params.put("parentAreaId", String.valueOf(0));
        params.put("sign", String.valueOf(Constants.getsign()));
        HttpManager.loadformGet(
                WebApi.cityarea,
                this,
                params,
                new OkHttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccss(String responseinfo) {
                        dismissDialog();
                        CityResponse cityResponse = JSON.parseObject(responseinfo,
                                CityResponse.class);
                        // errcode is compared as the string "0"; any other code only shows the
                        // server's errmsg as a toast.
                        if (cityResponse.getErrcode().equals("0")) {
                            List<CityResponse.DataBean> result = cityResponse.getData();
                            // Only the first character of each letter is compared, and
                            // Collections.sort is stable, so cities sharing that character keep
                            // the server's order.
                            Collections.sort(result, new Comparator<CityResponse.DataBean>() {
                                @Override
                                public int compare(CityResponse.DataBean lhs, CityResponse.DataBean rhs) {
                                    int result = 0;
                                    char[] lhsChars = lhs.getLetter().toCharArray();
                                    char[] rhsChars = rhs.getLetter().toCharArray();
                                    char lhed = lhsChars[0];
                                    char rhed = rhsChars[0];

                                    if (lhed > rhed) {
                                        result = 1;
                                    } else if (lhed == rhed) {
                                        result = 0;
                                    } else {
                                        result = -1;
                                    }
                                    return result;
                                }
                            });

                            // tempList collects each distinct letter in sorted order, and map
                            // stores i + 1 to skip the header; sorted letters A, A, B give A to 1
                            // and B to 3.
                            List<String> tempList = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                if (!tempList.contains(result.get(i).getLetter())) {
                                    tempList.add(result.get(i).getLetter());
                                    map.put(result.get(i).getLetter(), i + 1);
                                }
                            }
                            // One indicator view per group, added in sorted order, so a touch
                            // index on the strip lines up with the group order used for map.
                            for (String groupName : tempList) {
                                llIndicator.addView(createIndicatorView(groupName));
                            }
                            // The list is filled from the same sorted result the positions were
                            // computed from, so map and the adapter agree.
                            list.addAll(result);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastSafe(cityResponse.getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure(String sErrorMsg) {
                        // On failure only the dialog is closed; the list, map and indicator stay
                        // empty.
                        dismissDialogNow();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts locating again when the user comes back, since the listener is stopped after the
        // first fix.
        myListener.restart();
    }

    /**
     * 创建字母索引的View
     * indicatorGroupName:字母
     */
    public TextView createIndicatorView(String indicatorGroupName) {
        int padding = DensityUtil.dp2px(3.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(this);
        tv.setLayoutParams(lp);
        // Opaque dark grey text; the horizontal padding below is twice the vertical 3.5dp.
        tv.setTextColor(0xff393939);
        tv.setText(indicatorGroupName);
        tv.setPadding(2 * padding, padding, 2 * padding, padding);
        tv.setGravity(4);
        tv.setTextSize(13f);
        return tv;
    }

    /**
     * Created in onCreate; onRestart, onReceiveLocation and onDestroy all call it, so they rely on
     * onCreate having run.
     */
    private MyLocationListener myListener = null;

    @Override
    public void onReceiveLocation(BDLocation location) {
        // On a non-null fix the city name passed through formatArea goes into the header and
        // locating stops; a null location instead shows a popup asking to check the location
        // permission.
        if (location != null) {
            myListener.formatArea(location.getProvince());
            String city = myListener.formatArea(location.getCity());
            tv_city.setText(city.substring(0, city.length()));
            myListener.stop();
        } else {
            PopupUtil.showPermissionPop("请检查是否开启定位权限", this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops locating when the screen is destroyed even if no fix arrived.
        myListener.stop();
    }
}
