/*
 * Static page viewer. initView binds the back text and the WebView and makes back finish the
 * activity; initData then sets the client and loads the protocol URL from Api.
 */
package com.selledex.freelancer.activity.dataActivity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.freelancer.R;
import com.selledex.freelancer.base.BaseActivity;
import com.selledex.freelancer.network.Api;

/**
 * Shows the user protocol page in a WebView.
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.web_back)
    TextView mBack;
    @BindView(R.id.web_webview)
    WebView mWebView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Links inside the page open here rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The address is a fixed constant; no Intent extra changes it.
        mWebView.loadUrl(Api.USER_PROTOCOL_URL);
    }
}
