/*
 * Shows the user agreement, an HTML page bundled in the app's assets, in a WebView with zoom
 * turned off; the title bar's right-hand button closes the screen.
 */
package com.cm2.yunyin.login.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.widget.TitleBar;

public class AgreeActivity extends BaseActivity
{
    private TitleBar mTitleBar;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.agree);
    }

    @Override
    public void initView()
    {
        bindViews();
        WebView view = (WebView) findViewById(R.id.webview);
        WebSettings settings = view.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        view.loadUrl("file:///android_asset/yunyinzhucexieyi.html");
    }

    private void bindViews()
    {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setBack(true);
        mTitleBar.setTitle("用户协议");
        mTitleBar.setTitleRight("关闭");
        // Closing only finishes this activity and returns to whichever screen opened it.
        mTitleBar.setOnRightclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AgreeActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onNetChanged(boolean isConnectivity, boolean isWifi)
    {

    }
}
