package io.dcloud.yphc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetro.library.utils.FileUtils;
import com.ixdetro.library.view.loading.KProgressHUD;

import java.io.File;
import java.math.BigDecimal;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片压缩
 *
 */

public class CompRessUtil {

    public KProgressHUD hud;

    /**
     * Holder idiom: the instance is created on first call, and the class loader makes this
     * thread-safe.
     */
    public static CompRessUtil getInstance(){
        return CompRessUtilHolder.mInstance;
    }

    private static class CompRessUtilHolder{
        private static final CompRessUtil mInstance = new CompRessUtil();
    }

    public void compressPic(final Context context, final String url, final ComPressListener listener) {

        // Luban skips compressing files at or under the ignoreBy size (450 KB) and writes its
        // output into FileUtils.getPath().
        Luban.with(context)
                .load(url)
                .ignoreBy(450)
                .setTargetDir(FileUtils.getPath())//压缩出来的照片存放在本地路径
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are passed through uncompressed.
                        return !(TextUtils.isEmpty(path) ||  path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        lubanCompress(file, context, listener);
                    }

                    // On failure the caller gets the file as it was, uncompressed.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        listener.onSuccess(new File(url));
                    }
                }).launch();    //启动压缩
    }

    /**
     * Recompresses until the result is at most 450 KB, the size Luban passes through unchanged.
     * Example: 614400 bytes / 1024 = 600 KB, so another pass runs; 460800 bytes is exactly 450 KB
     * and is reported. A GIF, which Luban never compresses, is reported as it is.
     */
    private void lubanCompress(File file, Context context, ComPressListener listener) {
        long length = file.length();
        //大于450kb，压缩
        BigDecimal divide = new BigDecimal(length).divide(new BigDecimal(1024));
        if (divide.doubleValue() > 450 && !file.getName().toLowerCase().endsWith(".gif")){
            //如果压缩后文件还是大于450kb，继续压缩
            compressPic(context,file.getAbsolutePath(),listener);
        }else{
            listener.onSuccess(file);
        }
    }

    public interface ComPressListener{
        void onSuccess(File file);
    }
}
