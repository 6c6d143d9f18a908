/*
 * Captures the device and app environment (versions, device model, device id, screen size, network
 * type, package, app name and locale) in one Serializable object built by a single 16-argument
 * constructor. The constructor applies two rules on the way in: pid is cut to at most 20
 * characters, and imsi and mobileIP are set to empty strings whatever is passed. Setters called
 * afterwards assign fields directly and bypass both rules.
 */
package com.brividor.model.bean;

import com.brividor.baseBaseUi.base.helper.StringUtils;

import java.io.Serializable;

public class PlatformInfoBean implements Serializable {

    private static final long serialVersionUID = -8766462952533379784L;
    // 应用版本
    private String version;
    private String fid;
    private String platform;
    //制造商
    private String product;
    //   机型
    private String phonetype;
    // 设备唯一标识，最长20位
    private String pid;
    // 屏幕宽
    private int w;
    // 屏幕高
    private int h;
    // 系统版本
    private String systemVersion;
    // 网络类型
    private int netType;
    // 始终为空字符串
    private String imsi;
    // 始终为空字符串
    private String mobileIP;
    private String release;
    // app 包名
    private String pkgName;


    private String appName;//应用名称
    private String localeLanguage; // 系统当前地区和语言, 如 zh_CN, en

    /**
     * All 16 values are positional and 13 of them are Strings, so a call with arguments in the
     * wrong order still compiles and silently stores them in the wrong fields.
     */
    public PlatformInfoBean(String version, String fid, String platform, String product, String phonetype, String pid, int w, int h, String systemVersion, int netType, String imsi, String mobileIP, String release, String pkgName, String appName, String localeLanguage) {
        this.version = version;
        this.fid = fid;
        this.platform = platform;
        this.product = product;
        this.phonetype = phonetype;
        // Keeps pid at 20 characters or fewer. For example, a 25-character id keeps only
        // characters 0 to 19. Ids that StringUtils.isEmpty reports as empty, and ids of 20
        // characters or fewer, are stored unchanged.
        if (!StringUtils.isEmpty(pid) && pid.length() > 20) {
            try {
                this.pid = pid.substring(0, 20);
            } catch (Exception e) {
                // If substring throws, the full id is kept rather than leaving pid unset.
                this.pid = pid;
            }
        } else {
            this.pid = pid;
        }
        this.w = w;
        this.h = h;
        this.systemVersion = systemVersion;
        this.netType = netType;
        // The imsi and mobileIP arguments are not stored; both fields start as empty strings and
        // only setImsi or setMobileIP change them.
        this.imsi = "";
        this.mobileIP = "";
        this.release = release;
        this.pkgName = pkgName;
        this.appName = appName;
        this.localeLanguage = localeLanguage;
    }

    public String getAppName() {
        return appName;
    }

    public String getFid() {
        return fid;
    }

    public int getH() {
        return h;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLocaleLanguage() {
        return localeLanguage;
    }

    public String getMobileIP() {
        return mobileIP;
    }

    public int getNetType() {
        return netType;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public String getPid() {
        return pid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProduct() {
        return product;
    }

    public String getRelease() {
        return release;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getW() {
        return w;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLocaleLanguage(String localeLanguage) {
        this.localeLanguage = localeLanguage;
    }

    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    /**
     * Assigns directly, so an id longer than 20 characters set here is kept in full, unlike one
     * passed to the constructor.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setW(int w) {
        this.w = w;
    }
}
