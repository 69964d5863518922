package com.zallavel.lib_commons;

/**
 * Ad, analytics and pay settings. Ids and tokens are placeholders to be replaced by the real ones
 * of the AppLovin MAX and Adjust dashboards.
 */
public class SfAdConfig {
    //AppLovin MAX SDK key
    public String appKey = "MAX_SDK_KEY_PLACEHOLDER";
    //激励视频广告位
    public String RewardId = "reward_ad_unit_id";
    //插屏广告位
    public String InsertId = "insert_ad_unit_id";

    //Adjust事件token
    public String init = "init01";
    public String rewardVideo = "rwdvid";
    public String LimitAD = "limtad";
    public String purchase = "purchs";
    public String videoNum1 = "vnum01";
    public String videoNum2 = "vnum02";
    public String videoNum3 = "vnum03";
    public String videoNum4 = "vnum04";
    public String videoNum5 = "vnum05";

    //DataCache的key
    public String VideoCountNum = "VideoCountNum";
    public String VideoCountIM = "VideoCountIM";
    public String RepayDataProductId = "RepayDataProductId";
    public String RepayDataPrice = "RepayDataPrice";
    public String RepayDataCurrencyCode = "RepayDataCurrencyCode";
    public String RepayDataPurchaseToken = "RepayDataPurchaseToken";

    //cocos端回调方法名
    public String PayCallFunction = "window.AndroidManager.PayCallFunction";
    public String rePayFunction = "window.AndroidManager.rePayFunction";
}
