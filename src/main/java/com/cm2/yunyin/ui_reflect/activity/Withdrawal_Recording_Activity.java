/*
 * Shows the total amount withdrawn and a list of withdrawal records in a RecyclerView inside a
 * pull-to-refresh scroll view. getData with a null id reloads from the start and replaces the
 * adapter data. With the last record's id it appends the next page. Pull-down resets the mode and
 * reloads; pull-up passes the last loaded id. A page shorter than DATA_PATE_SIZE turns off pull-up
 * and shows the no-more footer. An empty first load replaces the list with the empty view.
 */
package com.cm2.yunyin.ui_reflect.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_reflect.WithdrawalsListResponse;
import com.cm2.yunyin.ui_reflect.adapter.WithdrawalAdapter;
import com.cm2.yunyin.widget.TitleBar;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 提现记录界面
 */
public class Withdrawal_Recording_Activity extends BaseActivity {

  private TitleBar mTitleBar;

  private TextView mMoney;

  private RecyclerView mRecyclerView;

  private FrameLayout mNotDate;

  private LinearLayout mFootLayout;

  private WithdrawalAdapter mAdapter;

  /**
   * Page size requested from the server. At 9999 nearly every response is shorter, so the first
   * load usually turns off pull-up at once.
   */
  private final static int DATA_PATE_SIZE = 9999;
  /**
   * 下拉组件
   */
  private PullToRefreshScrollView mRefresh;

  @Override public void setContentLayout() {
    setContentView(R.layout.activity_withdrawal_recording);
    // Starts the first load with a null id; its callback uses the views bound in initView.
    getData(null);
  }

  @Override public void initView() {
    mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
    mMoney = (TextView) findViewById(R.id.tv_accumulative_withdrawal);
    mRecyclerView = (RecyclerView) findViewById(R.id.recycler_live_list);
    // 1dp is converted to pixels for the divider.
    mRecyclerView.addItemDecoration(new RecyclerViewDivider(0, dpToPx(1)));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // With nested scrolling off, the list moves with the enclosing pull-to-refresh scroll view
    // instead of scrolling on its own.
    mRecyclerView.setNestedScrollingEnabled(false);

    mAdapter = new WithdrawalAdapter(this);
    mRecyclerView.setAdapter(mAdapter);
    mRefresh = (PullToRefreshScrollView) findViewById(R.id.review_refresh);

    // BOTH allows pull-down reload and pull-up load-more until a short page narrows it.
    mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    mRefresh.setOnRefreshListener(onRefreshListener);
    mNotDate = (FrameLayout) findViewById(R.id.layonut_not_data);
    mFootLayout = (LinearLayout) findViewById(R.id.ll_fot_noMore_pub_layout);

    initTitleBar();
  }

  @Override public void onNetChanged(boolean hasNet, boolean isConnectivity) {

  }

  private void initTitleBar() {
    mTitleBar.setBack(true);
    mTitleBar.setTitle("提现记录");
    mTitleBar.setRightBg(R.mipmap.order_msg);
    mTitleBar.setOnClickRightListener(() -> {
      Bundle bundle = new Bundle();
      bundle.putString("userId", "yunyin_service");
      bundle.putString("user_title_Nick", "在线客服");
      UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, bundle);
    });
  }

  public int dpToPx(int dp) {
    // applyDimension multiplies by the screen density, e.g. 1dp becomes 3px at density 3.0; the
    // cast then drops any fraction.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  private void getData(final String id){
    // Dismissed in both onSuccessed and onCodeError.
    showProgressDialog();
    getNetWorkDate(RequestMaker.getInstance().getWithdrawalsList(id, DATA_PATE_SIZE),
            new SubBaseParser(WithdrawalsListResponse.class), new OnCompleteListener<WithdrawalsListResponse>(getActivity()) {
              @Override
              public void onSuccessed(WithdrawalsListResponse result, String msg) {
                String drawAmount=result.getDrawAmount();
                // Cuts the last two characters off the server's total string before display, so
                // that string must be at least two characters long.
                mMoney.setText("累计提现￥"+drawAmount.substring(0,drawAmount.length()-2));
                // An empty page leaves the adapter as it was. A null id replaces the data; a
                // non-null id appends to it.
                if (result.getList().size() > 0) {
                  if (id != null) {
                    mAdapter.addData(result.getList());
                  } else {
                    mAdapter.setData(result.getList());
                  }
                }
                mRefresh.setVisibility(View.VISIBLE);
                // Only an empty first load shows the empty view. An empty load-more falls through
                // to the next branch, because 0 is below the page size.
                if (id == null&&result.getList().size()==0) {
                  mFootLayout.setVisibility(View.GONE);
                  mNotDate.setVisibility(View.VISIBLE);
                  mRefresh.setVisibility(View.GONE);
                } else if (DATA_PATE_SIZE > result.getList().size()) {
                  mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                  mFootLayout.setVisibility(View.VISIBLE);
                  mNotDate.setVisibility(View.GONE);
                }

                // Ends the pull animation on every success path.
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
              }


              @Override
              public void onCodeError(WithdrawalsListResponse data) {
                super.onCodeError(data);
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
              }

            });
  }

  private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener =
          new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

              // A previous short page may have limited the mode to PULL_FROM_START, so a reload
              // turns load-more back on.
              mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
              mFootLayout.setVisibility(View.GONE);
              getData(null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
              String id=null;
              // The last loaded record's id is the cursor for the next page. With an empty
              // adapter, id stays null and pull-up does a full reload.
              if(mAdapter!=null&&mAdapter.getData().size()>0){
                id=	((WithdrawalsListResponse.ListBean) mAdapter.getData().get(mAdapter.getData().size()-1)).getId();
              }
              getData(id);
            }
          };

  @Override
  public void onClick(View v) {

  }
}
