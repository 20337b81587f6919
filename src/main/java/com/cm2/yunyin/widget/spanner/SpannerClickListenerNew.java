/*
 * Dispatches taps on SpannerViewPagerNew items by the clicked PhotoBean's position string. It
 * follows the same routing as the older listener, with these differences: code "1" opens an HTML
 * content screen when the bean has html_info and otherwise falls back to the concert lookup, and
 * codes "31" and "32" open content or news screens. Concert and score lookups show the activity's
 * progress dialog, and each of their callbacks closes it. The lookup chooses the player mode from
 * the concert status.
 */
package com.cm2.yunyin.widget.spanner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.M_News_DetailsActivity;
import com.cm2.yunyin.newactivity.M_zb_infoActivity;
import com.cm2.yunyin.ui_musician.concert.activity.ConcertPersonDetailsActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreDetailViewWatchActivity;
import com.cm2.yunyin.ui_musician.musicscore.bean.MusicScoreDetailInfoResponse;
import com.cm2.yunyin.ui_musician.recruitment.activity.RecruitmentDetail_WebviewActivity;
import com.letv.sdk.player.utils.PlayerControllerHelper;

/**
 * 轮播监听
 *
 */
public class SpannerClickListenerNew implements SpannerViewPagerNew.OnClickItemListener {
	/**
	 * Host activity used for dialogs, toasts, network calls, startActivity and as the
	 * OnCompleteListener argument.
	 */
	BaseActivity context;
    /**
     * Supplies the bean list that the click index is looked up in.
     */
    SpannerViewPagerNew pager;
	public SpannerClickListenerNew(BaseActivity ct, SpannerViewPagerNew pager) {
		context=ct;
		this.pager=pager;
	}

	@Override
	public void onClickItem(int index) {
		PhotoBean bean=null;
		try {
			// An out-of-range index or any other exception leaves bean null, and the tap is
			// ignored.
			bean=pager.getmPhotoBeans().get(index);
		} catch (Exception e) {
		}
		// Only the "7" branch fills and sends this bundle.
		Bundle bundle = new Bundle();
		if(bean!=null){
			if(bean.position!=null){
				if(bean.position.equals("1")){

					// startActivity returns at once, so the dialog shown here closes almost
					// immediately on both paths.
					context.showProgressDialog();

					// A non-empty html_info is shown directly. A null or empty value falls back to
					// the concert lookup by source_id, which shows its own dialog after this one
					// is closed.
					if (bean.html_info!=null&&!"".equals(bean.html_info)) {
						Intent intent=new Intent(context ,M_zb_infoActivity.class);
						intent.putExtra("content", bean.html_info);
						// A null carousel_link is sent as "", so the extra is never null.
						intent.putExtra("carousel_link", bean.carousel_link==null?"":bean.carousel_link);
						// new_type is a String here ("1", and "3" in the "31" branch) but an int
						// in the news branch of "32"; each target screen reads its own type.
						intent.putExtra("new_type", "1");
						intent.putExtra("new_id", bean.id);
						intent.putExtra("new_name", bean.carousel_title);
						context.startActivity(intent);
						context.dismissProgressDialog();
					}else{
						context.dismissProgressDialog();
						getData_posiotion1(bean.source_id);
					}
				} else if (bean.position.equals("9")) {
					Bundle b = new Bundle();
					// Uses the bean id, not source_id.
					b.putString("promotionId", bean.id);
					UIManager.turnToAct(context, ConcertPersonDetailsActivity.class,b);
				} else if (bean.position.equals("2")) {
					getData_posiotion2(bean.source_id);
				} else if (bean.position.equals("3")) {
				} else if (bean.position.equals("4")) {
					Bundle b = new Bundle();
					b.putString("id", bean.source_id);
					b.putString("name", bean.carousel_title);
					b.putString("image", bean.carousel_image);
					ActivitySkipUtil.skip(context, RecruitmentDetail_WebviewActivity.class, b);
				} else if (bean.position.equals("5") || bean.position.equals("6")) {
				}else if("7".equals(bean.position)){
                    // Bean id appended to the configured path, so id "15" yields the path followed
                    // by "15".
                    bundle.putString("url", Constants.LunBoTuDetail_Path+bean.id);
                    bundle.putInt("from", 0);
                    // Title and image fall back to "" so both extras are always present.
                    if(StringUtil.isNotNull(bean.carousel_title)){
                        bundle.putString("activity_name",bean.carousel_title);
                    }else{
                        bundle.putString("activity_name","");
                    }
                    if(StringUtil.isNotNull(bean.carousel_image)){
                        bundle.putString("activity_pic",bean.carousel_image);
                    }else{
                        bundle.putString("activity_pic","");
                    }
                    UIManager.turnToAct(context, M_MyWebViewActivity.class,bundle);
				}else if("8".equals(bean.position)){
					// Code "8" always uses the concert lookup, without checking html_info.
					getData_posiotion1(bean.source_id);
				}
				else if (bean.position.equals("31")) {

				 context.showProgressDialog();

					Intent intent=new Intent(context ,M_zb_infoActivity.class);
					// Unlike code "1", this branch does not check html_info, so a null value is
					// passed as the content extra.
					intent.putExtra("content", bean.html_info);
					intent.putExtra("carousel_link", bean.carousel_link==null?"":bean.carousel_link);
					intent.putExtra("new_type", "3");
					intent.putExtra("new_id", bean.id);
					intent.putExtra("new_name", bean.carousel_title);
					context.startActivity(intent);
					context.dismissProgressDialog();
				}
				else if (bean.position.equals("32")) {

					context.showProgressDialog();
					
				     // Only the exact string "false" opens the news detail screen; any other
				     // value, null included, opens the content screen.
				     if("false".equals(bean.by_custom)){
				    	Intent intent=new Intent(context ,M_News_DetailsActivity.class);
						intent.putExtra("new_type", 1);
						// source_id must hold a decimal integer, for example "42" gives 42,
						// because Integer.parseInt throws on anything else and nothing catches it
						// here.
						intent.putExtra("new_id", Integer.parseInt(bean.source_id));
						context.startActivity(intent);
				    }else{
				    	context.showProgressDialog();
						Intent intent=new Intent(context ,M_zb_infoActivity.class);
						intent.putExtra("carousel_link", bean.carousel_link==null?"":bean.carousel_link);
						intent.putExtra("content", bean.html_info);
						intent.putExtra("new_type", "1");
						intent.putExtra("new_id", bean.id);
						intent.putExtra("new_name", bean.carousel_title);
						context.startActivity(intent);
				    }
					// Closes the dialog whichever screen was opened.
					context.dismissProgressDialog();
				}
			}
		}
	}




