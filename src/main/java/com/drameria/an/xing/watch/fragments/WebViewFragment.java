/*
 * Shows a single fixed web page in a WebView under a set title, with the page's progress bar
 * hidden.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.HomePresent;

/**
 * @Description：安装协议
 */
public class WebViewFragment extends BaseMvpFrgment<HomePresent> {
    private Context context;
    private View contentView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected HomePresent createPresenter() {
        return new HomePresent(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Reuses the fragment_study layout, which must provide the webView and progressBar ids
        // read in onViewCreated.
        contentView = inflater.inflate(R.layout.fragment_study, container, false);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("安装协议");
        mWebView = view.findViewById(R.id.webView);
        mProgressBar = view.findViewById(R.id.progressBar);
        // The progress bar is hidden before loading and nothing in this class shows it again.
        mProgressBar.setVisibility(View.GONE);
        // No WebViewClient or WebSettings are configured here, so the page loads with the
        // WebView's default behaviour.
        mWebView.loadUrl("https://static.app.example/html/permit.html");
    }
}
