package com.cm2.yunyin.ui_musician.concert.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ConcertListNumsRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.concert.activity.CommentActivity;
import com.cm2.yunyin.ui_musician.concert.adapter.CommentAdapter;
import com.cm2.yunyin.ui_musician.concert.bean.CommentBean;
import com.cm2.yunyin.ui_musician.concert.response.CommentResponse;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CustomDialog;
import com.easemob.chatuis.adapter.ExpressionAdapter;
import com.easemob.chatuis.adapter.ExpressionPagerAdapter;
import com.easemob.chatuis.utils.SmileUtils;
import com.easemob.chatuis.widget.ExpandGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists a concert's comments ten per page and lets the user post a comment with emoji. The user
 * may also delete their own comments. The host must be a CommentActivity.
 */
public class CommentListFragment extends BaseFragment implements View.OnClickListener{

	@ViewInject(R.id.comment_et)
	private EditText comment_et;
	@ViewInject(R.id.comment_btn)
	private Button comment_btn;
	@ViewInject(R.id.more)
	private LinearLayout more;
	@ViewInject(R.id.iv_emoticons_normal)
	private ImageView iv_emoticons_normal;
	@ViewInject(R.id.iv_emoticons_checked)
	private ImageView iv_emoticons_checked;
	@ViewInject(R.id.edittext_layout)
	private LinearLayout edittext_layout;
	@ViewInject(R.id.ll_face_container)
	private LinearLayout emojiIconContainer;
	@ViewInject(R.id.pull_to_listview)
	private PullToRefreshListView pull_to_listview;
	
	@ViewInject(R.id.vPager)
	private ViewPager vPager;
	
	CommentAdapter adapter;
	int page = 1;
	private Dialog userYuYueDialog;
	
	UserInfo userinfo;
	List<CommentBean> list = new ArrayList<>();