	/**
	 * Rejects an empty concert id and an offline device, then requests concert details with the
	 * current user's id, or null when logged out, and branches on concert_status in the callback.
	 */
	void getData_posiotion1(String concertId){
		if(concertId == null || concertId.equals("")){
			context.showToast("参数异常，请返回重试");
			return;
		}
		if (!NetUtil.isNetAvailable(context)) {
			ToastUtils.showToast(context, "网络异常");
			return;
		}
		// Shown only after both guards pass, so an early return leaves no dialog open.
		context.showProgressDialog();

		UserInfo u = SoftApplication.softApplication.getUserInfo();
		Request request =RequestMaker_M.getInstance().getConcertListDetail(u==null?null:u.id, concertId, false);
		context.getNetWorkDate(request, new SubBaseParser<ConcertListDetailResponse>(ConcertListDetailResponse.class), new OnCompleteListener<ConcertListDetailResponse>(context) {

			@Override
			public void onSuccessed(ConcertListDetailResponse result, String resultString) {
				// Every outcome of a parsed response closes the dialog first.
				context.dismissProgressDialog();
				if (result != null) {
					if(result.concertDetail==null){
						context.showToast("加载失败");
					}else{
						// A null or unknown status results in no action.
						if(result.concertDetail.concert_status != null){
							Bundle b = new Bundle();
							b.putString("concertId", result.concertDetail.id);
							b.putString("user_id", result.concertDetail.user_id);

							// Statuses "0" and "1" behave the same. With a non-empty title and
							// activity_id, they start the player in live mode with no replay link.
							if(result.concertDetail.concert_status.equals("0")){
								if(StringUtil.isNotNull(result.concertDetail.concert_title)
										&&StringUtil.isNotNull(result.concertDetail.activity_id)){

									try {
										// The orientation flag is true only when
										// landscape_portrait is 2; for example, 1 gives false.
										// Launch exceptions are swallowed.
										UIManager.startLeCloudMobileLive(context, concertId,result.concertDetail.concert_title,result.concertDetail.activity_id,result.concertDetail.landscape_portrait == 2,false,result.concertDetail.pre_concert_link,null);
										PlayerControllerHelper.setPlayerLive(true);
									} catch (Exception e) {
									}

								}else{
									// Shown when the title or the activity_id is empty.
									Toast.makeText(context, "直播id为空", Toast.LENGTH_SHORT).show();
								}
							}else if(result.concertDetail.concert_status.equals("1")){
								if(StringUtil.isNotNull(result.concertDetail.concert_title)
										&&StringUtil.isNotNull(result.concertDetail.activity_id)){

									try {
										UIManager.startLeCloudMobileLive(context, concertId,result.concertDetail.concert_title,result.concertDetail.activity_id,result.concertDetail.landscape_portrait == 2,false,result.concertDetail.pre_concert_link,null);
										PlayerControllerHelper.setPlayerLive(true);
									} catch (Exception e) {
									}
								}else{
									Toast.makeText(context, "直播id为空", Toast.LENGTH_SHORT).show();
								}
							}else if(result.concertDetail.concert_status.equals("2")){
								// Status "2" starts replay with concert_link and no title or id
								// check, then marks the player not live.
								b.putBoolean("isVertical", result.concertDetail.landscape_portrait == 2);

								try {
                                    UIManager.startLeCloudMobileLive(context, concertId,result.concertDetail.concert_title,result.concertDetail.activity_id,result.concertDetail.landscape_portrait == 2,true,result.concertDetail.pre_concert_link,result.concertDetail.concert_link);
									PlayerControllerHelper.setPlayerLive(false);
								} catch (Exception e) {
								}
							}
						}
					}
				} else {
					context.showToast("加载失败");
				}
			}

			@Override
			public void onCodeError(ConcertListDetailResponse result) {
				// Closes the dialog before the base listener handles an error code; onPostFail
				// below does the same for a failed post.
				context.dismissProgressDialog();
				super.onCodeError(result);
			}

			@Override
			public void onPostFail() {
				context.dismissProgressDialog();
				super.onPostFail();
			}
		});

	}

