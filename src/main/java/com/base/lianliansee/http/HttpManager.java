/*
 * Sends JSON POST requests to a backend whose base address comes from a system property. The
 * singleton's init builds the OkHttp client and Gson and reads the device ANDROID_ID, and the
 * request methods need it to have run first. Each public method fills an EventBean, serializes it
 * and passes it to a helper. The helper starts a thread that enqueues the call, so results arrive
 * through HttpCallBack on OkHttp threads, or are only logged when no callback is given.
 */
package com.base.lianliansee.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.base.lianliansee.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
    private static HttpManager instance;
    private OkHttpClient client;
    private Gson gson;
    /**
     * Read once when the class loads, so the property must be set before HttpManager is first
     * used. The endpoint URLs below are fixed at that same moment.
     */
    private static final String baseUrl = System.getProperty("lianliansee.baseUrl", "https://api.example");
    private static final String uploadEventUrl = baseUrl + "/updateEventMethod";
    private static final String getConfigInfo = baseUrl + "/getConfigInfo";
    private static final String getIncomeByDevice = baseUrl + "/getIncomeByDevice";
    private static final String checkAdLoadMethod = baseUrl + "/checkAdLoadMethod";
    private static final String updateGoldUrl = baseUrl + "/updateGoldMethod";

    /**
     * Stays empty until init stores the device's ANDROID_ID, and checkDevice does nothing while it
     * is empty.
     */
    private String androidId = "";

    private HttpManager() {
    }

    /**
     * Created lazily on the first call, then the same instance is returned to every later caller.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Must run before any request method, because client and gson are null until they are assigned
     * here.
     */
    public void init(Context context) {
        client = new OkHttpClient();
        gson = new Gson();
        //android_id： 在设备首次启动时，系统会随机生成一个64位的数字，并把这个数字以16进制字符串的形式保存下来，
        // 这个16进制的字符串就是ANDROID_ID。当设备被wipe后该值会被重置。
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * 新增事件统计上报
     */
    public void toUploadEventInfo(EventBean bean) {
        // Overwrites any platform, device, app and time values the caller set. Both appId and
        // pckName receive the application id.
        bean.setOsPlatform("Android");
        bean.setAndroidId(androidId);
        bean.setAppId(BuildConfig.APPLICATION_ID);
        bean.setAppName(BuildConfig.appName);
        bean.setCreateTime(System.currentTimeMillis());
        bean.setPckName(BuildConfig.APPLICATION_ID);
        // Type 1 is named as a rewarded video and type 4 as an interstitial ad. Any other value
        // keeps whatever name the caller gave.
        if (bean.getAdTypeValue() == 1) {
            bean.setAdTypeName("激励视频");
        }
        if (bean.getAdTypeValue() == 4) {
            bean.setAdTypeName("插屏广告");
        }
        String json = gson.toJson(bean);
        sendPostRequest(json, uploadEventUrl);
    }

    /**
     * 查询配置信息
     */
    public void getConfigInfo(HttpCallBack back) {
        // Only the app id is set on a fresh bean, so the server can look up configuration per
        // application.
        EventBean bean = new EventBean();
        bean.setAppId(BuildConfig.APPLICATION_ID);
        String json = gson.toJson(bean);
        Log.d("xyc","getConfigInfo: json=" + json);
        sendPostCallBack(json, getConfigInfo, back);
    }

    /**
     * 查询收益记录
     */
    public void getAmountByDevice(HttpCallBack back) {
        EventBean bean = new EventBean();
        bean.setAndroidId(androidId);
        bean.setAppId(BuildConfig.APPLICATION_ID);
        // Limits the income query to the current day, passed as a yyyy-MM-dd string.
        String formatDayTime = DateUtils.getFormatDayTime(System.currentTimeMillis(), "yyyy-MM-dd");
        bean.setDayTime(formatDayTime);
        String json = gson.toJson(bean);
        Log.d("xyc","getAmountByDevice: json=" + json);
        sendPostCallBack(json, getIncomeByDevice, back);
    }

    /**
     * 查询设备
     */
    public void checkDevice(HttpCallBack back) {
        // Returns without invoking back, so a caller waiting on the callback hears nothing when
        // the id is empty.
        if (TextUtils.isEmpty(androidId)) return;
        EventBean bean = new EventBean();
        bean.setAndroidId(androidId);
        bean.setAppId(BuildConfig.APPLICATION_ID);
        String json = gson.toJson(bean);
        new Thread(() -> sendPostRequest(json, checkAdLoadMethod,back)).start();
    }

    /**
     * 金币变动
     */
    public void updateGold(EventBean bean, HttpCallBack back) {
        // Sends the caller's bean unchanged. Unlike toUploadEventInfo, it adds no device, app or
        // time fields.
        String json = gson.toJson(bean);
        sendPostCallBack(json, updateGoldUrl, back);
    }



    private void sendPostRequest(String json, String url) {
        // Fire-and-forget: with a null callback, the reply is only logged.
        new Thread(() -> sendPostRequest(json, url, null)).start();
    }


    private void sendPostCallBack(String json, String url, HttpCallBack back) {
        new Thread(() -> sendPostRequest(json, url, back)).start();
    }


    /**
     * Runs the call through OkHttp's enqueue, so the callback fires on an OkHttp worker thread,
     * not the UI thread. With a null callback the response is only logged. A network failure
     * reaches the callback as failed(-1, ...), an HTTP error status as failed(status, ...).
     */
    private void sendPostRequest(String json, String url, HttpCallBack callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d("xyc", "sendPostRequest: 11" );
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("xyc", "onFailure: e=" + e.getMessage());
                if (callback != null) callback.failed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so that error responses are logged too.
                // string() consumes the body, so it can be read only once.
                String result = response.body().string();
                Log.d("xyc", "onResponse: response=" + result);
                if (callback == null) return;
                if (!response.isSuccessful()) {
                    callback.failed(response.code(), response.message());
                    return;
                }
                ResponseBean bean;
                try {
                    // Gson's syntax errors extend JsonParseException, so a malformed body becomes
                    // failed(500, ...) instead of an exception thrown out of the OkHttp callback.
                    bean = gson.fromJson(result, ResponseBean.class);
                } catch (JsonParseException e) {
                    callback.failed(500, e.getMessage());
                    return;
                }
                // Code 0 counts as success only when data is present. An empty body or a null data
                // becomes failed(500, ...), so onSuccess never receives null data.
                if (bean == null) {
                    callback.failed(500,"结果为空");
                } else if (bean.getCode() == 0) {
                    //请求成功
                    if (bean.getData() == null) {
                        callback.failed(500,"结果为空");
                    } else {
                        callback.onSuccess(bean.getData(),bean.getMsg());
                    }
                } else {
                    // Any nonzero code is passed through with the server's message; for example,
                    // code 3 gives failed(3, msg).
                    callback.failed(bean.getCode(),bean.getMsg());
                }
            }
        });
    }

}
