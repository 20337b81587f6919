/*
 * Shows the live-broadcast application notes. initView sends one request and renders the returned
 * HTML text into a TextView, with every embedded image replaced by one local drawable. The
 * returned picture URL is loaded into an ImageView through Glide. A progress dialog covers the
 * request and is dismissed in both the success and the error callback.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.circlegroup.bean.LiveApplyBean;
import com.cm2.yunyin.widget.TitleBar;

public class LiveApplyActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mTextContent;
    private ImageView mImage;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_live_apply);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTextContent = (TextView) findViewById(R.id.live_apply_tv);
        mImage = (ImageView) findViewById(R.id.live_apply_img);
        initTitleBar();
        Request request = RequestMaker.getInstance().getLiveApplyData();
        showProgressDialog();
        getNetWorkDate(request, new SubBaseParser(LiveApplyBean.class), new OnCompleteListener<LiveApplyBean>(this) {
            @Override
            public void onSuccessed(LiveApplyBean entity, String t) {
                dismissProgressDialog();

                // Both the HTML content and the image URL come from the concertImg object in the
                // response.
                String content = entity.getConcertImg().getContent();
                // Each img tag, whatever its source, is drawn with the same bundled picture.
                // Bounds must be set, because a drawable with empty bounds takes no space in the
                // text.
                mTextContent.setText(Html.fromHtml(content, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.live_apply);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
                // Binding the load to this activity lets Glide tie the request to the activity's
                // lifecycle.
                Glide.with(LiveApplyActivity.this).load(entity.getConcertImg().getImg()).into(mImage);
            }

            @Override
            public void onCodeError(LiveApplyBean entity) {
                // Dismisses the dialog before handing the entity to the listener's default error
                // handling.
                dismissProgressDialog();
                super.onCodeError(entity);
            }
        });
    }

    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifi) {

    }

    @Override
    public void onClick(View view) {

    }

    private void initTitleBar() {
        mTitleBar.setBack(true);
        mTitleBar.setTitle("直播说明");
    }

}
