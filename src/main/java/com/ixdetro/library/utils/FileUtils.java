package com.ixdetro.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {


    /**
     * 加载asset文件内容到Java字符串中
     */
    public static String loadAsset(String assetsName, Context ctx) {
        // Returns null if the asset cannot be opened or read. Bytes are decoded with the platform
        // default charset.
        InputStream is = null;
        AssetManager am = ctx.getAssets();
        String text = null;
        try {
            is = am.open(assetsName);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);

            // Convert the buffer into a string.
            text = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            text = null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Encodes as JPEG at quality 85. Returns null for a null bitmap or when writing fails.
     */
    @SuppressLint("NewApi")
    public static String bitmapToBase64(Bitmap bitmap) {
        String reslut = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                //第一个参数 :图片压缩格式,之前我们图片都是经过Bitmap.CompressFormat.PNG或者JPEG来压缩的
//第二个参数 :压缩的级别,0-100. 0:表示图片容量最小 100:表示图片容量最大(通常我们传0或者100)
//第三个参数 : 承载输出流的bytearrayooutputstream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT inserts line breaks into the Base64 text, unlike NO_WRAP.
                reslut = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return reslut;
    }

    /**
     * The same path is returned whether mkdirs created the directories, found them existing, or
     * failed.
     */
    public static String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * 转换文件大小
     **/
    public static String getTotalSize(long fileS) {
        // Pattern "0" rounds to a whole number with half-even rounding, so 1536 bytes (1.5 KB) and
        // 2560 bytes (2.5 KB) both print "2KB".
        DecimalFormat df = new DecimalFormat("0");
        String fileSizeString;
        // Thresholds are powers of 1024. Negative sizes fall into the bytes branch.
        if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    /**
     * 安装App
     *
     * @param context context
     * @param file    file
     */
    public static boolean installApp(Context context, File file) {
        // Any exception while building or starting the install intent is reported as false.
        try {
            Intent installIntent = getInstallAppIntent(context, file);
            context.startActivity(installIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取安装App的Intent
     *
     * @param context context
     * @param file    file
     */
    public static Intent getInstallAppIntent(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                //获得FileProvider
                /**
                 * 参数二需要和manifest中provider标签内authorities属性一致
                 */
                contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                //这里指定了显示安装包
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                //这里指定了显示安装界面
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * bitmap转byte[],最大约1000KB
     *
     * @param bmp 需要转成byte[]的bitmap对象
     * @return 压缩后的图片数据,大于1000KB时逐步降低质量压缩
     */
    public static byte[] compressBmpToQuenty(Bitmap bmp) {
        // Returns null for a null bitmap or if compression throws.
        ByteArrayOutputStream baos = null;
        byte[] reslut = null;
        if (bmp != null) {
            try {

                baos = new ByteArrayOutputStream();
                int quality = 100;    //100表示不压缩,压缩率为0
                // Integer division keeps the loop running while the output is at least 1001 KB
                // (1025024 bytes). Quality steps 100, 95, 90 and so on.
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                /*
                 * 压缩图片开始
                 */
                while (baos.toByteArray().length / 1024 > 1000) {    //循环判断如果压缩后图片是否大于1Mb,大于继续压缩
                    // Without the reset, each new JPEG would be appended to the previous bytes and
                    // the size check could never drop.
                    baos.reset();//重置baos即清空baos
                    //每次都减少5
                    quality -= 5;
                    //这里压缩quality%，把压缩后的数据存放到baos中
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }//如果图片大于1Mb继续压缩
                /*
                 * 压缩图片结束
                 */
                reslut = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return reslut;
    }
}
