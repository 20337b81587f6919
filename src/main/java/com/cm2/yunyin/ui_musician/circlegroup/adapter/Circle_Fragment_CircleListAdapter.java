/*
 * Binds each post of a social feed into a list row: avatar and name, relative time, link-formatted
 * text, a delete button on the viewer's own posts, praise and comment lists, and a media area
 * picked by the post type (voice, images, video or forwarded images). The adapter doesn't act on
 * deletes, praises or comments itself; it passes them to the CirclePresenter set through
 * setCirclePresenter, and while none is set those actions do nothing. The viewer's id and name are
 * read from the application's user info in the constructor and again in setDatas, and drive the
 * delete button, own-comment handling and the praise toggle. Layout, colours and where profile
 * taps lead depend on the application's login type: type 1 uses one layout with alternating row
 * backgrounds and opens PersonCircleHomeActivity, any other type uses a second layout and opens
 * TeacherDetailAct.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.UrlUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.ImagePagerActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PersonCircleHomeActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_CommentListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CircleList_PraiseListBean;
import com.cm2.yunyin.ui_musician.circlegroup.widget.ActionItem;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CirclePresenter;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentConfig;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentDialog;
import com.cm2.yunyin.ui_musician.circlegroup.widget.CommentListView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.MultiImageView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.PraiseListView;
import com.cm2.yunyin.ui_musician.circlegroup.widget.SnsPopupWindow;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：公用朋友圈列表适配器
 */
public class Circle_Fragment_CircleListAdapter extends BaseAdapter{

	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVED = 1;
	private static final int STATE_DEACTIVED = 2;

	private int videoState = STATE_IDLE;

	private Context context;

	private String myuserID;

	private String myNick;

	int curPlayIndex =-1;

	/**
	 * Backing list for the rows; setDatas stores the caller's list reference and may set it to
	 * null, which getCount treats as zero rows.
	 */
	protected List<CircleListBean> datas = new ArrayList<>();

	public static final int TYPE_HEAD = 0;//头部布局

	UserInfo user_me;

	public Circle_Fragment_CircleListAdapter(Context context) {
		super();
		this.context = context;
		user_me = SoftApplication.softApplication.getUserInfo();

		// Null when no user info is available; a null id hides every delete button and treats no
		// comment as the viewer's own.
		myuserID = user_me == null?null:user_me.id;

		myNick = user_me == null?null:user_me.name;

	}

	/**
	 * Returns the live backing list, creating an empty one if it was set to null, so a caller can
	 * append to it and then notify the adapter.
	 */
	public List<CircleListBean> getDatas() {
		if(datas==null){
			datas = new ArrayList<>();
		}
		return datas;
	}

	/**
	 * Reloads the viewer identity along with the data, so a user change between loads is picked up
	 * by the next bind.
	 */
	public void setDatas(List<CircleListBean> datas) {
		this.datas = datas;
		user_me = SoftApplication.softApplication.getUserInfo();

		myuserID = user_me == null?null:user_me.id;

		myNick = user_me == null?null:user_me.name;
	}

