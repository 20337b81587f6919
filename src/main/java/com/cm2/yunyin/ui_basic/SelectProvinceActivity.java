/*
 * Shows the province list from the server and passes the chosen province to SelectCityActivity,
 * which returns the city and county. initView sets up the list and starts the request, and a tap
 * stores the province name and opens the city screen. onActivityResult joins the stored name with
 * the returned city and county names and gives all three to the caller with result code
 * Constants.REQUEST_CITY, then finishes. An empty list or a failed request hides the list and
 * shows the empty layout.
 */
package com.cm2.yunyin.ui_basic;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.ui_basic.SelectCityActivity.AddressIdName;
import com.cm2.yunyin.ui_basic.SelectCityActivity.SelectAddressBean;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择授课区域：省 -> 市(SelectCityActivity) -> 区县(SelectCountyActivity)
 * 结果码 Constants.REQUEST_CITY，带回省、市、区县名称
 */
public class SelectProvinceActivity extends BaseActivity {

    /**
     * Request code for the city screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CITY_COUNTY = 10010;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    /**
     * Starts empty so the adapter reports zero rows until data arrives; the success callback
     * replaces the reference with the server's list rather than copying into it.
     */
    private List<AddressIdName> list = new ArrayList<>();
    /**
     * Set on each tap just before the city screen opens and read when that screen returns; a later
     * tap overwrites it.
     */
    private String mProvinceName;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, SelectProvinceActivity.class);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.select_address_activity);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (FrameLayout) findViewById(R.id.empty_layout);
        mTitleBar.setTitle("省份");
        mTitleBar.setBack(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mAdapter is a field initializer, so it already exists when initView runs.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(0, dpToPx(1), 0xffebeced));

        // The request starts only after the views and adapter are ready, because its callbacks
        // touch both.
        getProvinceData();
    }

    /**
     * dp转换为像素
     */
    public int dpToPx(int dp) {
        // Scales by the screen density and truncates toward zero, so 1 dp at density 2.75 gives 2
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void getProvinceData() {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getAllProvince(), new OnGsonCompleteListener<SelectAddressBean>(getActivity()) {
            @Override
            public void onSuccessed(SelectAddressBean bean, String msg) {
                // A null list and an empty list are both treated as no data.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Swapping the reference is enough because the adapter reads this field on
                    // every call.
                    list = bean.getList();
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                mRecyclerView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompleted(SelectAddressBean bean, String msg) {
                super.onCompleted(bean, msg);
                // Closes the progress dialog opened in getProvinceData, after super has run.
                dismissProgressDialog();
            }
        });
    }

    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_address_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AddressIdName addressIdName = list.get(position);
            holder.mAddress.setText(addressIdName.getName());
            // The lambda captures this row's item, so each click opens the city screen for the
            // province that row shows.
            holder.mAddress.setOnClickListener(view -> {
                mProvinceName = addressIdName.getName();
                startActivityForResult(SelectCityActivity.createIntent(getActivity(), addressIdName.getId()), REQUEST_CITY_COUNTY);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10020 with a non-null Intent carries the city and county; any other
        // return, including back, leaves this screen open.
        if (REQUEST_CITY_COUNTY == requestCode && 10020 == resultCode && data != null) {
            //省市区回调给上一页
            Intent intent = new Intent();
            intent.putExtra(Constants.BASE_MESSAGE_WORKPROVINCE, mProvinceName);
            intent.putExtra(Constants.BASE_MESSAGE_WORKCITY, data.getStringExtra("CityName"));
            intent.putExtra(Constants.BASE_MESSAGE_WORKCOUNTY, data.getStringExtra("CountyName"));
            // The caller receives the province name saved at tap time together with the two names
            // read from the returned Intent.
            setResult(Constants.REQUEST_CITY, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            mAddress = itemView.findViewById(R.id.text_addresss);
        }
    }
}
