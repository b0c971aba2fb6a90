/*
 * Shows a camera preview on a SurfaceView and passes each preview frame to a ZXing QR reader,
 * finishing with the first text it decodes. A typed code can finish the screen instead. The camera
 * opens in onResume once permission is granted and is released in onPause, while the surface
 * callbacks keep hasSurface up to date. Preview needs both the camera and the surface, so it
 * starts from whichever of onResume or surfaceCreated comes second.
 */
package com.torviria.russia.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torviria.russia.R;

import java.io.IOException;

/**
 * Scans a QR code from the camera preview, or takes a typed bike number. Returns RESULT_OK with
 * "identity" "1" and the scanned text in "result", or "identity" "2" and the typed number in "code".
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    /**
     * The preview size is read once when the camera opens, and onPreviewFrame uses it to size the
     * luminance source.
     */
    private Camera.Size size;
    private SurfaceHolder holder;
    private boolean hasSurface;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        holder.addCallback(this);
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // Input that is empty or only whitespace is ignored, and the screen stays open.
                if (!TextUtils.isEmpty(code)) {
                    finishWith("2", "code", code);
                }
            }
        });
        if (!cameraAllowed()) {
            // The answer comes before onResume, which then opens the camera.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    private boolean cameraAllowed() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a repeated onResume from opening the camera twice. Without
        // permission nothing opens, and the preview stays empty.
        if (camera == null && cameraAllowed()) {
            camera = Camera.open();
            size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        }
    }

    private void startPreview() {
        // If the display cannot be set, the error is printed and startPreview is still called.
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame reaches onPreviewFrame for a
            // released camera. Nulling the field lets the next onResume open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until onPause.
        hasSurface = false;
    }

    /** Decodes the luminance (Y) plane of an NV21 frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The crop is the whole frame at offset 0,0 and is not mirrored. In NV21 the first
            // width*height bytes are the Y plane, so a 640x480 preview reads 307200 bytes.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                            size.width, size.height, false)))).getText();
            finishWith("1", "result", text);
        } catch (ReaderException e) {
            // no code in this frame
        }
    }

    private void finishWith(String identity, String key, String value) {
        setResult(RESULT_OK, new Intent().putExtra("identity", identity).putExtra(key, value));
        finish();
    }
}
