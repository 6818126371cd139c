/*
 * Mutable record of one ad event sent to the backend. Only adTypeValue has a getter, so the other
 * fields are written here and read back only as JSON, where the tests find them under the same
 * names.
 */
package com.base.lianliansee.http;

public class EventBean {
    private String osPlatform;
    private String androidId;
    private String appId;
    private String appName;
    /**
     * Epoch milliseconds; the event-report test expects a value taken during the upload call.
     */
    private long createTime;
    private String pckName;
    private int adTypeValue;
    /**
     * May be left null; the event-report test shows it then filled in from adTypeValue.
     */
    private String adTypeName;
    private String dayTime;

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }

    public void setAdTypeValue(int adTypeValue) {
        this.adTypeValue = adTypeValue;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }
}
