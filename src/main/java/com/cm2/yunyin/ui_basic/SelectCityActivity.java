/*
 * Middle step of a province, city and county picker. Given a province id from its launch intent,
 * it loads that province's cities and lists their names. Tapping a city stores its id and name,
 * then opens SelectCountyActivity with request code 10010. When that screen answers with result
 * code 10020, this screen combines the stored city with the returned county into one result, also
 * with code 10020, and finishes. A back press from the county screen leaves this screen open.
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
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.widget.TitleBar;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyLayout;
    /**
     * Read from the "ProvinceId" extra set by createIntent. It must be set before getCityData
     * builds the request.
     */
    private String mProvinceId ;
    /**
     * The tapped city is kept in these fields because its id and name are needed later, when the
     * county result arrives in onActivityResult.
     */
    private String mCityId;
    /**
     * Starts empty so getItemCount returns 0 before data arrives. It is replaced, not filled, when
     * the response succeeds.
     */
    private List<AddressIdName> list = new ArrayList<>();
    private String mCityName;

    /**
     * Builds the launch intent. The key "ProvinceId" must match the one read in setContentLayout.
     */
    public static Intent createIntent(Activity activity, String provinceId){
        Intent intent = new Intent(activity,SelectCityActivity.class);
        intent.putExtra("ProvinceId",provinceId);
        return intent;
    }
    @Override
    public void setContentLayout() {
        mProvinceId = getIntent().getStringExtra("ProvinceId");
        setContentView(R.layout.select_address_activity);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (FrameLayout) findViewById(R.id.empty_layout);
        mTitleBar.setTitle("城市");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mAdapter is a field initializer, so it already exists when initView runs.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The divider size is 1 dp converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(0,dpToPx(1),0xffebeced));

        getCityData();
    }

    /**
     * dp转换为像素
     */
    public int dpToPx(int dp){
        // applyDimension multiplies dp by the display density and the cast drops the fraction. For
        // example, 1 dp at density 2.75 gives 2.75 and then 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
    }

    private void getCityData(){
        // This dialog is closed in onCompleted, not in onSuccessed.
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getCityByProvinceId(mProvinceId), new OnGsonCompleteListener<SelectAddressBean>(getActivity()) {
            @Override
            public void onSuccessed(SelectAddressBean bean, String msg) {
                // A non-empty list replaces the field, then the adapter is told to redraw. An
                // empty list hides the recycler and shows the empty layout.
                if (bean.getList().size()>0){
                    list=bean.getList();
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted(SelectAddressBean bean, String msg) {
                // dismissProgressDialog sits here so the dialog closes through onCompleted as well
                // as after onSuccessed.
                super.onCompleted(bean, msg);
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
            holder.mAddress.setOnClickListener(view -> {
                mCityId = addressIdName.getId();
                mCityName = addressIdName.getName();
                // Request code 10010 is the one onActivityResult checks to recognise the county
                // screen's answer.
                startActivityForResult(SelectCountyActivity.createIntent(getActivity(),addressIdName.getId()),10010);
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
        // Acts only on the county screen's 10020 code. A back press there gives RESULT_CANCELED
        // (0), so this screen stays open for another choice.
        if (10010 == requestCode && 10020 == resultCode){
            //城市回调
            Intent intent = new Intent();
            intent.putExtra("CityId",mCityId);
            intent.putExtra("CityName",mCityName);

            // County id and name are copied from the county screen's intent under the same keys.
            intent.putExtra("CountyId",data.getStringExtra("CountyId"));
            intent.putExtra("CountyName",data.getStringExtra("CountyName"));
            // The same 10020 code is passed on upward, so the caller can test it the same way this
            // screen tests the county screen.
            setResult(10020,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {}

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            mAddress = itemView.findViewById(R.id.text_addresss);
        }
    }

    /**
     * Response body for the city request. list holds one AddressIdName per city.
     */
    public static class SelectAddressBean extends BaseResponse {

        @Expose
        private List<AddressIdName> list;

        public List<AddressIdName> getList() {
            return list;
        }

        public void setList(List<AddressIdName> list) {
            this.list = list;
        }

    }

    /**
     * One city entry: id is sent to the county screen, name is shown and returned, and provinceId
     * is not read in this screen.
     */
    public static class AddressIdName {
        @Expose
        private String id;
        @Expose
        private String name;
        @Expose
        private String provinceId;

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
