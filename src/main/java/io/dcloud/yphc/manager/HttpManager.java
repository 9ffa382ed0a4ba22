/*
 * Thin entry points onto the OkHttpUtil singleton. Each public method checks its Context or
 * Activity for null, then queues a GET or POST, passing the caller's hashCode as the second
 * argument. Car list calls go to WebApi.search, either with filters built by SearchManager or with
 * a map the caller supplies.
 */
package io.dcloud.yphc.manager;

import android.app.Activity;
import android.content.Context;

import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.WebApi;

import java.util.Map;

public class HttpManager {


    private static OkHttpUtil.HttpCallBack convertCallBack(final Context context, final OkHttpUtil.HttpCallBack callBack, int imgResId) {
        return new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccss(String t) {
                callBack.onSuccss(t);
            }


            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        };
    }

    public static void loadformGet(String url, Context context, Map<String, String> params, OkHttpUtil.HttpCallBack callBack) {
        // A null context sends no request, so the callback never runs.
        if (context != null) {
            OkHttpUtil.getInstance().addRequestGet(url, context.hashCode(), params, callBack);
        }
    }

    public static void loadformPost(String url, Context context, Map<String, String> params, OkHttpUtil.HttpCallBack callBack) {
        if (context != null) {
            OkHttpUtil.getInstance().addRequest(url, context.hashCode(), params, callBack);
        }
    }



    //  获取车列表
    public static void getCarList(Activity activity, String pagesize, OkHttpUtil.HttpCallBack callBack) {
        if (activity != null) {
            // Parameters are SearchManager's shared filters at the moment of the call, plus
            // pageSize and the stored cityId.
            OkHttpUtil.getInstance().addRequestGet(WebApi.search, activity.hashCode(), SearchManager.generateRequestParams(pagesize), callBack);
        }
    }

    //  获取车列表
    public static void serachCarList(Activity activity, Map<String, String> params, OkHttpUtil.HttpCallBack callBack) {
        if (activity != null) {
            OkHttpUtil.getInstance().addRequestGet(WebApi.search, activity.hashCode(), params, callBack);
        }
    }

}
