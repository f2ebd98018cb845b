/*
 * Static analytics facade for a game: it forwards login, registration, payment, item, level, task,
 * gift-bag, coin and online-time events to PostData, stamping most of them with the current time.
 * HJAgent_onStartByAppID must run first: it builds the config and puts a fresh GameUser on the
 * HJDataControl instance. A login or registration then fills that user through Config, which
 * restarts the online span and calls HJOnResume to start a five-minute online report. Coin type 1
 * is sent at once; other coin events are merged in the shared vc buffer, which is sent when the
 * batch changes, three minutes after the batch began, or on pause. One Timer thread runs both
 * tasks, and the coin buffer is guarded by the class lock.
 */
package com.norrenor.data.control;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norrenor.data.data.PostData;
import com.norrenor.data.enums.HJAccountTypeEnum;
import com.norrenor.data.enums.HJCoinTypeEnum;
import com.norrenor.data.enums.HJGenderEnum;
import com.norrenor.data.enums.HJTaskEnum;
import com.norrenor.data.models.ControlConfig;
import com.norrenor.data.models.GameUser;
import com.norrenor.data.models.Virtual_Coin;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * All state is static, so the class tracks one current user, one online span and one coin batch
 * per process.
 */
public class NORRENORData {

    /**
     * Holds the config, current user, game region and current level that the other methods read
     * and write.
     */
    private static HJDataControl controlCenter = HJDataControl.getInstance();
    private static String Msg = "Main Camera";
    /**
     * Gates every Log.e call in this class, including those inside response handlers. Only
     * HJAgent_enableInterfaceDebug sets it.
     */
    static boolean isLog = false;
    /**
     * Start of the online span that HJSendOnlineTime reports. It stays null until Config or
     * HJOnResume sets it.
     */
    private static Date startTime = null;
    /**
     * Shared by the online task and the coin flush task, so both run on the same background
     * thread, one after the other.
     */
    private static Timer timer = new Timer();
    /**
     * Batch of coin events of types other than 1 that are not yet sent. An empty approach string
     * means the batch is empty.
     */
    static Virtual_Coin vc = Virtual_Coin.getInstance();
    /**
     * The pending one-shot flush for the current batch. It is non-null only while a flush is armed
     * and is cleared whenever the batch is sent.
     */
    private static CoinFlushTask timerTask = null;
    /**
     * The repeating online report. It is non-null while a session is being timed, so repeated
     * resumes do not stack extra tasks.
     */
    private static OnLineTask onlinetask = null;
    /**
     * Set at the end of HJAgent_onStartByAppID. Login, registration, resume and pause check it
     * before touching the user.
     */
    private static boolean isInit = false;

    /**
     * Turns on logging of server responses for calls made after this point. No method in the class
     * turns it off again.
     */
    public static void HJAgent_enableInterfaceDebug() {
        isLog = true;
    }

