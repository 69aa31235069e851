package com.gardavik.utils;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * Takes a still picture with the front camera without showing a preview.
 */
@SuppressWarnings("deprecation")
public final class ImageUtils {

    private static Camera camera;

    private ImageUtils() {
    }

    /**
     * Opens the front camera (the first camera when there is no front one) and takes a picture;
     * the JPEG bytes go to the callback. False when the camera could not be used. The caller
     * releases the camera with stopCamera.
     */
    public static synchronized boolean takeFaceImage(Camera.PictureCallback pictureCallback) {
        try {
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount == 0) {
                return false;
            }
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            stopCamera();
            camera = Camera.open(cameraId);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, pictureCallback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized void stopCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }
}