	private CirclePresenter presenter;
	/**
	 * The presenter receives the delete, praise and comment actions; each call site checks it for
	 * null, except that CommentDialog is handed it as is.
	 */
	public void setCirclePresenter(CirclePresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public int getCount() {
		return datas == null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Maps the post's type string to a row type, with a swap: "1" voice gives 1, "2" video gives
	 * 3, "3" images gives 2, "4" forward gives 4. Any other string gives 0, and so does a null
	 * type, whose NullPointerException is caught here; getView's media switch has no case for 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int rowType = 0;
		CircleListBean data = datas.get(position);
		try {
			if ((data.type).equals("1")) {// 语音
				rowType = 1;
			} else if ((data.type).equals("2")) {// 视频
				rowType = 3;
			} else if ((data.type).equals("3")) {// 多图
				rowType = 2;
			} else if ((data.type).equals("4")) {// 转发
				rowType = 4;
			}
		} catch (Exception e) {
		}
		return rowType;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// The view type reaches CircleViewHolder only when a view is first inflated; a recycled
		// view keeps the holder stored in its tag.
		int itemViewType = getItemViewType(position);
		CircleViewHolder holder;
		if (view == null) {
			if(SoftApplication.softApplication.getLoginType()==1){
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.m_circle_fragment_adapter_circlelist_item, viewGroup, false);
			}else{
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.m_circle_fragment_adapter_circlelist_item_user, viewGroup, false);
			}
			holder = new CircleViewHolder(view, itemViewType);
			view.setTag(holder);
		} else {
			holder = (CircleViewHolder) view.getTag();
		}
		if(SoftApplication.softApplication.getLoginType()==1){
			// Rows alternate shades by parity, e.g. position 4 gives 4 % 2 = 0 and the base
			// colour, position 5 the deeper one.
			if(position%2 == 0){
				holder.circle_adapter_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.m_allpage_bg_color) );
			}else {
				holder.circle_adapter_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.m_allpage_bg_color_deeper_ll) );
			}
		}


		final CircleListBean circleItem = datas.get(position);
		final String userName = circleItem.user_name == null?"":circleItem.user_name;
		final String text_content = circleItem.text_content;
		String add_time = circleItem.add_time;

		// Held in finals so the listeners made below index into the same lists this row's views
		// were given.
		final List<CircleList_PraiseListBean> favortDatas = circleItem.praiseList;
		final List<CircleList_CommentListBean> commentsDatas = circleItem.commentList;

		final boolean hasFavort = circleItem.hasFavort();//有点赞
		final boolean hasComment = circleItem.hasComment();//有评论

		//头像
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(circleItem.user_avatar == null?"":circleItem.user_avatar , holder.headIv);
		holder.nameTv.setText(userName);
		// The destination is chosen by login type when the tap happens, not when the row is bound;
		// the name label below repeats the same logic.
		holder.headIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(SoftApplication.softApplication.getLoginType()==1){
					Bundle bundle = new Bundle();
					bundle.putString("friendID", circleItem.user_id);
					bundle.putString("friendName", circleItem.user_name);
					UIManager.turnToAct(context, PersonCircleHomeActivity.class, bundle);
				}else {
					TeacherBean bean = new TeacherBean();
					bean.user_id = circleItem.user_id;
					bean.teacher_name = circleItem.teacher_name;
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean",bean);
					UIManager.turnToAct(context, TeacherDetailAct.class, bundle);

				}
			}
		});
		holder.nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(SoftApplication.softApplication.getLoginType()==1){
					Bundle bundle = new Bundle();
					bundle.putString("friendID", circleItem.user_id);
					bundle.putString("friendName", circleItem.user_name);
					UIManager.turnToAct(context, PersonCircleHomeActivity.class, bundle);
				}else {
					TeacherBean bean = new TeacherBean();
					bean.user_id = circleItem.user_id;
					bean.teacher_name = circleItem.teacher_name;
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean",bean);
					UIManager.turnToAct(context, TeacherDetailAct.class, bundle);

				}
			}
		});

		//发表时间
		holder.timeTv.setText(CommonUtil.castFreshTime(add_time));

		// 正文
		if (!TextUtils.isEmpty(text_content)){
			holder.contentTv.setVisibility(View.VISIBLE);
			if(SoftApplication.softApplication.getLoginType()==1){
				// Login type 1 formats links in the blue text colour with mode 1, other types in
				// orange-red with mode 2.
				holder.contentTv.setText(UrlUtils.formatUrlString(text_content,context.getResources().getColor(R.color.m_all_blue_tv_color),1));//设置正文,  含超链
			}else {
				holder.contentTv.setText(UrlUtils.formatUrlString(text_content,context.getResources().getColor(R.color.u_orange_red),2));//设置正文,  含超链
			}

		}else {
			holder.contentTv.setVisibility(View.GONE);
		}


		// 删除按钮仅对自己发布的内容可见
		if(myuserID != null && circleItem.user_id != null && circleItem.user_id.equals(myuserID)){
			holder.deleteBtn.setVisibility(View.VISIBLE);
		}else{
			holder.deleteBtn.setVisibility(View.GONE);
		}

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; deleteCircle runs only on the positive button and
				// only with a presenter set, and the dialog is dismissed on either button.
				CustomDialog.Builder builder = new CustomDialog.Builder(
						context);
				builder.setMessage("您确定要删除吗？");
				builder.setTitle("");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								if( presenter != null){
									presenter.deleteCircle(circleItem);
								}
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				builder.create(true).show();
			}
		});

		//评论/点赞
		if (hasFavort || hasComment) {
			// 有数据
			if (hasFavort) {// 如果有赞
				final PraiseListView praiseListView = holder.praiseListView;
				// Inside this listener, position is the index of the tapped praiser in
				// favortDatas, not the row position.
				praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
					@Override
					public void onClick(int position) {

						//赞人名字
						String friendName = favortDatas.get(position).user_name;
						String teacher_name = favortDatas.get(position).teacher_name;
						//赞人ID
						String userId = favortDatas.get(position).user_id;
						if(SoftApplication.softApplication.getLoginType()==1){
							Bundle bundle = new Bundle();
							bundle.putString("friendID", userId);
							bundle.putString("friendName", friendName);
							UIManager.turnToAct(context, PersonCircleHomeActivity.class, bundle);
						}else {
							TeacherBean bean = new TeacherBean();
							bean.user_id = userId;
							bean.teacher_name = teacher_name;
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean",bean);
							UIManager.turnToAct(context, TeacherDetailAct.class, bundle);

						}
					}
				});
				praiseListView.setDatas(favortDatas);
				praiseListView.setVisibility(View.VISIBLE);
			} else {
				holder.praiseListView.setVisibility(View.GONE);
			}

			if (hasComment) {// 如果有评论
				CommentListView commentList = holder.commentList;
				commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
					@Override
					public void onItemClick(int commentPosition) {
						CircleList_CommentListBean comment = commentsDatas.get(commentPosition);
						if(SoftApplication.softApplication.getLoginType()==1){
							// Login type 1 only: tapping one's own comment opens CommentDialog
							// with the row position, while tapping another user's comment builds a
							// REPLY config carrying the row position, comment index, reply target
							// and ids. Under other login types a tap does nothing.
							if (myuserID != null && comment.user_id != null && (comment.user_id).equals(myuserID)) {// 复制或删除自己的评论
								CommentDialog dialog = new CommentDialog(context,presenter,comment,position);
								dialog.show();
							} else {//回复别人的评论

								if(presenter!=null){
									CommentConfig config = new CommentConfig();
									config.circlePosition = position;
									config.commentPosition = commentPosition;
									config.commentType = CommentConfig.Type.REPLY;
									config.replyUser = comment.user_name;
									config.replyUser_Teacher = comment.teacher_name;
									config.replyUserId = comment.user_id;

									config.circle_id = comment.cf_id;
									config.circle_comment_id = comment.id;
									presenter.showEditTextBody(config);
								}
							}

						}
					}

				});
				commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
					@Override
					public void onItemLongClick(int commentPosition) {
						// A long press opens CommentDialog for any comment under any login type.
						CircleList_CommentListBean comment = commentsDatas.get(commentPosition);
						CommentDialog dialog = new CommentDialog(context,presenter,comment,position);
						dialog.show();
					}
				});
				commentList.setDatas(commentsDatas);
				commentList.setVisibility(View.VISIBLE);
			} else {
				holder.commentList.setVisibility(View.GONE);
			}

			holder.digCommentBody.setVisibility(View.VISIBLE);
		} else {
			holder.digCommentBody.setVisibility(View.GONE);
		}

		// 点赞、评论列表之间的分隔线
		holder.digLine.setVisibility(hasFavort && hasComment?View.VISIBLE:View.GONE);


		// The popup belongs to the holder and is reused by every row bound to this view, so its
		// first item's title and its listener are reset on each bind.
		final SnsPopupWindow snsPopupWindow =  holder.snsPopupWindow;

		// Its result picks the first item's title: "取消" when true, "赞" otherwise.
		// PopupItemClickListener reads that title back to choose between adding and deleting a
		// praise, so the two strings must match there.
		final boolean isFavort = circleItem.getCurUserFavortId(myuserID);//是否点过赞
		String tempstr = null;
		if(isFavort){
			tempstr = "取消";
		}else{
			tempstr = "赞";
		}

		((ActionItem)snsPopupWindow.getmActionItems().get(0)).mTitle = tempstr;
		snsPopupWindow.update();
		snsPopupWindow.setmItemClickListener(new PopupItemClickListener(position, circleItem));

		holder.snsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snsPopupWindow.showPopupWindow(view);
			}
		});

		//信息类型 1语音 2视频 3多图 4转发
		switch (itemViewType){

			//语音
			case 1:
				//视频区
				holder.videoView_rl.setVisibility(View.GONE);
				//多图区
				holder.rl_image.setVisibility(View.GONE);
				//语音文件
				holder.voiceLyout.setVisibility(View.VISIBLE);
				// A null total time shows "0''"; otherwise the value gets the seconds mark
				// appended, e.g. "12" becomes "12''".
				holder.voiceTimesTv.setText(circleItem.sound_totaltime==null?"0''":circleItem.sound_totaltime + "''");
				// Casts context to Activity, so for voice posts the adapter must have been built
				// with an Activity context or a ClassCastException is thrown here.
				holder.voiceLyout.setOnClickListener(new VoicePlayClickListener(holder.voiceLyout, (Activity) context,  circleItem.sound_recording , true));

				break;

			//多图
			case 2:
				//视频区
				holder.videoView_rl.setVisibility(View.GONE);
				//多图区
				holder.rl_image.setVisibility(View.VISIBLE);
				//语音文件
				holder.voiceLyout.setVisibility(View.GONE);

				final List<String> photos = circleItem.getPhotos();
				// With no photos the whole image area is hidden even though this branch first made
				// it visible.
				if(photos!=null && photos.size()>0){
					holder.rl_image.setVisibility(View.VISIBLE);
					holder.multiImageView.setVisibility(View.VISIBLE);
					holder.multiImageView.setList(photos, false);
					holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// The tapped image's measured size goes to the pager along with the
							// full photo list and the tapped index.
							ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
							ImagePagerActivity.startImagePagerActivity(context, photos, position, imageSize);
						}
					});
				}else{
					holder.multiImageView.setVisibility(View.GONE);
					holder.rl_image.setVisibility(View.GONE);
				}
				break;

			//视频
			case 3:
				//视频区
				holder.videoView_rl.setVisibility(View.VISIBLE);
				//多图区
				holder.rl_image.setVisibility(View.GONE);
				//语音文件
				holder.voiceLyout.setVisibility(View.GONE);

				// With no video path the video area is hidden and no play listener is attached in
				// this pass.
				if(!TextUtils.isEmpty(circleItem.video_recording)){
					holder.videoView_rl.setVisibility(View.VISIBLE);
					SoftApplication.softApplication.loadImg_m_UrlByImgLoader_CircleVideo(circleItem.video_image == null?"":circleItem.video_image,holder.videoView);

					holder.videoView_rl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The player gets the video path in the "path" extra.
							context.startActivity( new Intent(context, VideoPlayerActivity.class).putExtra("path",  circleItem.video_recording)  );
						}
					});
				}else{
					SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ConcertImg( "" ,  holder.videoView);
					holder.videoView_rl.setVisibility(View.GONE);
				}
				break;

			//转发----多图
			case 4:
				//视频区
				holder.videoView_rl.setVisibility(View.GONE);
				//多图区
				holder.rl_image.setVisibility(View.VISIBLE);
				//语音文件
				holder.voiceLyout.setVisibility(View.GONE);

				final List<String> photos1 = circleItem.getPhotos();
				if(photos1!=null && photos1.size()>0){
					holder.rl_image.setVisibility(View.VISIBLE);
					holder.multiImageView.setVisibility(View.VISIBLE);
					// Same flow as the image case, but setList is given true instead of false.
					holder.multiImageView.setList(photos1, true);
					holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
							ImagePagerActivity.startImagePagerActivity(context, photos1, position, imageSize);
						}
					});
				}else{
					holder.multiImageView.setVisibility(View.GONE);
					holder.rl_image.setVisibility(View.GONE);
				}
				break;
		}
		return view;
	}

	/**
	 * Created anew on every bind with the row's position and post, so mLasttime starts at zero for
	 * each bound row.
	 */
	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
		//防止连续点击的时间
		private long mLasttime =0;

		private CircleListBean mCircleItem;
		private int mCirclePosition;
		public PopupItemClickListener(int circlePosition, CircleListBean circleItem) {
			this.mCirclePosition = circlePosition;
			this.mCircleItem = circleItem;
		}

		@Override
		public void onItemClick(ActionItem actionitem, int position) {
			switch (position) {
				case 0: // 赞
					// Ignores a praise tap within 700 ms of the last accepted one, e.g. taps at
					// 1000 ms and 1500 ms differ by 500, so the second is dropped; only item 0 has
					// this guard.
					if( System.currentTimeMillis() - mLasttime < 700){
						return;
					}
					mLasttime = System.currentTimeMillis();
					if(presenter!=null){
						// The title set in getView decides the action: "赞" adds a praise, any
						// other title deletes it.
						if ("赞".equals(actionitem.mTitle.toString())) {
							presenter.addFavort(mCircleItem, mCirclePosition);
						} else {
							presenter.deleteFavort(mCircleItem, mCirclePosition);
						}
					}
					break;
				case 1: // 评论
					if(presenter!=null){
						CommentConfig config = new CommentConfig();
						config.circlePosition = mCirclePosition;
						// A PUBLIC comment targets the post itself, so only the post id and row
						// position are set, with no comment index or reply user.
						config.commentType = CommentConfig.Type.PUBLIC;
						config.circle_id = mCircleItem.id;
						presenter.showEditTextBody(config);
					}
					break;
			}
		}
	}
}
