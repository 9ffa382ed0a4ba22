/*
 * Prepares data for WeChat share requests: a JPEG thumbnail kept within 32 KB, and request ids
 * that differ within the process.
 */
package io.dcloud.yphc.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 微信分享辅助
 */
public class WeiXinTool {

    /** 微信缩略图 thumbData 上限 32KB */
    private static final int THUMB_LIMIT = 32 * 1024;
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * 压成 JPEG，超过 32KB 时降质量、再不行就缩小；recycle 为 true 时回收传入的图
     */
    public static byte[] getBitmapBytes(Context context, Bitmap bitmap, boolean recycle) {
        Bitmap bmp = bitmap;
        byte[] bytes;
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            // Quality steps 90, 70, 50 and 30. After that, each pass halves the bitmap at quality
            // 30 until it fits or the width is 16 px or less, in which case the oversized bytes
            // are returned.
            if (bytes.length <= THUMB_LIMIT || (quality <= 30 && bmp.getWidth() <= 16)) break;
            if (quality > 30) {
                quality -= 20;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / 2),
                        Math.max(1, bmp.getHeight() / 2), true);
                // Intermediate scaled copies are recycled here; the caller's bitmap is recycled
                // only through the flag.
                if (bmp != bitmap) bmp.recycle();
                bmp = smaller;
            }
        }
        if (bmp != bitmap) bmp.recycle();
        if (recycle) bitmap.recycle();
        return bytes;
    }

    /**
     * 唯一的请求标识：类型 + 时间戳 + 序号
     */
    public static String buildTransaction(String type) {
        // Millisecond time plus a counter, so two calls in the same millisecond still differ; a
        // null type yields the bare id.
        String id = System.currentTimeMillis() + "" + SEQ.incrementAndGet();
        return type == null ? id : type + id;
    }
}
