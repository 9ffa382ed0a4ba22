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

/**
 * Camera helper for BankAuthActivity: takes a photo with the system camera into <sd>/Pictures and hands back its file:// Uri.
 * No crop step is run, so the photo itself is delivered through onCropSuccess.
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
        // CompRessUtil clears <sd>/Pictures once the compressed copy is made, which removes this shot too.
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
        if (resultCode == Activity.RESULT_OK && imageFile.length() > 0) {
            listener.onCropSuccess(Uri.fromFile(imageFile));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            imageFile.delete();
            listener.onCropCancel();
        } else {
            listener.onCropError("拍照失败");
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
