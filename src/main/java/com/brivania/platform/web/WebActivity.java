/*
 * Full-screen web page: initView wires the back button and a JavaScript-enabled WebView, and
 * initData reads the title and url extras from the starting intent and loads the page. Tapping
 * back finishes the activity.
 */
package com.brivania.platform.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.base.view.IFYView;

/**
 * Web page: shows the "url" extra; the "title" extra names the page, and an empty one hides the title
 * bar.
 */
public class WebActivity extends PlatActivity<FYPresenter<IFYView>> implements View.OnClickListener {

    private TextView mTvTitle;
    private WebView mWebView;

    @Override
    public FYPresenter<IFYView> bindPresenter() {
        return new FYPresenter<>();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_web");
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(FYResUtils.getId("tv_title"));
        mWebView = (WebView) view.findViewById(FYResUtils.getId("wv_web"));
        view.findViewById(FYResUtils.getId("iv_back")).setOnClickListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        // A null title just leaves the text empty, and the title bar is then hidden below.
        mTvTitle.setText(title);
        if (FYStringUtils.isEmpty(title)) {
            findViewById(FYResUtils.getId("rl_title")).setVisibility(View.GONE);
        }
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Only iv_back has this listener, so any click closes the page.
        finish();
    }
}
