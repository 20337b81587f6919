/*
 * Drives the musician-side score home screen. initView builds a header (banner pager, search
 * entry, author labels for the newest scores, counts) above a one-column pull-to-refresh grid,
 * attaches the list adapter, sizes the banner and loads page 1. getData asks for pages of five. A
 * page-1 response rebuilds the banner, the newest-scores labels and the list, while later pages
 * append to the shared musicScoreListBeen. The page field is shared by the refresh callbacks and
 * the error handlers, which roll it back. A download-status listener, created in initView, is
 * registered in onViewCreated and removed in onDestroyView; it refreshes the list when a PDF
 * download completes.
 */
package com.cm2.yunyin.ui_musician.musicscore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreNewListBeansActivity;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreSerchActivity;
import com.cm2.yunyin.ui_musician.musicscore.adapter.MusicScoreFragmentListAdapter;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreBean;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreListBean;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreListResponse;
import com.cm2.yunyin.widget.LineBreakLayout;
import com.cm2.yunyin.widget.spanner.PhotoBean;
import com.cm2.yunyin.widget.spanner.SpannerClickListenerNew;
import com.cm2.yunyin.widget.spanner.SpannerViewPagerNew;
import com.handmark.pulltorefresh.library.HeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class MusicScoreFragment extends BaseFragment implements View.OnClickListener {

    PullToRefreshHeadGridView pull_refresh_list;
    /**
     * 1-based page number: pull-down resets it, pull-up increments it before the request, and
     * failures decrement it but never below 1.
     */
    int page = 1;
    HeadGridView mylistview;
    MusicScoreFragmentListAdapter musicScoreListAdapter;
    int type = 0;
    /**
     * Accumulates rows across pages; the adapter is handed this same list on every successful
     * load.
     */
    List<MusicScoreListBean> musicScoreListBeen = new ArrayList<MusicScoreListBean>();
    List<PhotoBean> list = new ArrayList<PhotoBean>();

    SpannerViewPagerNew pager;
    LinearLayout search_ed_ll;
    private LineBreakLayout lineBreakLayout;
    LinearLayout ll_musicscore_new_grid;
    TextView musicCount_all_txt, musicCount_newlist_txt;
    /**
     * Holds the newest scores from the last page-1 response that had any, and is passed whole to
     * the newest-list screen; it stays null until such a response arrives.
     */
    public List<MusicScoreBean> newestMusicList;
    /**
     * Registration in onViewCreated relies on this already being assigned by initView.
     */
    private OnFileDownloadStatusListener mDownloadStatusListener;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_fragment_concert);
    }

    @Override
    public void initView(View v) {
        // The header is inflated without a parent and added as a grid header view, so it scrolls
        // together with the score rows.
        View header = View.inflate(getActivity(), R.layout.m_headerview_musicscorenew, null);

        pager = ((SpannerViewPagerNew) header.findViewById(
                R.id.pager));
        pager.setOnClickItemListener(new SpannerClickListenerNew((BaseActivity)  getActivity(), (SpannerViewPagerNew) pager));

        search_ed_ll = (LinearLayout) header.findViewById(R.id.search_ed_ll);
        lineBreakLayout = (LineBreakLayout) header.findViewById(R.id.lineBreakLayout);
        lineBreakLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bnew=new Bundle();
                bnew.putSerializable("newestMusicList", (Serializable) newestMusicList);
                // position indexes the author labels built in getData (one per author group), not
                // newestMusicList itself.
                bnew.putSerializable("newestMusicList_position", position);
                UIManager.turnToAct(getActivity(), MusicScoreNewListBeansActivity.class, bnew);
            }
        });

        ll_musicscore_new_grid = (LinearLayout) header.findViewById(R.id.ll_musicscore_new_grid);
        musicCount_all_txt = (TextView) header.findViewById(R.id.musicCount_all_txt);
        musicCount_newlist_txt = (TextView) header.findViewById(R.id.musicCount_newlist_txt);
        ll_musicscore_new_grid.setOnClickListener(this);


        pull_refresh_list = (PullToRefreshHeadGridView) v.findViewById(R.id.pull_refresh_list);
        mylistview = pull_refresh_list.getRefreshableView();
        // One column makes the header grid behave like a plain list.
        pull_refresh_list.getRefreshableView().setNumColumns(1);
        mylistview.addHeaderView(header);

        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeadGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeadGridView> refreshView) {
                // Resetting to 1 makes getData clear the accumulated rows and rebuild the header
                // content.
                page = 1;
                getData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeadGridView> refreshView) {
                // The page is advanced before the request, so the error handlers must undo it on
                // failure.
                page++;
                getData(page);
            }
        });
        musicScoreListAdapter = new MusicScoreFragmentListAdapter(getActivity());
        mylistview.setAdapter(musicScoreListAdapter);
        // Runs after pager is found, because the height calculation reads the pager's inner view
        // pager.
        DynamicCalc();
        search_ed_ll.setOnClickListener(this);

        getData(page);


        mDownloadStatusListener =
                new OnFileDownloadStatusListener() {

                    @Override
                    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

                    }

                    @Override
                    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

                    }

                    @Override
                    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

                    }

                    @Override
                    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

                    }

                    @Override
                    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

                    }

                    @Override
                    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                        // A completion arriving while the host activity is finishing is ignored,
                        // so views that are being torn down are not touched.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Only URLs ending in "pdf" trigger a refresh, and the update is posted to
                        // the UI thread because adapter changes must happen there.
                        if (downloadFileInfo != null && downloadFileInfo.getUrl() != null && downloadFileInfo.getUrl().endsWith("pdf")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    musicScoreListAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                    }

                    @Override
                    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                    }
                };
    }


    public void DynamicCalc() {
        // banner height follows the screen width at a 34:15 ratio
        try {
            ViewGroup.LayoutParams parger_lp = pager.getSubViewPager().getLayoutParams();
            // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 34 = 31, then 31
            // * 15 = 465 pixels, slightly under the exact ratio.
            int parger_h = DensityUtil.getScreenWidth(getActivity()) / 34 * 15;
            parger_lp.height = parger_h;
            pager.getSubViewPager().setLayoutParams(parger_lp);
        } catch (Exception ex) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on return lets the rows reflect state that may have changed while another
        // screen was showing.
        musicScoreListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView so the listener does not outlive this
        // fragment's views.
        FileDownloader.registerDownloadStatusListener(mDownloadStatusListener);
    }

    @Override
    public void onDestroyView() {
        FileDownloader.unregisterDownloadStatusListener(mDownloadStatusListener);
        super.onDestroyView();
    }


    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_ed_ll:
                UIManager.turnToAct(getActivity(), MusicScoreSerchActivity.class);
                break;
            case R.id.ll_musicscore_new_grid:
                Bundle bnew=new Bundle();
                bnew.putSerializable("newestMusicList", (Serializable) newestMusicList);
                UIManager.turnToAct(getActivity(), MusicScoreNewListBeansActivity.class,bnew);
                break;
        }
    }

    void getData(final int index) {
        // Only a first-page load clears the score unread-dot flag and posts an event so the dot
        // indicators re-check.
        if (index == 1) {
            SharedPrefHelper_musican_unread_dot.getInstance().setShowYPDot(false);
            EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 1));
        }
        showProgressDialog();
        UserInfo u = softApplication.getUserInfo();
        // Asks for five items per page, and sends a null user id when no one is logged in.
        Request request = RequestMaker_M.getInstance().getMusicList(u == null ? null : u.id, index, 5, null);
        getNetWorkDate(request, new SubBaseParser(MusicScoreListResponse.class), new OnCompleteListener<MusicScoreListResponse>(getActivity()) {
            @Override
            public void onSuccessed(MusicScoreListResponse result, String resultString) {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                if (result != null) {
                    try {
                        // Stores the current time as the newest-seen mark that the unread-dot
                        // logic compares against.
                        long x = System.currentTimeMillis();
                        SharedPrefHelper_musican_unread_dot.getInstance().set_music_time_max_dot(x);
                    } catch (Exception ex) {
                    }


                    // Only page 1 replaces the banner, the newest-scores section and the
                    // accumulated list; later pages just append below.
                    if (index == 1) {
                        musicScoreListBeen.clear();
                        if (result.carouselList != null && result.carouselList.size() >= 1) {
                            pager.setVisibility(View.VISIBLE);
                            pager.setPostData(result.carouselList);
                        } else {
                            pager.setVisibility(View.GONE);
                        }





                        if (result.newestMusicList != null && result.newestMusicList.size() >= 1) {
                            newestMusicList=result.newestMusicList;
                            ll_musicscore_new_grid.setVisibility(View.VISIBLE);
                            musicCount_newlist_txt.setText("（共" + result.newestMusicList.size()+"首" + "）");
                            List<MusicScoreListBean> result_musicList = new ArrayList<MusicScoreListBean>();
                            List<String> labs = new ArrayList<String>();

                            try {
                                // LinkedHashMap keeps authors in first-seen order: authors A, B, A
                                // produce the labels "A(2首)", "B(1首)". A null author becomes its
                                // own key and shows as "null".
                                Map<String, List<MusicScoreBean>> delout = new LinkedHashMap<String, List<MusicScoreBean>>();
                                for (MusicScoreBean b : result.newestMusicList) {
                                    try {
                                        if (delout.containsKey(b.music_author)) {
                                            List<MusicScoreBean> bl = delout.get(b.music_author);
                                            bl.add(b);
                                            delout.put(b.music_author, bl);
                                        } else {
                                            List<MusicScoreBean> bl = new ArrayList<MusicScoreBean>();
                                            bl.add(b);
                                            delout.put(b.music_author, bl);
                                        }
                                    } catch (Exception e) {


                                    }

                                }
                                Set<String> x = delout.keySet();
                                result_musicList.clear();
                                for (String cour : x) {
                                    try {
                                        MusicScoreListBean bean = new MusicScoreListBean();
                                        // The count is stored as a string so it can be
                                        // concatenated into the label directly.
                                        bean.musicAuthorCount = "" + delout.get(cour).size();
                                        bean.musicAuthor = cour;
                                        bean.pageList = delout.get(cour);
                                        labs.add(bean.musicAuthor + "(" + bean.musicAuthorCount + "首)");
                                        result_musicList.add(bean);
                                    } catch (Exception e) {

                                    }
                                }
                            } catch (Exception e) {

                            }

                            // Labels are set in the map's key order, and that order defines the
                            // positions the label click handler passes on.
                            lineBreakLayout.setLables(labs, false);
                        } else {
                            ll_musicscore_new_grid.setVisibility(View.GONE);
                        }





                    }
                    // On later pages this appends to the rows already loaded; on page 1 it fills
                    // the list that was just cleared.
                    if (result.musicList != null) {
                        musicScoreListBeen.addAll(result.musicList);
                    }
                    // The total-count text changes only when the server sends a non-empty count;
                    // otherwise the earlier text stays.
                    if (!TextUtils.isEmpty(result.musicCount)) {
                        musicCount_all_txt.setText("（共" + result.musicCount + "首）");
                    }
                    musicScoreListAdapter.setList(musicScoreListBeen);
                    musicScoreListAdapter.notifyDataSetChanged();
                    // Pull-up is enabled only when a full page of five arrived. For example, three
                    // items mean the end was reached, so only pull-down remains.
                    if (result.musicList != null && result.musicList.size() >= 5) {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else {
                    showToast("加载失败");
                }
            }

            @Override
            public void onCodeError(MusicScoreListResponse result) {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                // Undoes the increment from pull-up: a failure on page 3 returns to 2, and a
                // failure on page 1 stays at 1.
                page--;
                if (page <= 1) {
                    page = 1;
                }
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();
                // Same rollback as the code-error path, so the next pull-up asks for the failed
                // page again.
                page--;
                if (page <= 1) {
                    page = 1;
                }
                super.onPostFail();
            }
        });
    }


}
