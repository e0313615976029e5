/*
 * Shows the invite page inside a WebView. initView enables JavaScript and DOM storage and keeps
 * in-page navigation inside the view, the page loads on first visibility with the user's token
 * appended, and the WebView is destroyed along with the fragment's view.
 */
package com.norvivel.app.fragments;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvivel.app.R;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.utils.UserManager;

/**
 * 邀请页：在 WebView 里打开 web 端的邀请页面。
 */
public class InviteNewFragment extends BaseFragment {

    /**
     * The user's token is appended directly to this prefix when the page loads.
     */
    private static final String INVITE_URL = "http://cdn.app-host.example/apprentice@index?token=";

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_new;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.invite_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的跳转留在本页
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Loading waits for first visibility rather than initView, so the page is only fetched
        // once the tab is shown.
        mWebView.loadUrl(INVITE_URL + UserManager.getToken());
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView each time the view is torn down, before the base class finishes its
        // own teardown.
        mWebView.destroy();
        super.onDestroyView();
    }
}
