/*
 * Builds the questionnaire screen in code. Every intent extra is read as a string into a parameter
 * map. A back button sits above a full-size WebView. The page is then loaded from the
 * questionnaire manager's base URL with those parameters appended, and it can call into a
 * JSInterface object registered under JS_NAME.
 */
package com.brivania.question.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivania.core.utils.FYURLUtils;
import com.brivania.question.js.JSInterface;
import com.brivania.question.manager.FYQUrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 问卷页面：FYQUrlManager.baseUrl() 加上 showQuestion 传入的参数，页面通过 JSInterface 取签名
 */
public class FYQuestionnaireActivity extends Activity {

    /**
     * Global name under which the page's JavaScript reaches the JSInterface object, so the page
     * script must use this exact name.
     */
    public static final String JS_NAME = "JSInterface";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Map<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Bundle.getString returns null for an extra that is not a String, so such a key
                // enters the map with a null value.
                params.put(key, extras.getString(key));
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JSInterface(), JS_NAME);
        root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);

        // baseUrl 已带 "?"，参数用 "&" 接上
        webView.loadUrl(FYQUrlManager.getInstance().baseUrl() + "&" + FYURLUtils.mapToURLParam(params));
    }
}
