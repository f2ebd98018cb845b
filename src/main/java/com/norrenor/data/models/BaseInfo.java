/*
 * Collects a snapshot of device and network details when constructed: model, OS version, screen
 * size, language, SIM country and operator, IP, MAC, network type, IMEI, SIM serial and UDID, plus
 * an MD5 of the IMEI. All lookups happen in the constructor, which first gives every field a
 * default and then overwrites it from the Context, TelephonyManager, Build and the helper classes.
 * The getters return those values, and the setters let callers replace any of them afterwards.
 */
package com.norrenor.data.models;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norrenor.data.utils.MD5;
import com.norrenor.data.utils.NetWorkUtil;
import com.norrenor.data.utils.Tools;

import java.util.Locale;

public class BaseInfo {

    private String ip;
    private String mac;
    private String imei;//唯一标识
    private String resolution;
    private String osVersion;
    private String brand;
    private String language;
    private int netType;
    private String country;
    private String province;//运营商所在地
    private String operators;//运营商
    private String Serialid;
    private String udid;
    private String Systemid;


    public BaseInfo(Context context){

        // Defaults come first so each field holds a value even where a later lookup leaves it
        // alone; province is never looked up here and stays "-" unless set through its setter.
        ip = "";
        mac = "";
        imei = "";
        resolution = "";
        osVersion = "";
        brand = "";
        language = "";
        netType = -1;
        country = "";
        province = "-";
        operators = "";
        Serialid = "1";
        udid = "";
        Systemid = "";


        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();// 获取屏幕宽、高

        // Systemid at the end is derived from this IMEI, so it has to be read before that step.
        imei = NetWorkUtil.getImei(context);

        country = tm.getSimCountryIso();
        brand = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        ip = Tools.GetIp(context);
        try {
            // A failing MAC lookup is caught and recorded as "-" instead of aborting the
            // constructor.
            mac = Tools.getMacAddress(context);
        } catch (Exception e) {
            mac = "-";
        }
        language = Locale.getDefault().getLanguage();
        // Stores the int code of the current network type, replacing the -1 default.
        netType = NetWorkUtil.getCurrentNetworkType(context).getValue();
        operators = tm.getSimOperatorName();
        // The longer side is always written first, so portrait and landscape give the same text:
        // 1080 wide by 1920 high yields "1920*1080", as does 1920 wide by 1080 high.
        if (dm.widthPixels > dm.heightPixels)
            resolution = dm.widthPixels + "*" + dm.heightPixels;
        else
            resolution = dm.heightPixels + "*" + dm.widthPixels;
        try {
            // Serialid keeps its default "1" when the SIM serial is empty, takes the serial when
            // present, and becomes "0" if querying it throws.
            if (!TextUtils.isEmpty(tm.getSimSerialNumber()))
                Serialid = tm.getSimSerialNumber();
        } catch (Exception e) {
            Serialid = "0";
        }
        try {
            // udid stays empty when Tools.getUDID returns nothing, takes its result otherwise, and
            // becomes "0" if the call throws.
            if (!TextUtils.isEmpty(Tools.getUDID(context)))
                udid = Tools.getUDID(context);
        } catch (Exception e) {
            udid = "0";
        }
        // The system id is the MD5 of the IMEI read above, so two devices reporting the same IMEI
        // get the same Systemid.
        Systemid = MD5.get(imei);

    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getImei() {
        return imei;
    }

    public String getResolution() {
        return resolution;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getLanguage() {
        return language;
    }

    public int getNetType() {
        return netType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getOperators() {
        return operators;
    }

    public String getSerialid() {
        return Serialid;
    }

    public String getUdid() {
        return udid;
    }

    public String getSystemid() {
        return Systemid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setSerialid(String serialid) {
        Serialid = serialid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setSystemid(String systemid) {
        Systemid = systemid;
    }

}
