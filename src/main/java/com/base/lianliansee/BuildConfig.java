package com.base.lianliansee;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.sj.fxjy";//包名
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "1.0";//版本号
  public static final int VERSION_CODE = 1;

  public static final String appName             = "消消球";//软名
  public static final String ksAppId             = "YOUR_KS_APP_ID";
  public static final long   ksJiLiAdPos         = 0L;//快手激励广告ID
  public static final long   ksInsertAdPos       = 0L;//快手插屏广告ID
  public static final String gmAppId             = "YOUR_GM_APP_ID";
  public static final String gmJiLiAdPos         = "YOUR_GM_REWARD_AD_POS";//穿山甲激励广告ID
  public static final String gmInsertAdPos       = "YOUR_GM_INSERT_AD_POS";//穿山甲插屏广告ID
  public static final String sigAppId            = "YOUR_SIG_APP_ID";
  public static final String sigJiLiAdPos        = "YOUR_SIG_REWARD_AD_POS";//sigmob激励广告ID
  public static final String sigInsertAdPos      = "YOUR_SIG_INSERT_AD_POS";//sigmob插屏广告ID
  public static final String bdAppId             = "YOUR_BD_APP_ID";
  public static final String bdJiLiAdPos         = "YOUR_BD_REWARD_AD_POS";//百度激励广告ID
  public static final String bdInsertAdPos       = "YOUR_BD_INSERT_AD_POS";//百度插屏广告ID
  public static final String unionAppId          = "YOUR_UNION_APP_ID";
  public static final String unionJiLiAdPos      = "YOUR_UNION_REWARD_AD_POS";//联盟激励广告ID
  public static final String unionInsertAdPos    = "YOUR_UNION_INSERT_AD_POS";//联盟插屏广告ID
  public static final String unionSplashAdPos    = "";
  public static final String unionBannerAdPos    = "";

}
