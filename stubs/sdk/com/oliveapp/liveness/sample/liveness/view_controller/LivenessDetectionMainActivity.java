// Stand-in for the oliveapp sample LivenessDetectionMainActivity; the camera is the image file getExternalFilesDir(null)/liveness.jpg.
package com.oliveapp.liveness.sample.liveness.view_controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Initialisation needs the CAMERA permission. Verification succeeds with the bytes of liveness.jpg in the
 * app's external files dir as the package, and fails (code 1) when that file is missing or unreadable.
 */
public abstract class LivenessDetectionMainActivity extends Activity {
    private static final String TAG = "LivenessDetection";
    private static final int ERROR_NO_IMAGE = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile LivenessDetectionFrames detectionPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    onInitializeSucc();
                } else {
                    onInitializeFail(new SecurityException("camera permission not granted"));
                }
            }
        });
    }

    public void onInitializeSucc() {
        Log.i(TAG, "initialized");
    }

    public void onInitializeFail(Throwable throwable) {
        Log.e(TAG, "initialization failed", throwable);
    }

    /** Captures the stand-in camera image, then calls onLivenessSuccess or onLivenessFail. */
    public void startVerification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                File dir = getExternalFilesDir(null);
                byte[] image = null;
                try {
                    image = dir == null ? null : Files.readAllBytes(new File(dir, "liveness.jpg").toPath());
                } catch (IOException e) {
                    Log.w(TAG, "no liveness image", e);
                }
                if (image == null || image.length == 0) {
                    onLivenessFail(ERROR_NO_IMAGE, null);
                } else {
                    detectionPackage = new LivenessDetectionFrames(image);
                    onLivenessSuccess(new OliveappFaceInfo());
                }
            }
        });
    }

    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
        onLivenessSuccess(detectionPackage, faceInfo);
    }

    /** Ends verification; a non-null frames replaces the captured package. */
    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo faceInfo) {
        if (frames != null) {
            detectionPackage = frames;
        }
    }

    public void onLivenessFail(int errorCode, LivenessDetectionFrames frames) {
        Log.w(TAG, "liveness failed, code " + errorCode);
    }

    /** The package of the last successful verification, or null. */
    public LivenessDetectionFrames getLivenessDetectionPackage() {
        return detectionPackage;
    }
}