	/**
	 * Fetches one score record by id and opens the PDF viewer. There is no network check before
	 * the dialog.
	 */
	void getData_posiotion2(String bookid){
		if(bookid == null || bookid.equals("")){
			context.showToast("参数异常，请返回重试");
			return;
		}
		context.showProgressDialog();
		UserInfo u = SoftApplication.softApplication.getUserInfo();
		Request request =RequestMaker_M.getInstance().getRecruitDetail_info(u==null?null:u.id, bookid);
		context.getNetWorkDate(request, new SubBaseParser<MusicScoreDetailInfoResponse>(MusicScoreDetailInfoResponse.class), new OnCompleteListener<MusicScoreDetailInfoResponse>(context) {

			@Override
			public void onSuccessed(MusicScoreDetailInfoResponse result, String resultString) {
				// Closed before any result handling, so each toast or navigation below runs
				// without it.
				context.dismissProgressDialog();
				if (result != null) {
					if(result.musicDetail==null){
						context.showToast("加载失败");
					}else{
						// Only a null link is rejected; an empty one still reaches the viewer.
						if(result.musicDetail.link_pdf == null){
							ToastUtils.showToast(context, "乐谱异常");
						}else{
							// 进入乐谱查看界面
							Bundle b = new Bundle();
							b.putString("link_pdf",result.musicDetail.link_pdf);
							// The full record goes along as a Serializable extra, with the link
							// beside it.
							b.putSerializable("bean",result.musicDetail);
							ActivitySkipUtil.skip(context, MusicScoreDetailViewWatchActivity.class, b);
						}
					}
				} else {
					context.showToast("加载失败");
				}
			}

			@Override
			public void onCodeError(MusicScoreDetailInfoResponse result) {
				context.dismissProgressDialog();
				super.onCodeError(result);
			}

			@Override
			public void onPostFail() {
				context.dismissProgressDialog();
				super.onPostFail();
			}
		});
	}
}