	CommentActivity activity;
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		activity = (CommentActivity)getActivity();
		// Login type 1 gets one layout; every other value gets the _user layout.
		if(mApp.getLoginType()==1) {
			setContentView(R.layout.m_fragment_concert_commentlist);
		}else {
			setContentView(R.layout.m_fragment_concert_commentlist_user);
		}
		// Cached once. If it is null, item clicks do nothing.
		userinfo = mApp.getUserInfo();
	}

	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);
		iv_emoticons_normal.setOnClickListener(this);
		iv_emoticons_checked.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		BiaoqingDate();

		adapter = new CommentAdapter(getActivity());
		pull_to_listview.setAdapter(adapter);
		pull_to_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and posts an event so comment counts elsewhere
				// refresh too.
				page = 1;
				getCommentList(page);
				EventBus.getDefault().post(new M_ConcertListNumsRefreshEvent(1));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number rises before the request. A failed load does not roll it back.
				page += 1;
				getCommentList(page);
			}

		});
		pull_to_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(userinfo == null) {
					return;
				}
				// Positions are offset by one for the list header. Position 0 lands in the catch
				// and does nothing.
				if (list == null || list.size() < position) {
					return;
				}
				try {
					// Only the comment's own author gets the delete prompt. Login type 1 uses
					// CustomDialog; the others use DialogUtil.
					if (userinfo.id.equals(list.get(position-1).user_id)) {
						if(mApp.getLoginType()==1) {
							onYuYueClickDialog(list.get(position-1).id,position-1);
						}else {
							showUserYuYueDialog(list.get(position-1).id,position-1);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		getCommentList(page);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Returns true when it used the back press to close the emoji panel; the caller should then
	 * skip its default handling.
	 */
	public boolean onBackPressed() {
		if (more.getVisibility() == View.VISIBLE) {
			more.setVisibility(View.GONE);
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onNetChanged(boolean isNetValid, boolean isNetPre) {
		
	}

	private void BiaoqingDate() {
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.GONE);
		// Builds names ee_1 to ee_35. They must exist before getGridChildView runs, because it
		// slices this list.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		ExpressionPagerAdapter vPagerAdapter = new ExpressionPagerAdapter(views);
		vPager.setAdapter(vPagerAdapter);
		edittext_layout.requestFocus();
		
		comment_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				more.setVisibility(View.GONE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_btn:
			// Empty input sends nothing. Whitespace-only text is still sent.
			if (!comment_et.getText().toString().equals("")) {
				setCommentDate();
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.GONE);
				emojiIconContainer.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
			}

			break;
		case R.id.iv_emoticons_checked:
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.GONE);
			emojiIconContainer.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			break;
		case R.id.iv_emoticons_normal:
			more.setVisibility(View.VISIBLE);
			iv_emoticons_normal.setVisibility(View.GONE);
			iv_emoticons_checked.setVisibility(View.VISIBLE);
			emojiIconContainer.setVisibility(View.VISIBLE);
			// Hides the keyboard so it does not cover the emoji panel.
			activity.hideKeyboard();
			break;
		default:
			break;
		}
	}



	private void showUserYuYueDialog(final String id,final int pos) {
		userYuYueDialog = DialogUtil.createAlertDialog(getActivity(), "", "确定删除这条留言吗？", "取消", "确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before either button acts.
						if(userYuYueDialog != null && userYuYueDialog.isShowing())
						{
							userYuYueDialog.dismiss();
							userYuYueDialog = null;
						}
						switch (v.getId()) {
						case R.id.tv_left:
							break;
						case R.id.tv_right:
							deleteCommentDate(id, pos);
							break;
						}
					}
				});
		userYuYueDialog.setCancelable(true);
	}

	private void onYuYueClickDialog(final String id,final int pos) {
		// 设置Dialog提示框
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("确定删除这条留言吗？");
		builder.setTitle("");

		// 设置确认按钮
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteCommentDate(id, pos);
				dialog.dismiss();
			}
		});

		// 设置取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// 创建并显示提示框
		builder.create(true).show();
	}
	private void deleteCommentDate(String id,final int pos) {
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().DeleteConcertComment(userinfo.id,id),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {
					@Override
					public void onSuccessed(SubBaseResponse response, String alert) {
						EventBus.getDefault().post(new M_ConcertListNumsRefreshEvent(1));
						if (response != null) {
							// The list may have shrunk since the dialog opened; this stops remove
							// from going out of range.
							if (list == null || list.size() <= pos) {
								return;
							}
							list.remove(pos);
							adapter.notifyDataSetChanged();
						}else {
							showToast("删除失败");
						}
					}

					@Override
					public void onCompleted(SubBaseResponse response, String alert) {
						super.onCompleted(response, alert);
						dismissProgressDialog();
					}	
				});	
	}

	private void setCommentDate() {
		showProgressDialog();
		UserInfo userinfo = mApp.getUserInfo();
		// "0" marks a top-level comment, not a reply.
		getNetWorkDate(RequestMaker_M.getInstance().ConcertComment(userinfo.id,activity.concertId,"0",comment_et.getText().toString()),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {
					@Override
					public void onSuccessed(SubBaseResponse response, String alert) {
						dismissProgressDialog();
						EventBus.getDefault().post(new M_ConcertListNumsRefreshEvent(1));
						if (response != null) {
							// Reloads from page 1 so the new comment shows, then clears the input.
							page = 1;
							getCommentList(page);
							adapter.notifyDataSetChanged();
							comment_et.setText("");
						}else {
							showToast("加载失败");
						}
					}
				});
	}

	public void getCommentList(int page) {
		showProgressDialog();
		// Page size 10 here must match the size checks below.
		getNetWorkDate(RequestMaker_M.getInstance().getCommentList(activity.concertId, page, 10,mApp.getLoginType()), new SubBaseParser(CommentResponse.class),
				new OnCompleteListener<CommentResponse>(getActivity()) {
			@Override
			public void onSuccessed(final CommentResponse response, String alert) {
				dismissProgressDialog();
				pull_to_listview.onRefreshComplete();
				if (response != null) {
					if (response.pageList != null && response.pageList.size() > 0) {
						// page here is this request's parameter, not the field, so a late reply
						// uses the page it asked for.
						if (page == 1) {
							list.clear();
						}
						try {
							list.addAll(response.pageList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						adapter.setList(list);
						// A short page means no more data, so pull-up is disabled. For example, 7
						// items gives PULL_FROM_START.
						if (response.pageList.size() < 10) {
							pull_to_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pull_to_listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
						adapter.notifyDataSetChanged();
					} else {
						adapter.setList(list);
						adapter.notifyDataSetChanged();

						pull_to_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					showToast("加载失败");
				}
			}
		});
	}

	private List<String> reslist;

	/**
	 * 获取表情的gridview的子view
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(getActivity(), R.layout.em_expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		final List<String> list = new ArrayList<String>();
		if (i == 1) {
			// Page 1 takes names 0 to 19 and page 2 the rest, 15 of the 35. reslist needs at least
			// 20 entries or subList throws.
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		// Every page ends with a delete key in its last cell.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(activity, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = (String) expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// Reads the public static SmileUtils field named by the file name and
						// appends its string as smiley text. Any lookup failure is swallowed and
						// nothing is added.
						Field field = Class.forName("com.easemob.chatuis.utils.SmileUtils").getField(filename);
						comment_et.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(comment_et.getText())) {

							int selectionStart = comment_et.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = comment_et.getText().toString().substring(0, selectionStart);
								// Removes a whole smiley token when the text from the last "[" up
								// to the cursor is a known key. For example, "hi[):]" with the
								// cursor at 6 deletes 2 to 6. Otherwise it deletes one character.
								int tempSelectStart = body.lastIndexOf("[");// 获取最后一个表情的位置
								if (tempSelectStart != -1) {
									CharSequence cs = body.substring(tempSelectStart, selectionStart);
									if (SmileUtils.containsKey(cs.toString())) 
									{
										comment_et.getEditableText().delete(tempSelectStart,selectionStart);
									} 
									else 
									{
										comment_et.getEditableText().delete(selectionStart - 1,selectionStart);
									}
								} 
								else 
								{
									comment_et.getEditableText().delete(selectionStart - 1,selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;
	}
}
