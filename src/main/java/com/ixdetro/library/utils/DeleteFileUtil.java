package com.ixdetro.library.utils;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Deletes files and directories, and drops deleted images from the MediaStore.
 */
public class DeleteFileUtil {

    /**
     * Deletes a file, or a directory with everything in it. False when nothing exists at the path.
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isFile() ? file.delete() : deleteDirectory(path);
    }

    /**
     * Deletes the directory, its contents first. False when it is not a directory or something stays.
     */
    public static boolean deleteDirectory(String dir) {
        File directory = new File(dir);
        if (!directory.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                ok &= file.isDirectory() ? deleteDirectory(file.getAbsolutePath()) : file.delete();
            }
        }
        return directory.delete() && ok;
    }

    /**
     * Removes the MediaStore image entries for the path (a file, or every file under a directory).
     * Returns the number of rows removed.
     */
    public static int deleteCamera(Context context, String path) {
        try {
            return context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + " = ? OR " + MediaStore.Images.Media.DATA + " LIKE ?",
                    new String[]{path, new File(path).getAbsolutePath() + "/%"});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
