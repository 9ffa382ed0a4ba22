package io.dcloud.yphc.utils;

/**
 * APK 文件信息（ReadUtil 从 AndroidManifest.xml 读出）
 */
public class ApkInfo {

    private long apkSize;
    private String versionCode;
    private String versionName;
    private String apkPackage;
    private String minSdkVersion;

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkPackage() {
        return apkPackage;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public void setMinSdkVersion(String minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }
}
