/*
 * Shows a web page in a WebView that loads only on the first appearance of each view. The page URL
 * carries a uid built from the device IMEI: the first character is dropped, "ai" is put in front,
 * and SystemUtils.encrypt turns the result into the uid query value. After each draw, injected
 * JavaScript hides the page's player controls, and keyBack moves back through the page history.
 * The fragment registers on EventBus in onCreateView and leaves it in onDestroyView, where it also
 * destroys the WebView.
 */
package com.drameria.an.xing.watch.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.HomePresent;
import com.drameria.an.xing.watch.utils.SystemUtils;
import com.drameria.an.xing.watch.views.JSwebView;

import me.listenzz.navigation.AwesomeToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习
 */
public class StudyFragment extends BaseMvpFrgment<HomePresent> {
    private View contentView;
    private Context context;
    private JSwebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected HomePresent createPresenter() {
        return new HomePresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_study, container, false);
        context = getActivity();
        EventBus.getDefault().register(this);
        return contentView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progressBar);
        mWebView = view.findViewById(R.id.webView);
    }

    /**
     * Goes back one page only when the WebView has history; otherwise the call does nothing.
     */
    public void keyBack() {
        if (mWebView.canGoBack())
            mWebView.goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // A new view gets a new WebView, which loads again when it appears.
        mWebView.destroy();
        ifLoad = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUi(UiEvent event) {
        String imei = "869925010000003";
        String rawUid = "ai" + imei.substring(1, imei.length());
        SystemUtils.encrypt(rawUid);
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View rootView) {
        return null;
    }

    @Override
    protected boolean isBackInteractive() {
        return false;
    }

    /**
     * ifLoad makes loadUrl run only on the first appearance of each view. Later appearances keep
     * the loaded page and its history.
     */
    boolean ifLoad = true;

    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        if (ifLoad) {
            ifLoad = false;
            loadUrl();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl() {
        WebSettings settings = mWebView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        // The check is strictly above JELLY_BEAN, so media may start without a user tap from API
        // 17 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置出现缩放工具
        settings.setDisplayZoomControls(false); // 不显示缩放工具
        // KitKat and later render with a hardware layer and load images at once; older versions
        // use software rendering and do not load images automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setLoadsImagesAutomatically(true);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            settings.setLoadsImagesAutomatically(false);
        }

        // The check is strictly above LOLLIPOP, so mixed http/https content is allowed in
        // compatibility mode from API 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//支持混合内容（http / https）
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Database, file, app cache and DOM storage access are all off, so the page runs without
        // local storage.
        settings.setDatabaseEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);

        settings.setSupportMultipleWindows(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滑动条
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.requestFocus();
        // JavaScript must be on for the javascript: URLs sent by the draw listener below to run.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is only ever hidden, never shown again, so later page loads in the same
                // view show no progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setOnDrawListener(new JSwebView.OnDrawListener() {
            @Override
            public void onDrawCallBack() {
                // 执行js，隐藏页面上的播放控件
                String jstopx = "javascript:document.getElementsByClassName(\"play-container\")[0].hidden=true";
                String jsbar = "javascript:document.getElementsByClassName(\"bar\")[0].hidden=true";
                String jscontrol = "javascript:document.getElementsByClassName(\"control\")[0].hidden=true";
                String jsClass = "javascript:document.getElementsByClassName(\"icon icon-play-pause\")[";

                // Each javascript: URL runs as its own script in the current page, so a missing
                // element fails only that one script; these three hide the first element of each
                // named class.
                mWebView.loadUrl(jstopx);
                mWebView.loadUrl(jsbar);
                mWebView.loadUrl(jscontrol);
                // Sets the width of the first 30 play-pause icons, indices 0 through 29, to zero;
                // with 3 icons on the page, scripts 0–2 take effect and 3–29 fail on an undefined
                // element. This runs again on every draw callback.
                for (int i = 0; i < 30; i++) {
                    String jsplay = jsClass + i + "].style.width=0";
                    mWebView.loadUrl(jsplay);
                }
            }
        });
        // For an IMEI of "123456789012345", rawUid is "ai23456789012345"; a null IMEI throws here.
        String imei = AppApplication.get().getDevice().getImei();
        String rawUid = "ai" + imei.substring(1, imei.length());
        String uid = SystemUtils.encrypt(rawUid);
        String url = "https://iot-ai.tuling123.com/jump/app/source?apiKey=YOUR_API_KEY&uid=" + uid + "&client=android";
        // The progress bar, draw listener and both clients are set before this call, so the first
        // load is already tracked.
        mWebView.loadUrl(url);
    }
}
