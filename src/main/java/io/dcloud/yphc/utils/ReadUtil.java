/*
 * Extracts basic metadata from an APK file. readAPK pulls the binary AndroidManifest.xml out of
 * the zip, has AXMLPrinter turn it into text, and returns that text as an in-memory stream.
 * getApkInfo parses that stream with JDOM and copies the root's version and package attributes,
 * plus the uses-sdk minSdkVersion, into an ApkInfo. A failure in either step is printed and comes
 * back as a null result.
 */
package io.dcloud.yphc.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * 读取Apk工具
 */
public final class ReadUtil {

    /**
     * Namespace for android:-prefixed attributes such as versionCode; an attribute read with it is
     * null when absent.
     */
    private static final Namespace NS = Namespace.getNamespace("http://schemas.android.com/apk/res/android");
    private static final float RADIX_MULTS[] = { 0.00390625F, 3.051758E-005F, 1.192093E-007F, 4.656613E-010F };
    private static final String DIMENSION_UNITS[] = { "px", "dip", "sp", "pt", "in", "mm", "", "" };
    private static final String FRACTION_UNITS[] = { "%", "%p", "", "", "", "", "", "" };

    /**
     * 获取APK的 AndroidManifest.xml的文件流
     * 
     * @param apkUrl
     *            apk文件路径
     * @return AndroidManifest.xml的文件流
     */
    public static InputStream readAPK(String apkUrl) {
        ZipFile zipFile = null;
        InputStream inputStream = null;
        InputStream xmlIS = null;
        try {
            // Any exception here, such as a missing file, an unreadable zip or a failed
            // conversion, is printed, and the method returns null.
            zipFile = new ZipFile(apkUrl);
            ZipEntry zipEntry = new ZipEntry("AndroidManifest.xml");
            inputStream = zipFile.getInputStream(zipEntry);
            AXMLPrinter xmlprinter = new AXMLPrinter();
            xmlprinter.startPrinf(inputStream);
            // The converted text is copied into a byte array before the finally block closes the
            // entry stream and the zip, so the returned stream stays readable afterwards.
            xmlIS = new ByteArrayInputStream(xmlprinter.getBuf().toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (zipFile != null) zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return xmlIS;
    }

    /**
     * 获取APK信息
     * 
     * @param apkFile
     *            APK文件
     */
    public static ApkInfo getApkInfo(File apkFile) {
        ApkInfo apkInfo = null;
        try {
            // Returns null without opening the file when the name lacks the .apk suffix or the
            // file does not exist.
            if (!apkFile.getName().endsWith(".apk"))
                return apkInfo;
            if (!apkFile.exists())
                return apkInfo;
            apkInfo = new ApkInfo();
            SAXBuilder builder = new SAXBuilder();
            String apkPath = apkFile.getAbsolutePath();
            apkInfo.setApkSize(apkFile.length());

            // A null stream from readAPK or a malformed document ends in the catch, which returns
            // null rather than a partly filled ApkInfo.
            Document doc = builder.build(ReadUtil.readAPK(apkPath));
            Element elemRoot = doc.getRootElement();
            String versionCode = elemRoot.getAttributeValue("versionCode", NS);
            String versionName = elemRoot.getAttributeValue("versionName", NS);
            // The two-string overload takes a default value, not a namespace: package is read
            // unprefixed and becomes "" when missing, whereas versionCode and versionName become
            // null.
            String packageName = elemRoot.getAttributeValue("package", "");

            apkInfo.setVersionCode(versionCode);
            apkInfo.setVersionName(versionName);
            apkInfo.setApkPackage(packageName);

            Element elemUseSdk = elemRoot.getChild("uses-sdk");
            // minSdkVersion stays null when the manifest has no uses-sdk child.
            String minSdkVersion = elemUseSdk == null ? null : elemUseSdk.getAttributeValue("minSdkVersion", NS);
            apkInfo.setMinSdkVersion(minSdkVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return apkInfo;
    }

    private static String getPackage(int id) {
        // Only ids whose top byte is 1 get the "android:" prefix.
        if (id >>> 24 == 1) {
            return "android:";
        }
        return "";
    }

    public static float complexToFloat(int complex) {
        // Clears the low 8 bits and scales by the multiplier chosen by bits 4–5; e.g. 0x210 gives
        // index (0x21 & 3) = 1 and 0x200 * 3.051758E-005 ≈ 0.015625.
        return (complex & 0xffffff00) * RADIX_MULTS[(complex >> 4) & 0x3];
    }

}
