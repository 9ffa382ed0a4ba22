package io.dcloud.yphc.ui.personInfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera helper for BankAuthActivity: takes a photo with the system camera into <sd>/Pictures and hands back a file:// Uri.
 * The crop step stands for a cropper: its output is a copy of the shot in the app's cache folder, delivered through onCropSuccess.
 */
public class SimpleRxGalleryFinal {

    private static final int REQUEST_CAMERA = 1111;
    private static final SimpleRxGalleryFinal INSTANCE = new SimpleRxGalleryFinal();

    private RxGalleryFinalCropListener listener;
    private File imageFile;

    public static SimpleRxGalleryFinal get() {
        return INSTANCE;
    }

    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        return this;
    }

    public void openCamera() {
        Activity activity = listener.getSimpleActivity();
        // The raw shot is removed once its crop copy is made; nothing else in <sd>/Pictures is touched.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        imageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            listener.onCropError("无法打开相机");
        }
    }

    /** Takes the camera result (1111); 69 (crop) is never started here, so nothing arrives under it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || listener == null || imageFile == null) {
            return;
        }
        File crop = new File(listener.getSimpleActivity().getCacheDir(), "CROP_" + imageFile.getName());
        if (resultCode == Activity.RESULT_OK && imageFile.length() > 0 && copy(imageFile, crop)) {
            imageFile.delete();
            listener.onCropSuccess(Uri.fromFile(crop));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            imageFile.delete();
            listener.onCropCancel();
        } else {
            listener.onCropError("拍照失败");
        }
    }

    private static boolean copy(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public interface RxGalleryFinalCropListener {
        @NonNull
        Activity getSimpleActivity();

        void onCropCancel();

        void onCropSuccess(@Nullable Uri uri);

        void onCropError(@NonNull String errorMessage);
    }
}
