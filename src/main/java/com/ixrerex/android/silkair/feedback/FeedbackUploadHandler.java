package com.ixrerex.android.silkair.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Answers one file request of the feedback page: lets the user pick a file, or take a photo when
 * the camera may be used, and hands the chosen file's Uri (or null when nothing was chosen) to the
 * page. Results arrive through FeedbackWebActivity under FILE_SELECTED.
 */
public class FeedbackUploadHandler {

    private static final String LOG_TAG = FeedbackUploadHandler.class.getSimpleName();
    private static final String ANY_TYPE = "*/*";
    private static final String PHOTO_FILE_PREFIX = "feedback_photo";

    private final FeedbackWebActivity activity;
    private ValueCallback<Uri> uploadMessage;

    public FeedbackUploadHandler(FeedbackWebActivity activity) {
        this.activity = activity;
    }

    /**
     * With the camera permission (or without a camera) a chooser of files, plus the camera when
     * allowed, opens. Otherwise the permission is asked for; FeedbackWebActivity opens the camera
     * once it is granted.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        boolean hasCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        boolean cameraAllowed = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (hasCamera && !cameraAllowed) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    FeedbackWebActivity.PERMISSIONS_REQUEST_CAMERA);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(acceptType == null || acceptType.isEmpty() ? ANY_TYPE : firstType(acceptType));
        Intent chooser = Intent.createChooser(pick, null);
        if (hasCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createCameraIntent()});
        }
        startActivity(chooser);
    }

    /**
     * A still photo; the camera returns it as a small bitmap in the result.
     */
    public Intent createCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public void startActivity(Intent intent) {
        try {
            activity.startActivityForResult(intent, FeedbackWebActivity.FILE_SELECTED);
        } catch (ActivityNotFoundException e) {
            Log.w(LOG_TAG, "Nothing to choose a file with", e);
            deliver(null);
        }
    }

    /**
     * Hands the picked file, or the photo saved to the app's cache, to the page; a cancelled or
     * empty result hands null, so the page can ask again.
     */
    public void onResult(int resultCode, Intent intent) {
        Uri result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            result = intent.getData();
            if (result == null && intent.getExtras() != null && intent.getExtras().get("data") instanceof Bitmap) {
                result = savePhoto((Bitmap) intent.getExtras().get("data"));
            }
        }
        deliver(result);
    }

    private Uri savePhoto(Bitmap photo) {
        OutputStream out = null;
        try {
            File file = File.createTempFile(PHOTO_FILE_PREFIX, ".jpg", activity.getCacheDir());
            out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Could not keep the photo", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "Could not close the photo", e);
                }
            }
        }
    }

    /**
     * The page's callback is answered once.
     */
    private void deliver(Uri result) {
        if (uploadMessage != null) {
            ValueCallback<Uri> callback = uploadMessage;
            uploadMessage = null;
            callback.onReceiveValue(result);
        }
    }

    /**
     * The chooser takes one MIME type; "image/*;application/pdf;" gives "image/*".
     */
    private static String firstType(String acceptType) {
        String first = acceptType.split("[;,]")[0].trim();
        return first.isEmpty() ? ANY_TYPE : first;
    }
}