    /**
     * Starts timing an online session, but only after init and while a role is logged in. Any
     * exception, for example one from a missing current user, prints the same not-initialized
     * message.
     */
    public static void HJOnResume() {
        try {
            if (!isInit) {
                System.out.println("----NORRENOR Hasn't been initialized----");
            } else {
                // "..." is the account id that HJAgent_logout sets, so a logged-out state skips
                // timing.
                if (!controlCenter.getCurUser().getAccountId().equals("...")) {
                    if (onlinetask == null) {
                        // The span restarts here, so time spent paused is not counted.
                        startTime = new Date();
                        onlinetask = new OnLineTask();
                        // Delay and period are both 300000 ms, so the first report comes five
                        // minutes after resume and then every five minutes. Each report covers
                        // only the time since the previous one.
                        timer.schedule(onlinetask, 300000, 300000);
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("----NORRENOR Hasn't been initialized----");
        }
    }

    /**
     * 暂停游戏
     */
    public static void HJOnPause() {
        // Ends the timed session in a set order. The repeating task is cancelled first so the
        // timer cannot report again, then the span up to now is sent, then any buffered coins are
        // flushed.
        try {
            if (!isInit) {
                System.out.println("----NORRENOR Hasn't been initialized----");
            } else {
                if (!controlCenter.getCurUser().getAccountId().equals("...")) {
                    if (onlinetask != null) {
                        onlinetask.cancel();
                        onlinetask = null;
                    }
                    // Runs only for a logged-in account, so a pause after logout sends nothing.
                    HJSendOnlineTime();
                    ExitCoin();
                }
            }
        } catch (Exception ex) {
            System.out.println("----NORRENOR Hasn't been initialized----");
        }
    }

    /**
     * 注销角色
     */
    public static void HJAgent_logout() {
        // Pausing first sends the last online span and coin batch under the old account. The "..."
        // id then makes later resume and pause calls do nothing until the next login.
        HJOnPause();
        controlCenter.getCurUser().setAccountId("...");
        if (isLog) {
            Log.e("HJ", "HJAgent_logout-OK");
        }
    }

    /**
     * 设置APPID和APPKEY
     *
     * @param context    *应用所在Activity。必须是Activity，而不能是Application
     * @param appid      *提供的APPID
     * @param appkey     *提供的AppKey
     * @param ditchNum   *该应用发布的渠道编号
     * @param appversion *应用版本号
     */
    public static void HJAgent_onStartByAppID(Activity context, String appid,
                                              String appkey, String ditchNum, String appversion) {
        // If the meta-data lookup throws, for instance because the app has no meta-data bundle,
        // the catch below uses ditchNum instead.
        String channel = "";
        try {
            // The channel comes from the manifest meta-data first. If metaData or the key is
            // missing, it falls back to ditchNum.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = Objects.toString(appInfo.metaData.get("hjchannel875data"), ditchNum);
        } catch (Exception e) {
            channel = ditchNum;
        }
        // The region starts as "1" and is replaced only when a login or registration passes
        // areaServer to Config.
        ControlConfig config = new ControlConfig.Builder(context).setAppId(appid)
                .setAppKey(appkey).setChannel(channel).setGameRegion("1")
                .setAppVersion(appversion).build();
        controlCenter.setConfig(config);
        controlCenter.setGameRegion("1");
        // Calling this again installs a new empty GameUser, so any logged-in role has to log in
        // again. isInit is set last, so resume and pause stay inert until the user exists.
        controlCenter.init(context);
        controlCenter.setCurUser(new GameUser());
        isInit = true;
        if (isLog) {
            Log.e("HJ", "channel:" + channel);
            Log.e("HJ", "HJAgent_onStartByAppID-OK");
        }
    }

    /**
     * 角色登陆、升级
     *
     * @param areaServer 游戏区服
     * @param accountid  *游戏用户账号的唯一ID
     * @param roleType   *角色类型
     * @param userage    *用户年龄
     * @param userSex    *用户性别
     * @param playerid   *角色ID
     * @param roleName   *角色名
     * @param level      *角色等级
     */
    public static void HJAgent_HJLoginSDKByGameServer(String areaServer, String accountid, int roleType, int userage, int userSex, String playerid,
                                                      String roleName, int level) {
        // Without init it only prints a message, and no user data is stored.
        if (!isInit) {
            System.out.println("----NORRENOR Hasn't been initialized----");
        } else {
            // Config also resets the online span and starts the five-minute report if it is not
            // already running.
            Config(areaServer, accountid, roleType, userage, userSex, playerid, roleName, level);
            if (isLog) {
                Log.e("HJ", "HJAgent_HJLoginSDKByGameServer-OK");
            }
        }
    }

    /**
     * 设置并上传当前角色信息信息
     *
     * @param areaServer 游戏区服
     * @param accountid  *游戏用户账号的唯一ID
     * @param roleType   *角色类型
     * @param userage    *用户年龄
     * @param userSex    *用户性别
     * @param playerid   *角色ID
     * @param roleName   *角色名
     * @param level      *角色等级
     */
    public static void HJAgent_uploadRegisterConfigWithGameServer(String areaServer, String accountid,
                                                                  int roleType, int userage, int userSex, String playerid,
                                                                  String roleName, int level) {
        // Does the same as a login and also sends a registration event stamped with the current
        // time.
        if (!isInit) {
            System.out.println("----NORRENOR Hasn't been initialized----");
        } else {
            Config(areaServer, accountid, roleType, userage, userSex, playerid, roleName, level);
            Date regTime = new Date();
            PostData.LogRegister(regTime, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    if (isLog) {
                        Log.e("HJ", "HJAgent_uploadRegisterConfigWithGameServer-" + response);
                    }
                }

                // A failed upload is dropped without retry or logging, as in every handler in this
                // class.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                }
            });
        }
    }

    /**
     * 充值，虚拟币充值
     *
     * @param orderId      *订单号
     * @param iapid        *物品ID
     * @param currencyAmount  *充值金额
     * @param currencyType *买币的货币类型
     * @param payType      *货币支付方式
     */
    public static void HJVirtualCurrency_paymentSuccess(String orderId, String iapid,
                                                        int currencyAmount, String currencyType,
                                                        String payType) {
        // The amount is turned into a string by concatenation. An int 6 becomes "6". The level
        // sent is the one last set by Config or HJLevels_begin.
        Date payTime = new Date();
        PostData.LogPay(currencyAmount + "", currencyType, payTime,
                payType, iapid, orderId, controlCenter.getCurrentLevel(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJVirtualCurrency_paymentSuccess-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 充值，虚拟币充值
     *
     * @param orderId      *订单号
     * @param iapid        *物品ID
     * @param currencyAmount  *充值金额
     * @param currencyType *买币的货币类型
     * @param payType      *货币支付方式
     */
    public static void HJVirtualCurrency_paymentSuccess(String orderId, String iapid, float currencyAmount,
                                                        String currencyType, String payType) {
        // Float amounts are formatted by Java's float-to-string rules, so 6f becomes "6.0" and
        // 0.1f becomes "0.1".
        Date payTime = new Date();
        PostData.LogPay(currencyAmount + "", currencyType, payTime,
                payType, iapid, orderId, controlCenter.getCurrentLevel(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJVirtualCurrency_paymentSuccess-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 充值，虚拟币充值
     *
     * @param orderId      *订单号
     * @param iapid        *物品ID
     * @param currencyAmount  *充值金额
     * @param currencyType *买币的货币类型
     * @param payType      *货币支付方式
     */
    public static void HJVirtualCurrency_paymentSuccess(String orderId,
                                                        String iapid,
                                                        double currencyAmount,
                                                        String currencyType,
                                                        String payType) {
        // Double amounts are formatted the same way, so 6.0 becomes "6.0". This differs from the
        // int overload's "6" for the same value.
        Date payTime = new Date();
        PostData.LogPay(currencyAmount + "", currencyType, payTime,
                payType, iapid, orderId, controlCenter.getCurrentLevel(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJVirtualCurrency_paymentSuccess-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 使用物品
     *
     * @param itemId  *物品或技能标识
     * @param itemType *物品或技能的类型名称标识
     * @param itemCnt *消耗数量
     * @param reason  *消耗理由或场景
     */
    public static void HJItem_consume(int itemId, String itemType, int itemCnt,
                                      String reason) {
        // Sends the consumed item, count and reason with the current time, without touching any
        // stored state.
        Date msgTime = new Date();
        PostData.LogItemUse(itemId, itemType, itemCnt, reason, msgTime,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJItem_consume-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 获得物品
     *
     * @param itemId  *物品或技能标识
     * @param itemType *物品或技能的类型名称标识
     * @param itemCnt *获得物品数量
     * @param reason  *获得途径
     */
    public static void HJItem_get(int itemId, String itemType, int itemCnt,
                                  String reason) {
        // Mirrors HJItem_consume, but sends the event through PostData.LogItemGet.
        Date msgTime = new Date();
        PostData.LogItemGet(itemId, itemType, itemCnt, reason, msgTime,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJItem_get-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 购买物品
     *
     * @param itemId  *物品或技能标识
     * @param itemType *物品或技能的类型名称标识
     * @param itemCnt *消耗数量
     * @param coinNum *消耗资源数量
     * @param coinType *资源类型 HJCoinTypeEnum
     */
    public static void HJItem_buy(int itemId, String itemType, int itemCnt,
                                  String coinNum, int coinType) {
        // coinType is used as an index into HJCoinTypeEnum.values(). A negative or too-large value
        // makes the array access throw, and the catch turns it into a label such as "type9" so the
        // event is still sent.
        Date msgTime = new Date();
        String cointype = "";
        try {
            cointype = HJCoinTypeEnum.values()[coinType].getValue();
        } catch (Exception ex) {
            cointype = "type" + coinType;
        }
        PostData.LogItemBuy(itemId, itemType, itemCnt, coinNum, cointype,
                msgTime, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJItem_buy-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 虚拟币获得，类型 1 (钻石) 立即提交
     *
     * @param approach *获得虚拟币的途径
     * @param coinType *获得虚拟币的类型
     * @param coinNum  *获得虚拟币的数量
     * @param totalCoin * 用户当前总资金
     */
    public static void HJCoin_gain(String approach, int coinType, int coinNum,
                                   int totalCoin) {
        // The arguments are passed to HJChangeMoney in a different order, with coinNum before
        // coinType, and true marks a gain.
        HJChangeMoney(approach, coinNum, coinType, true, totalCoin);
    }

    /**
     * 虚拟币消耗，类型 1 (钻石) 立即提交
     *
     * @param approach *消耗虚拟币的途径
     * @param coinType *消耗虚拟币的类型
     * @param coinNum  *消耗虚拟币的数量
     * @param totalCoin *消耗之后用户当前总资金
     */
    public static void HJCoin_lost(String approach, int coinType, int coinNum,
                                   int totalCoin) {
        // Same as HJCoin_gain but with false, so a loss of the same type and approach breaks a
        // gain batch and starts a new one.
        HJChangeMoney(approach, coinNum, coinType, false, totalCoin);
    }

    /**
     * 关卡开始，记录开始和结束关卡
     *
     * @param startLevel *开始关卡(游戏关卡为等级)
     * @param endLevel   *结束关卡
     * @param interval   *花费时间
     */
    public static void HJLevels_begin(int startLevel, int endLevel, int interval) {
        // Setting the current level before the upload means later payments and online reports
        // already carry endLevel.
        controlCenter.setCurrentLevel(endLevel);
        PostData.LogLevelUp(startLevel, endLevel, interval,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJLevels_begin-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 任务完成
     *
     * @param taskId   #任务id
     * @param taskType #任务或支线
     * @param duration #完成时间
     */
    public static void HJTask_complete(int taskId, int taskType, int duration) {
        String tasktype = "";
        try {
            // The enum value is turned into a string with + "". An index out of range falls back
            // to "type" plus the number, as in HJItem_buy.
            tasktype = HJTaskEnum.values()[taskType].getValue() + "";
        } catch (Exception ex) {
            tasktype = "type" + taskType;
        }
        // A completion is sent as success true with "-" as its reason.
        PostData.LogTask(taskId, tasktype, duration, true, "-",
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJTask_complete-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * 任务失败
     *
     * @param taskId   #任务id
     * @param taskType #任务或支线
     * @param reason   #失败理由或环节
     * @param duration #消耗时间
     */
    public static void HJTask_fail(int taskId, int taskType, String reason,
                                   int duration) {
        String tasktype = "";
        try {
            tasktype = HJTaskEnum.values()[taskType].getValue() + "";
        } catch (Exception ex) {
            tasktype = "type" + taskType;
        }
        // A failure is sent as success false with the caller's reason, through the same
        // PostData.LogTask call as completions.
        PostData.LogTask(taskId, tasktype, duration, false, reason,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "HJTask_fail-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * Sends the code and partialNo as given and stores nothing locally.
     */
    public static void HJAgent_giftbagWithGiftbagCode(String giftbagCode, String partialNo) {
        PostData.LogGiftbag(giftbagCode, partialNo,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "giftbagWithGiftbagCode-" + response);
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * The roleid parameter is stored as the account id. roleType and userSex are enum indexes
     * without a fallback, so a value out of range throws to the caller after region and account id
     * are already changed.
     */
    private static void Config(String areaServer, String roleid, int roleType, int userage, int userSex, String playerid,
                               String roleName, int level) {
        controlCenter.setGameRegion(areaServer);
        GameUser cu = controlCenter.getCurUser();
        cu.setAccountId(roleid);
        cu.setAccountType(HJAccountTypeEnum.values()[roleType].getValue());
        cu.setAge(userage);
        cu.setGender(HJGenderEnum.values()[userSex].getValue());
        cu.setRoleClass("...");
        cu.setRoleId(playerid);
        cu.setRoleName(roleName);
        cu.setRoleRace("...");
        cu.setLevel(level);
        // The level is kept both on the user and on controlCenter. Payments and online reports
        // read the controlCenter copy.
        controlCenter.setCurrentLevel(level);
        controlCenter.setCurUser(cu);
        // startTime marks the start of the online span later sent by HJSendOnlineTime.
        startTime = new Date();
        // If a report task is already running, for example after a second login without a pause,
        // it is not recreated. The span it reports next then starts at this login, because
        // startTime was just reset.
        HJOnResume();
    }

    /**
     * Called from HJOnPause and from the timer thread through OnLineTask. It sends the span from
     * startTime to now.
     */
    private static void HJSendOnlineTime() {
        Date endOnlineTime = new Date();
        PostData.LogOnline(startTime, endOnlineTime,
                controlCenter.getCurrentLevel(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            Log.e("HJ", "Online-" + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
        // The next report covers only the time after this one.
        startTime = endOnlineTime;
    }

    /**
     * Only coin type 1 is sent at once. Other types are buffered in vc. Consecutive events with
     * the same type, direction and approach are merged, and any change first uploads the buffer.
     * Example: gain 10 then gain 5 by the same approach gives one record of 15, carrying the
     * latest total. The buffer is shared with the timer thread, so every change to it holds the
     * class lock.
     */
    private static synchronized void HJChangeMoney(String approach, int coinNum, int coinType, boolean IsGain, int totalNum) {
        // Type 1 bypasses the buffer entirely and leaves any pending batch and its timer as they
        // are.
        if (coinType == 1) {
            DiamondSubmit(approach, coinNum, coinType, IsGain, totalNum);
        } else if (vc.getApproach().equals("")) {
            // 初始化Virtual_Coin
            setVirtual_Coin(approach, coinNum, coinType, IsGain, totalNum);
        } else if (vc.getCoinType() != coinType) {
            // A different coin type sends the old batch and starts a new one with this event.
            submitCoin(approach, coinNum, coinType, IsGain, totalNum);
        } else if (vc.isGain() != IsGain) {
            // A change of direction also splits batches. For example, gain 10 then lose 3 with the
            // same type and approach sends the 10 gain and leaves the 3 loss buffered.
            submitCoin(approach, coinNum, coinType, IsGain, totalNum);
        } else if (vc.getApproach().equals(approach)) {
            // The count is an int sum, so a very large batch wraps around. The total is replaced,
            // not added.
            vc.setCoinNum(vc.getCoinNum() + coinNum);
            vc.setTotalCoin(totalNum);
        } else {
            // Same type and direction but a new approach sends the old batch, so each record has a
            // single approach.
            submitCoin(approach, coinNum, coinType, IsGain, totalNum);
        }
    }

    /**
     * 发送数据
     */
    private static void submitCoin(String approach, int coinNum, int coinType, boolean IsGain, int totalNum) {
        // Called only from HJChangeMoney, under its lock. The pending flush is cancelled because
        // the batch goes out now, and setVirtual_Coin below arms a new three-minute flush.
        Date msgTime = new Date();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        String cointype = "";
        try {
            // The label is built from the buffered type, not from the incoming coinType.
            cointype = HJCoinTypeEnum.values()[vc.getCoinType()].getValue();
        } catch (Exception ex) {
            cointype = "type" + vc.getCoinType();
        }
        PostData.LogCoin(vc.getCoinNum(), cointype, vc.getApproach(),
                vc.isGain(), vc.getTotalCoin(), msgTime,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            // vc is read when the response arrives, so the gain or lost label
                            // reflects what the buffer holds at that moment.
                            if (vc.isGain()) {
                                Log.e("HJ", "HJCoin_gain-" + response);
                            } else {
                                Log.e("HJ", "HJCoin_lost-" + response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
        // The new event becomes the buffer as the old one is sent, so events that come while the
        // upload is in flight join the new batch and are not lost.
        setVirtual_Coin(approach, coinNum, coinType, IsGain,
                totalNum);
    }

    /**
     * 钻石立即提交
     */
    private static void DiamondSubmit(final String approach, final int coinNum, final int coinType, final boolean IsGain, int totalNum) {
        // The parameters are final so the handler can capture IsGain, which keeps the log label
        // tied to this event rather than to the buffer.
        Date msgTime = new Date();
        String cointype = "";
        try {
            cointype = HJCoinTypeEnum.values()[coinType].getValue();
        } catch (Exception ex) {
            cointype = "type" + coinType;
        }
        // Sent at once with the caller's total; nothing is buffered or merged.
        PostData.LogCoin(coinNum, cointype, approach, IsGain, totalNum,
                msgTime, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (isLog) {
                            if (IsGain) {
                                Log.e("HJ", "HJCoin_diamondgain-" + response);
                            } else {
                                Log.e("HJ", "HJCoin_diamondlost-" + response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                    }
                });
    }

    /**
     * Overwrites every buffered field. The three-minute flush (180000 ms) is armed only if none is
     * pending, so merges do not postpone it. For example, a first event at 0 min and a merge at 2
     * min are both sent at 3 min.
     */
    private static void setVirtual_Coin(final String approach, final int coinNum, final int coinType, final boolean isGain,
                                        final int totalNum) {
        vc.setApproach(approach);
        vc.setCoinNum(coinNum);
        vc.setCoinType(coinType);
        vc.setGain(isGain);
        vc.setTotalCoin(totalNum);

        if (timerTask == null) {
            timerTask = new CoinFlushTask();
            timer.schedule(timerTask, 180000);
        }
    }

    /**
     * Static synchronized, so it cannot interleave with HJChangeMoney or with a flush task that
     * holds the class lock. An empty buffer sends nothing.
     */
    private static synchronized void ExitCoin() {
        if (!vc.getApproach().equals("")) {
            // Cancelling stops the pending flush from sending the same batch again after this
            // upload.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            Date msgTime = new Date();
            String cointype = "";
            try {
                cointype = HJCoinTypeEnum.values()[vc.getCoinType()].getValue();
            } catch (Exception ex) {
                cointype = "type" + vc.getCoinType();
            }
            PostData.LogCoin(vc.getCoinNum(), cointype, vc.getApproach(),
                    vc.isGain(), vc.getTotalCoin(), msgTime,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String response) {
                            if (isLog) {
                                if (vc.isGain()) {
                                    Log.e("HJ", "HJCoin_Exitgain-" + response);
                                } else {
                                    Log.e("HJ", "HJCoin_Exitlost-" + response);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                        }
                    });
            // Once the batch is sent, an empty approach marks the buffer as empty, so the next
            // coin event, even one that comes while the upload is in flight, starts a fresh
            // batch. Coin type and direction are left as they were.
            vc.setApproach("");
            vc.setCoinNum(0);
            vc.setTotalCoin(0);
        }
    }

    /**
     * A one-shot flush created only by setVirtual_Coin. It runs on the Timer thread three minutes
     * after the batch started.
     */
    static class CoinFlushTask extends TimerTask {

        private CoinFlushTask() {
        }

        @Override
        public void run() {
            // Locks the same monitor as the static synchronized methods, so game-thread coin calls
            // wait while the batch is sent and reset.
            synchronized (NORRENORData.class) {
                // This task has fired, so the next batch arms a new one.
                timerTask = null;
                Date msgTime = new Date();
                String cointype = "";
                try {
                    cointype = HJCoinTypeEnum.values()[vc.getCoinType()].getValue();
                } catch (Exception ex) {
                    cointype = "type" + vc.getCoinType();
                }
                // Sends the batch with the current time and the last total recorded in it.
                PostData.LogCoin(vc.getCoinNum(), cointype, vc.getApproach(),
                        vc.isGain(), vc.getTotalCoin(), msgTime,
                        new TextHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String response) {
                                if (isLog) {
                                    if (vc.isGain()) {
                                        Log.e("HJ", "HJCoin_gain-" + response);
                                    } else {
                                        Log.e("HJ", "HJCoin_lost-" + response);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String responseString, Throwable throwable) {
                            }
                        });
                // Resets the buffer the same way as ExitCoin, so the next coin event starts a
                // fresh batch and arms a new flush.
                vc.setApproach("");
                vc.setCoinNum(0);
                vc.setTotalCoin(0);
            }
        }
    }

    /**
     * A repeating task scheduled by HJOnResume and cancelled by HJOnPause. Each run reports the
     * time since the previous report.
     */
    private static class OnLineTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread without taking the class lock, because it touches only
            // startTime and the level, not the coin buffer.
            HJSendOnlineTime();
        }
    }
}
