/*
 * Hosts the app's three-page main screen, where a TabBar drives a MyViewPager holding the home,
 * car-selection and profile fragments, and changing pages switches the status-bar font colour. On
 * creation it also asks the server whether a newer version exists and posts device information.
 * Home-screen clicks arrive as EventToLogin events: onEventMainThread copies their payload into
 * fields and hands the tag to SingleCall with a login validator, and call(tag) later reads those
 * same fields to open the matching screen. The update dialog reports the user's choice back
 * through isCancle, which reuses the version, name and URL saved by the update check.
 */
package io.dcloud.yphc.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixdetro.library.utils.FileUtils;

import io.dcloud.yphc.R;
import io.dcloud.yphc.action.Action;
import io.dcloud.yphc.action.LoginValid;
import io.dcloud.yphc.action.LoginValid_tab;
import io.dcloud.yphc.action.SingleCall;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.helper.CarFragmentPagerAdapter;
import io.dcloud.yphc.helper.SearchType;
import io.dcloud.yphc.helper.SearchWrapper;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.manager.SkipManager;
import io.dcloud.yphc.response.BannerResponse;
import io.dcloud.yphc.response.BrandResponse;
import io.dcloud.yphc.response.CarOwnerStoryResponse;
import io.dcloud.yphc.response.CarResponse;
import io.dcloud.yphc.response.RecommendCartypesResponse;
import io.dcloud.yphc.response.UpdateResponse;
import io.dcloud.yphc.support.lib.event.EventLogin;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.support.lib.event.Event_SearchDetail;
import io.dcloud.yphc.ui.carOwnerStory.CarOwnerStoryActivity;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.ui.home.HomeFragment;
import io.dcloud.yphc.ui.location.LocationActivity;
import io.dcloud.yphc.ui.message.MessageActivity;
import io.dcloud.yphc.ui.mine.MyFragment;
import io.dcloud.yphc.ui.selectcar.SelectCarFragement;
import io.dcloud.yphc.ui.serach.SerachActivity;
import io.dcloud.yphc.utils.APKVersionCodeUtils;
import io.dcloud.yphc.utils.ApkInfo;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.PermissionUtils;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.utils.ReadUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.SystemUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.utils.Tools;
import io.dcloud.yphc.utils.WebApi;
import io.dcloud.yphc.view.MyViewPager;
import io.dcloud.yphc.view.update.AlertDiaoLogs;
import io.dcloud.yphc.view.update.DownloadDialog;
import io.dcloud.yphc.widget.FilterBar;
import io.dcloud.yphc.widget.TabBar;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Action, AlertDiaoLogs.OnClickLisenters {
    @Bind(R.id.tabBar)
    TabBar tabBar;
    @Bind(R.id.vp_content)
    MyViewPager vpContent;
    /**
     * The order in which pages are added fixes their indices (0 home, 1 car selection, 2 mine),
     * and onPageSelected depends on that order.
     */
    List<Fragment> fragmentList;
    /**
     * Starts at 0, so the first back press is always far enough from it to count as a first press.
     */
    long lastTime;
    /**
     * Package name taken from the update response; isCancle compares it with the package inside an
     * already downloaded APK.
     */
    String appName;
    /**
     * This field and list, data, position, brand_list, item, dataBean, index, listener and isIndex
     * are overwritten by every EventToLogin and read only inside call(tag).
     */
    private List<RecommendCartypesResponse.DataBean> list;
    private List<CarResponse.DataBean> data;
    private int position;
    /**
     * The update dialog and the fields serverVersion, url and type are filled by the update check
     * in initFragment and read again in isCancle.
     */
    private AlertDiaoLogs alertDiaoLogs;
    private boolean isShowDownloadProgress;
    private int serverVersion;//服务器上的版本号
    private String url;
    private int type;
    private int index;
    private List<BrandResponse.DataBean> brand_list;
    private BannerResponse.DataBean item;
    private TabBar.OnPositionChangedListener listener;
    private CarOwnerStoryResponse.DataBean dataBean;
    private boolean isIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before loadView,
        // which uses tabBar and vpContent.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        // Creates mImmersionBar before the pager is set up, because onPageSelected dereferences
        // it.
        initImmersionBar();
        loadView();
        uploadInfos();
    }


    /**
     * The body is empty and does not call super, so this class writes nothing into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 加载页面
     */
    private void loadView() {
        // The adapter must exist before the tab listener can move the pager.
        initFragment();
        tabBar.setListener(new TabBar.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                // Passing false switches pages without the scroll animation.
                vpContent.setCurrentItem(position, false);
            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new SelectCarFragement());
        fragmentList.add(new MyFragment());
        CarFragmentPagerAdapter adapter = new CarFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setData(fragmentList);
        vpContent.setAdapter(adapter);
        // The adapter holds 3 pages, so a limit of 3 keeps every fragment alive and none is
        // rebuilt when tabs switch.
        vpContent.setOffscreenPageLimit(vpContent.getAdapter().getCount());
        vpContent.addOnPageChangeListener(this);

        //检查更新
        Map<String, String> params = new HashMap<>();
        // Request parameters for the update check; the request is sent on every onCreate.
        params.put("system", "2");
        params.put("appName", "io.dcloud.yphc");
        HttpManager.loadformPost(WebApi.update, this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                try {
                    UpdateResponse response = JSON.parseObject(json, UpdateResponse.class);
                    // Only an errcode of "0" is acted on. Any other code is ignored without
                    // notice.
                    if (response.getErrcode().equals("0")) {
                        // Both the server and local version strings pass through
                        // Tools.getDigitalByString, so they are compared as ints.
                        serverVersion = Tools.getDigitalByString(response.getValues().getNum());
                        appName = response.getValues().getApp_name();
                        // The local version comes from the "version" preference, which defaults to
                        // "".
                        int localVersion = Tools.getDigitalByString(SPUtil.getInstance().get("version", ""));//本地版本号
                        // Only a strictly greater server version raises the dialog. For example,
                        // server 12 against local 12 shows nothing.
                        if (serverVersion > localVersion) {
                            url = response.getValues().getUrl();
                            type = response.getValues().getType();
                            //检测更新
                            alertDiaoLogs = new AlertDiaoLogs(MainActivity.this, "检测有版本更新,请去下载最新版本", MainActivity.this);
                            alertDiaoLogs.setBanScreen(false);
                            if (type == 10) {
                                alertDiaoLogs.setChoice1Gone(true);
                            }
                            // The response arrives asynchronously, so the activity may already be
                            // finishing; in that case the dialog is not shown.
                            if (!isFinishing())
                                alertDiaoLogs.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are dropped with no retry; the next check happens on the next onCreate.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    //按2次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the previous hint was shown at 5000 ms and back is pressed again at 5600 ms, the
            // gap is 600, which is below 1000, so every activity is finished. A press at 6200 ms
            // would instead show the hint again.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime >= 1000) {
                lastTime = currentTime;
                ToastUtil.showToastSafe("再按一次退出应用");
                // Search parameters are cleared on the first press even if the user does not exit.
                SearchManager.removealParams();
                // Consuming the event keeps the activity open.
                return true;
            } else {
                // After finishing everything, control still falls through to super.onKeyDown.
                BaseApplication.getInstance().finishAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cases map to the page indices fixed in initFragment; any other position leaves the
        // status bar unchanged.
        switch (position) {
            case 0:
            case 2:
                // Home and mine pages use light status-bar text.
                mImmersionBar.statusBarDarkFont(false).init();
                break;
            case 1:
                // The car-selection page uses dark status-bar text.
                mImmersionBar.statusBarDarkFont(true).init();
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Created in initImmersionBar, reconfigured in onPageSelected and released in onDestroy.
     */
    protected ImmersionBar mImmersionBar;

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initImmersionBar ran.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void call(int tag) {
        switch (tag) {
            case HomeFragment.carDetailActivity:
                //推荐车型
                Intent intent = new Intent(this, CarDetailActivity.class);
                // An id of 0 opens nothing.
                if (list.get(position).getId() != 0) {
                    intent.putExtra("cartypeid", list.get(position).getId());
                    intent.putExtra("carImgList", list.get(position).getCarImgList());
                    startActivity(intent);
                }
                break;
            case HomeFragment.selectFragment_CarDetailActivity://最新上架车辆
                // This list is read at position - 1. For example, position 3 opens data[2], and
                // position 0 opens nothing.
                if (position - 1 >= 0) {
                    Intent intent1 = new Intent(this, CarDetailActivity.class);//这里是跳转到车辆详情页面

                    intent1.putExtra("cartypeid", data.get(position - 1).getId());
                    intent1.putExtra("carImgList", data.get(position - 1).getCarImgList());
                    startActivity(intent1);
                }
                break;
            case HomeFragment.webActivity:
                // A null item or a failure inside the getters is caught here and only logged.
                try {
                    String url = item.getUrl();
                    String title = item.getTitle();
                    SkipManager.gotoH5Refresh(this, url, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HomeFragment.selectFragment://点击品牌
                // A brand whose id is -1 triggers no search.
                if (brand_list.get(position).getId()!=-1){
                    // Position 4 resets the brand filter to "all" with an empty brand id. Any
                    // other position passes position + 1 to FilterBar, so position 2 gives
                    // setBrandId(3, 0, 0, 0).
                    if (position != 4) {
                        FilterBar.setBrandId(position+1,0,0,0);//跳到seletccarfragment时，填充相应条件
                        // All four search parameters are added before Event_SearchDetail is
                        // posted, so a subscriber handling the event already sees them.
                        SearchManager.addParams(new SearchWrapper(SearchType.Sort, "0", "默认"));
                        SearchManager.addParams(new SearchWrapper(SearchType.CarBrand, String.valueOf(brand_list.get(position).getId()), brand_list.get(position).getChineseName()));
                        SearchManager.addParams(new SearchWrapper(SearchType.DownPayment, "0", "首付"));
                        SearchManager.addParams(new SearchWrapper(SearchType.MonthlyPayment, "0", "月供"));
                        EventBus.getDefault().post(new Event_SearchDetail());
                    } else {
                        FilterBar.setBrandId(0,0,0,0);//跳到seletccarfragment时，填充相应条件
                        SearchManager.addParams(new SearchWrapper(SearchType.Sort, "0", "默认"));
                        SearchManager.addParams(new SearchWrapper(SearchType.CarBrand, "", "品牌"));
                        SearchManager.addParams(new SearchWrapper(SearchType.DownPayment, "0", "首付"));
                        SearchManager.addParams(new SearchWrapper(SearchType.MonthlyPayment, "0", "月供"));
                        EventBus.getDefault().post(new Event_SearchDetail());
                    }
                }

                break;
            case HomeFragment.searchActivity:
                SerachActivity.start(this);
                break;
            case HomeFragment.locationActivity:
                //申请定位权限，并跳转
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits true only when both location permissions are granted.
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    LocationActivity.start(MainActivity.this);
                                } else {
                                    PopupUtil.showPermissionPop("请先允许获得定位权限", MainActivity.this);
                                }
                            }
                        }
                );
                break;
            case HomeFragment.messageActivity:
                MessageActivity.start(this);
                break;
            case HomeFragment.carOwnerStoryActivity:
                Intent i = new Intent(this, CarOwnerStoryActivity.class);
                i.putExtra("title", dataBean.getTitle());
                // The subtitle joins name, purchase time and car type with two spaces, for example
                // "A  2019  SUV".
                i.putExtra("title2", dataBean.getName() + "  " + dataBean.getBuyTime() + "  " + dataBean.getCarType());
                i.putExtra("content", dataBean.getContent());
                startActivity(i);
                break;
            case HomeFragment.tab:
                // Both the tab position and the listener come from the event. The listener is
                // invoked only when the event carried one.
                tabBar.setPosition(index);
                if (listener != null) {
                    listener.onPositionChanged(index);
                }
                break;

        }

    }

    @Override
    public void onEventMainThread(Object obj) {
        // The superclass handler runs first for every event.
        super.onEventMainThread(obj);
        if (obj instanceof EventToLogin) {
            EventToLogin event = (EventToLogin) obj;
            int tag = event.getTag();
            list = event.getList();
            data = event.getData();
            position = event.getPosition();
            brand_list = event.getBrand_list();
            item = event.getItem();
            dataBean = event.getDataBean();
            index = event.getIndex();
            listener = event.getListener();
            isIndex = event.isIndex();
            // The tab tag is validated by LoginValid_tab, which also receives isIndex; all other
            // tags use LoginValid.
            if (tag != HomeFragment.tab) {
                SingleCall.getInstance().addAction(this).addValid(new LoginValid(this)).doCall(tag);
            } else {
                SingleCall.getInstance().addAction(this).addValid(new LoginValid_tab(this,isIndex)).doCall(tag);
            }
        }
        //退出登录后
        if (obj instanceof EventLogin) {
            EventLogin eventLogin = (EventLogin) obj;
            // After logout, the tab bar and the pager are both reset to the home page.
            if (eventLogin.isLogout()) {
                tabBar.setPosition(0);
                vpContent.setCurrentItem(0, false);
            }
        }

    }

    @Override
    public void isCancle(boolean flag) {
        // A true flag means update now, and false means later.
        if (flag) {//点击立即更新
            PermissionUtils permissionUtils = new PermissionUtils(this);
            boolean lackPermission = permissionUtils.lackPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean lackPermission1 = permissionUtils.lackPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // If either storage permission is missing, only the permission popup is shown and the
            // update dialog stays open, so the user can tap again.
            if (lackPermission || lackPermission1) {
                PopupUtil.showPermissionPop("请打开存储权限,否则无法下载更新",MainActivity.this);
            } else {
                // A previously downloaded package may still sit at savePath, and it is reused only
                // when it matches the server's release.
                File file = new File(DownloadDialog.savePath);//下载完成后的安装包
                try {
                    if (file.exists()) {
                        ApkInfo apkinfo = ReadUtil.getApkInfo(file);
                        String packageName = apkinfo.getApkPackage();//文件中的包名
                        int version = Tools.getDigitalByString(apkinfo.getVersionName());//文件中的版本
                        // The package name must equal appName and the file's version must equal
                        // serverVersion. For example, server version 12 against a stored APK of
                        // version 12 installs directly without downloading.
                        if (packageName.equals(appName) && version == serverVersion) {//如果要下载的版本相同
                            alertDiaoLogs.dismiss();//隐藏提示dialog
                            //提示安装
                            FileUtils.installApp(this, file);
                        } else {
                            //删除文件
                            file.delete();
                            DownloadDialog downloadDialog = new DownloadDialog(MainActivity.this, url);
                            if (!isFinishing()) {
                                alertDiaoLogs.dismiss();//隐藏更新dialog
                                downloadDialog.show();//显示下载进度dialog
                            }
                        }
                    } else {
                        DownloadDialog downloadDialog = new DownloadDialog(MainActivity.this, url);
                        if (!isFinishing()) {
                            alertDiaoLogs.dismiss();//隐藏更新dialog
                            downloadDialog.show();//显示下载进度dialog
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    DownloadDialog downloadDialog = new DownloadDialog(MainActivity.this, url);
                    if (!isFinishing()) {
                        alertDiaoLogs.dismiss();//隐藏更新dialog
                        downloadDialog.show();//显示下载进度dialog
                    }
                }

            }

        } else {//点击稍后更新
            // Choosing "later" only hides the dialog; the check repeats on the next onCreate.
            if (!isFinishing()) {
                alertDiaoLogs.dismiss();//隐藏更新dialog
            }

        }
    }

    /**
     * 上传设备信息统计用户
     * systemVersions 系统版本
     * phoneType:手机类型
     * versionName:应用版本名称
     * px:分辨率
     * phoneBrand：手机品牌
     * versionCode：版本号
     * device：设备型号
     * channel：渠道名称
     * 请求参数：fromBy、info（上述设备信息）、mobile（手机号）、phoneRemark（设备号）
     */
    private void uploadInfos() {
        // The device id is ANDROID_ID with Build.SERIAL appended directly after it.
        String phoneRemark =Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)+
                Build.SERIAL;
        // With no stored "phone", an empty mobile string is sent.
        String mobile = SPUtil.getInstance().get("phone","");

        JSONObject jsonObject = new JSONObject();
        // If building the JSON fails, info stays "" and the request is still sent.
        String info="";
        try {
            jsonObject.put("systemVersions", SystemUtils.getSystemVersion());
            jsonObject.put("phoneType", SystemUtils.getCpu());
            jsonObject.put("versionName", getPackageName()+" "+APKVersionCodeUtils.getVersionName(this));
            jsonObject.put("px", SystemUtils.getDisplay(this));
            jsonObject.put("phoneBrand", SystemUtils.getDeviceBrand());
            jsonObject.put("versionCode", APKVersionCodeUtils.getVersionCode(this));
            jsonObject.put("device", SystemUtils.getSystemModel());
            jsonObject.put("channel", APKVersionCodeUtils.getChannelName(this));
            info=jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String,String>param = new HashMap<>();
        // fromBy is always "1".
        param.put("fromBy","1");
        param.put("mobile",mobile);
        param.put("info",info);
        param.put("phoneRemark",phoneRemark);

        // The outcome is only logged, and nothing depends on it.
        HttpManager.loadformPost(WebApi.collect_info, this, param, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                DebugLog.i("collect","onSuccess");
            }

            @Override
            public void onFailure(String error) {
                DebugLog.i("collect","onFail");
            }
        });


    }
}
