/*
 * The camera runs only while the scanner is visible: onViewAppear asks for the camera permission
 * and opens it, and onViewDisappear closes it. Each preview frame goes through the QR reader until
 * one decodes. The camera then closes so that no later frame starts a second lookup, and
 * findStudent posts the text with the stored token. A failed request or a code other than 1
 * reopens the camera, while success pushes the next fragment.
 */
package com.drameria.an.xing.watch.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.fragments.BindInfoFragment;
import com.drameria.an.xing.watch.fragments.ClassInfoFragment;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.NonePresent;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.StudentResponse;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.listenzz.navigation.FragmentHelper;
import okhttp3.Call;

/**
 * 扫一扫: reads the watch's QR code from the camera preview. The code's text is the watch's IMEI.
 * A watch that already has a student goes to the bind request, a new one to the class info.
 */
public class CaptureActivity extends BaseMvpFrgment<NonePresent> implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView mSurfaceView;
    /**
     * Holds the open camera, or null when it is closed; closeCamera and surfaceCreated test it
     * before use.
     */
    private Camera mCamera;
    /**
     * A single reader is reused for every preview frame.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected NonePresent createPresenter() {
        return new NonePresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_capture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("扫一扫");
        mSurfaceView = view.findViewById(R.id.surfaceView);
        // Registering the callback makes surfaceCreated run once the preview surface exists.
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * The camera runs while the scanner is in view, so a return to it scans again.
     */
    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        // The request runs on every appearance, and the camera opens only from the granted
        // callback.
        XXPermissions.with(getActivity()).permission(android.Manifest.permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                openCamera();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastMsg("请允许使用相机后再扫描");
            }
        });
    }

    private void openCamera() {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // if there is none; the next line then throws, and the catch turns that into the
            // failure toast.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastMsg("相机打开失败");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame while the camera
            // stops; setting mCamera to null makes a second call do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mCamera != null) {
                // The permission callback may open the camera before the surface exists, so the
                // display is attached here when the surface arrives.
                mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e("TAG", "" + e.getMessage());
        }
    }

    /**
     * The camera's life follows onViewAppear and onViewDisappear, not the surface, so surface
     * changes are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Camera preview frames default to NV21, whose first width*height bytes are the luminance
        // plane this source reads; the crop is the whole frame, and false means no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException for frames without a readable code; the decoded text
            // is used as the IMEI without checks.
            String imei = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Closing before the request keeps later frames that still show the code from starting
            // more lookups.
            closeCamera();
            findStudent(imei);
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        }
    }

    /**
     * Asks the backend whether a student is already on the watch.
     */
    private void findStudent(final String imei) {
        Map<String, String> headers = new HashMap<>();
        // The token goes in an Authentication header, and the IMEI goes as a form parameter.
        headers.put("Authentication", AppApplication.get().getToken());
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        OkHttpUtils.post().url(UrlConfig.STUDENT_BY_IMEI).params(params).headers(headers).build().execute(new ResponseCallBack<StudentResponse>(new JsonResponseCallback()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastMsg("网络异常，请重试");
                // Reopening the camera lets the user scan again after a network failure.
                openCamera();
            }

            @Override
            public void onResponse(StudentResponse response, int id) {
                // A code of 1 means success; any other code shows the server's message and
                // scanning resumes.
                if (response.getCode() != 1) {
                    ToastMsg(response.getMessage());
                    openCamera();
                    return;
                }
                Device student = response.getData();
                if (student == null) {
                    ClassInfoFragment fragment = new ClassInfoFragment();
                    FragmentHelper.getArguments(fragment).putString("imei", imei);
                    getNavigationFragment().pushFragment(fragment);
                } else {
                    BindInfoFragment fragment = new BindInfoFragment();
                    Bundle bundle = FragmentHelper.getArguments(fragment);
                    bundle.putBoolean("from", false);
                    bundle.putString("imei", imei);
                    // The student id is stored as text through String.valueOf.
                    bundle.putString("stuId", String.valueOf(student.getStudentId()));
                    bundle.putString("name", student.getStudentName());
                    bundle.putString("mobile", student.getMobile());
                    getNavigationFragment().pushFragment(fragment);
                }
            }
        });
    }

    @Override
    protected void onViewDisappear() {
        // The camera is released each time the scanner leaves view; closeCamera does nothing if it
        // is already closed.
        closeCamera();
        super.onViewDisappear();
    }
}
