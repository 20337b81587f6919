/*
 * Binds notification items to RecyclerView rows, turning each item's numeric type string and the
 * user's identity code into an icon, up to four action buttons and their click behaviour.
 * onCreateViewHolder inflates a row and caches its views. onBindViewHolder first resets the
 * content text and hides every button, then at most one per-type branch sets the icon, labels,
 * visible buttons and listeners. Most listeners either open another screen through UIManager or an
 * Intent, or send a request through the hosting NotificationActivity or SoftApplication and, on
 * success, relabel the same row in place. The backing list is held by reference and is replaced or
 * extended by setListData and addListData, each followed by notifyDataSetChanged.
 */
package com.cm2.yunyin.ui_notification.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.live.push.SharedPreferenceUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.GetVipActivity;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.pay.MapViewActivity;
import com.cm2.yunyin.pay.bean.TeactherClassInfoBean;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseRecordsActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveApplyActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.bean.CommentBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EEvaluate;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EPraiseParentType;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSkListRecordActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherTipStudentActivity;
import com.cm2.yunyin.ui_my_courses.activity.CreateNewCourseActivity;
import com.cm2.yunyin.ui_my_courses.activity.MyCoursesActivity;
import com.cm2.yunyin.ui_my_courses.dialog.AddInfoDialog;
import com.cm2.yunyin.ui_notification.MessageInfoResponse;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_reflect.activity.Withdrawal_Activity;
import com.cm2.yunyin.ui_refundment.RefundDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.AddExperienceActivity;
import com.cm2.yunyin.ui_teacher_main.activity.AllEvaluationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.cm2.yunyin.ui_user.main.activity.StudentHomepageAct;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;
import com.cm2.yunyin.ui_user.main.bean.SuccessResponse;
import com.cm2.yunyin.ui_user.view.CommentDialog;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.cm2.yunyin.widget.CustomDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rows are bound by position. Each click listener keeps the position it was bound with and calls
 * list.get(position) again when clicked, so a click acts on whatever item sits at that index at
 * click time.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Used to inflate rows, build dialogs and start screens. Its application context must be a
     * SoftApplication, because the constructor casts it.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. The constructor, and setListData for a non-zero pageId, adopt
     * the caller's list object, while clear and addAll change it in place.
     */
    private List<MessageInfoResponse.ListBean> list;
    /**
     * The hosting screen. It sends requests through getNetWorkDate, shows and hides the progress
     * dialog, receives results from screens started for a result, and is finished before course
     * creation.
     */
    private NotificationActivity activity;
    /**
     * Identity code compared as a string in onBindViewHolder. Most types act only when it is not
     * "0", several act only when it is "0", type 15 acts only when it is exactly "1", and types 30
     * and 31 ignore it.
     */
    private String identity;
    private String educationStatus;
    /**
     * Holds the holder most recently created in onCreateViewHolder. onBindViewHolder and the
     * helper methods work on their own parameter of the same name instead.
     */
    private ViewHolder viewHolder;
    /**
     * Application object used to send the sign-in and refund-confirm requests, and to read the
     * user's education status when a type-16 row is bound.
     */
    protected SoftApplication softApplication;

    /**
     * identity is fixed here for the adapter's whole life, so the set of branches that can act
     * never changes after construction. The list argument is kept as the same object the caller
     * passed in.
     */
    public NotificationAdapter(Context mContext, List<MessageInfoResponse.ListBean> list, String identity, NotificationActivity activity) {
        this.mContext = mContext;
        this.list = list;
        this.identity = identity;
        this.activity = activity;
        softApplication = (SoftApplication) mContext.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against viewGroup with attachToRoot false gives the row the parent's layout
        // params but leaves adding the view to RecyclerView, which attaches it itself.
        View notification = LayoutInflater.from(mContext).inflate(R.layout.pub_notic_recyclerview_item, viewGroup, false);
        viewHolder = new ViewHolder(notification);

        // Views are looked up once per holder and stored on it, so binding never calls
        // findViewById. The adapter can assign the holder's private fields directly because
        // ViewHolder is an inner class of this adapter.
        viewHolder.iv_notic_imageView = (ImageView) notification.findViewById(R.id.iv_notic_imageView);
        viewHolder.tv_notic_title_name_value = (TextView) notification.findViewById(R.id.tv_notic_title_name_value);
        viewHolder.tv_notic_title_time_value = (TextView) notification.findViewById(R.id.tv_notic_title_time_value);
        viewHolder.tv_notic_title_content_value = (TextView) notification.findViewById(R.id.tv_notic_title_content_value);

        viewHolder.btn_notic_one = (Button) notification.findViewById(R.id.btn_notic_one);
        viewHolder.btn_notic_two = (Button) notification.findViewById(R.id.btn_notic_two);
        viewHolder.btn_notic_three = (Button) notification.findViewById(R.id.btn_notic_three);
        viewHolder.btn_notic_four = (Button) notification.findViewById(R.id.btn_notic_four);
        return viewHolder;
    }

    /**
     * Holders are recycled between items of different types. Any view state a branch depends on
     * must therefore be set on every bind, and the order is always: texts, reset, then one type
     * branch.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // An empty list leaves the holder untouched. With a non-empty list, position is expected
        // to index into it, as RecyclerView passes positions below getItemCount.
        if (list.size() > 0) {
            viewHolder.tv_notic_title_name_value.setText(list.get(position).getTitle());
            viewHolder.tv_notic_title_time_value.setText(list.get(position).getSendTime());
            viewHolder.tv_notic_title_content_value.setText(list.get(position).getContent());

            // This reset comes before branching. Type 2 hides the content text and every branch
            // changes button visibility, so without it a recycled row would keep the previous
            // item's content visibility and buttons. Types that match no branch, or fail their
            // identity check, show only title, time and content.
            viewHolder.tv_notic_title_content_value.setVisibility(View.VISIBLE);
            bt_visibility(viewHolder, View.GONE, View.GONE, View.GONE, View.GONE);

            // The type is a numeric code held as a string and matched with equals, so "01" would
            // not match "1". Types 30 and 31 are handled for every identity; every other branch
            // checks identity first.
            final String type = list.get(position).getType();
            if (type.equals("1")) {// 注册成功推送
                // Acts only when identity is not "0". A single button opens WiseAnswerActivity.
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_success);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "智选老师", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, WiseAnswerActivity.class);
                        }
                    });
                }

            } else if (type.equals("2")) {// 购买成功推送
                if (!identity.equals("0")) {
                    // Type 2 is the only branch that hides the content text, leaving title and
                    // time with one button to the course purchase records.
                    viewHolder.tv_notic_title_content_value.setVisibility(View.GONE);
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_buy);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "购课记录", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, BuyCourseRecordsActivity.class);
                        }
                    });
                }
            } else if (type.equals("3")) {// 上课提醒
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_buy);
                    // Three buttons. The first offers a call to the phone in the item's data, the
                    // second opens MapViewActivity with the item content, phone and coordinates,
                    // and the third shows purchase records.
                    bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                    bt_text(viewHolder, "联系老师", "导航到这", "购课记录");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Data is read at click time, so getData() must be non-null for this
                            // type. The phone string goes unchanged into the confirmation dialog
                            // and then into the dialer intent.
                            MessageInfoResponse.ListBean.DataBean data = list.get(position).getData();
                            contactStudentOrTeacher(data.getPhone());
                        }
                    });
                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(MapViewActivity.createIntent(mContext,
                                    list.get(position).getContent(),
                                    list.get(position).getData().getPhone(),
                                    list.get(position).getData().getLatitude(),
                                    list.get(position).getData().getLongitude()));
                        }
                    });

                    viewHolder.btn_notic_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, BuyCourseRecordsActivity.class);
                        }
                    });
                }

            } else if (type.equals("4")) {// 下课提醒
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                    bt_visibility(viewHolder, View.GONE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "联系老师", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing data object falls back to an empty number. That still
                            // opens the dialog and, on confirm, a dialer with nothing filled in.
                            if (list.get(position).getData() != null) {
                                String teacherPhone = list.get(position).getData().getTeacherPhone();
                                contactStudentOrTeacher(teacherPhone);
                            } else {
                                contactStudentOrTeacher("");
                            }
                        }
                    });
                }

            } else if (type.equals("5")) {// 确认签到
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                    // signStatus sets button one's label. 0 offers confirmation. 1 and 2 show a
                    // finished state with the listener removed, so the label cannot send again.
                    // Any other value leaves all buttons hidden, as set by the reset.
                    int signStatus = list.get(position).getData().getStudentSign();

                    if (signStatus == 0) {// 确认签到
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                        bt_text(viewHolder, "确认签到", "", "评价老师");
                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = list.get(position).getData().getId();
                                // The holder is passed along so the success callback in sureSign
                                // can switch the label to the signed state without waiting for a
                                // rebind.
                                sureSign(id, viewHolder);
                            }
                        });
                    } else if (signStatus == 1) {// 已签到
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                        bt_text(viewHolder, "已签到", "", "评价老师");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    } else if (signStatus == 2) {// 否认已签到
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                        bt_text(viewHolder, "否认了签到", "", "评价老师");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    }

                    // Evaluation stays available in every sign state. The teacher id is read from
                    // data directly, whereas type 7 reads it from data's learn object.
                    viewHolder.btn_notic_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String teacherId = list.get(position).getData().getTeacherId();
                            evaluationTeacher(teacherId);
                        }
                    });
                }

            } else if (type.equals("6")) {// 缺曲提醒
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "联系老师", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String teacherPhone = list.get(position).getData().getTeacherPhone();
                            contactStudentOrTeacher(teacherPhone);
                        }
                    });
                }

            } else if (type.equals("7")) {
                if (!identity.equals("0")) {
                    // The image count chooses the layout. With images, button one opens the viewer
                    // and button two evaluates; without images, the single button evaluates. For
                    // example, 3 images gives two buttons, 0 gives one.
                    int size = list.get(position).getData().getImagesAmount();
                    if (size > 0) {
                        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        bt_text(viewHolder, "查看图片", "评价老师", "");

                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectImage(position);
                            }
                        });
                        viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For type 7 the teacher id comes from getLearn(), so the learn
                                // object must be present when the button is clicked.
                                String teacherId = list.get(position).getData().getLearn().getTeacherId();
                                evaluationTeacher(teacherId);
                            }
                        });
                    } else {
                        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "评价老师", "", "");

                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String teacherId = list.get(position).getData().getLearn().getTeacherId();
                                evaluationTeacher(teacherId);
                            }
                        });
                    }
                }

            } else if (type.equals("8")) {// 直播提醒（购课）
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_buy);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "购买课程", "", "");

                    // buyCourse installs button one's listener. The same helper serves type 9 rows
                    // for identities other than "0".
                    buyCourse(viewHolder, position);

                }

            } else if (type.equals("9")) {// 报名成功推送
                // The only branch that acts for both identity groups. "0" gets a single view
                // button to LiveApplyActivity; any other identity gets a buy button and a browse
                // button.
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "查看", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, LiveApplyActivity.class));
                        }
                    });

                } else {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_class);
                    bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    bt_text(viewHolder, "购买课程", "看看别的", "");

                    buyCourse(viewHolder, position);

                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Started from the hosting activity rather than mContext, with the
                            // extra mainChoosePosition set to 1 for the main screen.
                            Intent intent = new Intent(activity, MainActivity_Musician.class);
                            intent.putExtra("mainChoosePosition", 1);
                            activity.startActivity(intent);
                        }
                    });
                }

            } else if (type.equals("10")) {// 退款详情跳转
                if (!identity.equals("0")) {
                    // The status is read at bind time and captured by the listener. A value of 4
                    // makes the click show a cancelled-refund toast instead of opening
                    // RefundDetailActivity with the data id as refundId.
                    final int status = list.get(position).getData().getStatus();
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_buy);
                    // Button four is made visible, but bt_text labels only the first three
                    // buttons, so its text comes from the layout. Its listener opens the contact
                    // dialog with a fixed number.
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                    bt_text(viewHolder, "查看退单", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (status == 4) {
                                ToastUtils.showToast("该退款申请已取消");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("refundId", list.get(position).getData().getId());
                                UIManager.turnToAct(mContext, RefundDetailActivity.class, bundle);
                            }
                        }
                    });

                    viewHolder.btn_notic_four.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactStudentOrTeacher("55512345");
                        }
                    });
                }

            } else if (type.equals("11") || type.equals("1212") || type.equals("12") || type.equals("13")) {
                // Types 11, 12, 13 and 1212 share one layout: a refund-detail button and the
                // fixed-number contact button. Unlike type 10, they have no status-4 check, so the
                // detail screen always opens.
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_class);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                    bt_text(viewHolder, "查看退单", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("refundId", list.get(position).getData().getId());
                            UIManager.turnToAct(mContext, RefundDetailActivity.class, bundle);
                        }
                    });

                    viewHolder.btn_notic_four.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactStudentOrTeacher("55512345");
                        }
                    });
                }

            } else if (type.equals("14")) {// 活动通知
                // The item's quoteId is passed as the article id, the same way type 28 does.
                if (!identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_active);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "查看活动", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("id", list.get(position).getQuoteId());
                            mContext.startActivity(intent);
                        }
                    });
                }

            } else if (type.equals("15")) {// 资讯评论通知
                // showReply then picks a destination from the data object's own type, not from
                // this notification type.
                if (identity.equals("1")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "查看", "", "");
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageInfoResponse.ListBean.DataBean data = list.get(position).getData();
                            showReply(data);
                        }
                    });
                    // Setting an empty listener here and clearing button three replaces any
                    // listeners a recycled holder still carries from an earlier item.
                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // no action
                        }
                    });
                    viewHolder.btn_notic_three.setOnClickListener(null);
                }

            } else if (type.equals("16")) {// 认证审核通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_success);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "申请认证", "", "");
                    // Education status is checked at two times. At bind time, "1" or "3" makes the
                    // button only toast that certification is done. Otherwise the listener checks
                    // again at click time through the static SoftApplication.softApplication,
                    // where "2" means review is pending and any other value opens
                    // AuthenticActivity with an empty "age" extra.
                    if (softApplication.getUserInfo().educationStatus.equals("1") || "3".equals(softApplication.getUserInfo().educationStatus)) {
                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showToast("已认证");
                            }
                        });
                    } else {

                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {
                                    ToastUtils.showToast("正在认证中，请耐心等待");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("age", "");
                                    UIManager.turnToAct(mContext, AuthenticActivity.class, bundle);
                                }

                            }
                        });
                    }

                }

            } else if (type.equals("17")) {// 成为达人推送通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_success);
                    bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    // Button one opens GetVipActivity. Button two opens AddExperienceActivity for
                    // a result with request code 1, delivered to the hosting activity.
                    bt_text(viewHolder, "呼唤小音", "丰富履历", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, GetVipActivity.class);
                        }
                    });

                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToActForresult(activity, AddExperienceActivity.class, 1, null);
                        }
                    });
                }

            } else if (type.equals("18")) {// 开播视频推送通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_success);
                    bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    // Both buttons lead to GetVipActivity; only their labels differ.
                    bt_text(viewHolder, "预约摄影", "上传", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, GetVipActivity.class);
                        }
                    });

                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, GetVipActivity.class);
                        }
                    });
                }

            } else if (type.equals("19")) {// 开课通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_success);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "发布课程", "", "");

                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
                            // Three gates, checked in order at click time. A pending review ("2")
                            // only toasts. An empty description after trimming, or an empty image,
                            // opens AddInfoDialog. Otherwise, if SharedPreferenceUtils.isShowTip
                            // is true, the protocol dialog must be confirmed first.
                            if (SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {
                                ToastUtils.showToast("正在认证中，请耐心等待");
                            } else if (TextUtils.isEmpty(userInfo.describe.trim()) || TextUtils.isEmpty(userInfo.img)) {
                                AddInfoDialog.show(v.getContext());
                            } else {
                                if (SharedPreferenceUtils.isShowTip(mContext)) {
                                    protocolDialog();
                                } else {
                                    // Same destination as protocolDialog's confirm: course
                                    // creation with request code 100, after which the notification
                                    // screen finishes.
                                    UIManager.turnToActForresult(activity, CreateNewCourseActivity.class, 100, null);
                                    activity.finish();
                                }
                            }

                        }
                    });
                }

            } else if (type.equals("20")) {// 认证审核推送
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_success);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "申请认证", "", "");

                    // Same as the click-time part of type 16, but there is no bind-time check, so
                    // statuses "1" and "3" also reach AuthenticActivity.
                    viewHolder.btn_notic_one.setOnClickListener(view -> {
                        if (SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {
                            ToastUtils.showToast("正在认证中，请耐心等待");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("age", "");
                            UIManager.turnToAct(mContext, AuthenticActivity.class, bundle);
                        }
                    });
                }

            } else if (type.equals("21")) {// 购课申请消息通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_buy);
                    //老师端处理
                    int teacherStatus = list.get(position).getData().getTeacherStatus();
                    Log.i("zhangsan", "teacherStatus=" + teacherStatus);
                    // teacherStatus 0 means the request is still open: reject and accept are shown
                    // and wired by clickByType21. Values 1 to 4 show the outcome as button two's
                    // label with its listener cleared. netTeactherAcceptanceRejection writes 1
                    // after accepting and 4 after rejecting, so a rebind shows the same label as
                    // the in-place update.
                    if (teacherStatus == 0) {
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                        bt_text(viewHolder, "学员主页", "拒绝", "接受");
                        clickByType21(viewHolder, position);
                    } else if (teacherStatus == 1) {
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        bt_text(viewHolder, "学员主页", "已接受", "");
                        viewHolder.btn_notic_two.setOnClickListener(null);
                    } else if (teacherStatus == 2) {
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        bt_text(viewHolder, "学员主页", "已冻结", "");
                        viewHolder.btn_notic_two.setOnClickListener(null);
                    } else if (teacherStatus == 3) {
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        bt_text(viewHolder, "学员主页", "已结束", "");
                        viewHolder.btn_notic_two.setOnClickListener(null);
                    } else if (teacherStatus == 4) {
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        bt_text(viewHolder, "学员主页", "已拒绝", "");
                        viewHolder.btn_notic_two.setOnClickListener(null);
                    } else {
                        // Any status outside 0 to 4 keeps only the student homepage button.
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "学员主页", "", "");
                        viewHolder.btn_notic_two.setOnClickListener(null);
                    }

                    // Set for every teacherStatus. It opens StudentHomepageAct for the data's
                    // studentId with isMyHome set to 1, the same extras type 24 uses.
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String studentId = list.get(position).getData().getStudentId();
                            Log.i("zhangsan", ",studentId=" + studentId + ",position" + position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("isMyHome", 1);
                            bundle.putString("userId", studentId);
                            UIManager.turnToAct(mContext, StudentHomepageAct.class, bundle);
                        }
                    });
                }

            } else if (type.equals("22")) {// 退款处理退款申请消息通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_buy);
                    int status = list.get(position).getData().getStatus();
                    // Status 0 is the only refund state with an action. The confirm dialog sends
                    // confirmRefund for the data id. Statuses 1 to 4 only show a label with the
                    // listener removed, and any other status hides every button.
                    if (status == 0) {
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "同意", "", "");

                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                builder.setMessage("您确认同意该学员退款吗？");
                                builder.setTitle("");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // The progress dialog opens before sending. It is closed
                                        // in onSuccessed together with the confirmation dialog.
                                        activity.showProgressDialog();
                                        String refundId = list.get(position).getData().getId();
                                        Request request = RequestMaker.getInstance().confirmRefund(refundId);
                                        // On success the row is relabelled as in progress, the
                                        // same label status 1 shows at bind time, and the listener
                                        // is removed so the row cannot send the confirmation
                                        // again.
                                        softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(mContext) {
                                            @Override
                                            public void onSuccessed(SuccessResponse response, String msg) {
                                                activity.dismissProgressDialog();
                                                dialog.dismiss();
                                                bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                                                bt_text(viewHolder, "退款中", "", "");
                                                viewHolder.btn_notic_one.setOnClickListener(null);
                                            }

                                            @Override
                                            public void onCodeError(SuccessResponse response) {
                                                // The base class handles the error first, then the
                                                // response's msg is shown as a toast.
                                                super.onCodeError(response);
                                                ToastUtils.showToast(response.msg);
                                            }
                                        }, new SubBaseParser<SuccessResponse>(SuccessResponse.class));
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create(true).show();
                            }
                        });

                    } else if (status == 1) {
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "退款中", "", "");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    } else if (status == 2) {
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "已退款", "", "");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    } else if (status == 3) {
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "未通过", "", "");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    } else if (status == 4) {
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "退款已取消", "", "");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    } else {
                        bt_visibility(viewHolder, View.GONE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "", "", "");
                    }
                }

            } else if (type.equals("23")) {// 心情点赞消息通知
                if (identity.equals("0")) {
                    // imagesAmount and bean are captured so the praise callbacks can redraw the
                    // same layout variant. With images, button three opens the viewer; without
                    // images, only reply and praise show.
                    final int imagesAmount = list.get(position).getData().getImagesAmount();
                    final MessageInfoResponse.ListBean bean = list.get(position);
                    final boolean isParise = bean.getData().isIsPraise();
                    Log.i("zhangsan", ",isParise23=" + isParise + ",position" + position);
                    if (imagesAmount > 0) {
                        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_mind);
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                        if (isParise) {
                            bt_text(viewHolder, "回复", "已点赞", "查看图片");
                        } else {
                            bt_text(viewHolder, "回复", "为TA点赞", "查看图片");
                        }
                        viewHolder.btn_notic_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectImage(position);
                            }
                        });
                    } else {
                        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_mind);
                        bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        if (isParise) {
                            bt_text(viewHolder, "回复", "已点赞", "");
                        } else {
                            bt_text(viewHolder, "回复", "为TA点赞", "");
                        }
                    }

                    // Reply opens an input dialog whose text is sent as a Mood comment, with the
                    // item's quoteId as the parent id.
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String moodId = list.get(position).getQuoteId();
                            showLogoutDialog(moodId);
                        }
                    });
                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("zhangsan", ",isParise=" + isParise + ",position" + position);
                            // The flag is read from the bean at click time, not from the isParise
                            // captured at bind time, because each successful call flips it. A
                            // second tap therefore sends the opposite request. Both praise and
                            // cancel send the mood id and EPraiseParentType.Mood's ordinal as a
                            // string.
                            if (bean.getData().isIsPraise()) {
                                String moodId = list.get(position).getQuoteId();
                                int type1 = EPraiseParentType.Mood.ordinal();
                                Request request = RequestMaker.getInstance().setCancelPraiseStatus(moodId, type1 + "");
                                // Only onSuccessed is overridden here. A call that does not
                                // succeed leaves both the label and the bean's flag as they were.
                                activity.getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(activity) {
                                    @Override
                                    public void onSuccessed(SubBaseResponse response, String msg) {
                                        if (imagesAmount > 0) {
                                            bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                                            bt_text(viewHolder, "回复", "为TA点赞", "查看图片");
                                        } else {
                                            bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                                            bt_text(viewHolder, "回复", "为TA点赞", "");
                                        }
                                        // Updating the bean keeps the next tap and any later
                                        // rebind consistent with the label just drawn.
                                        bean.getData().setIsPraise(false);
                                    }
                                });
                            } else {
                                String moodId = list.get(position).getQuoteId();
                                int type1 = EPraiseParentType.Mood.ordinal();
                                Request request = RequestMaker.getInstance().setPraiseStatus(moodId, type1 + "");
                                activity.getNetWorkDate(request, new OnGsonCompleteListener<SubBaseResponse>(activity) {
                                    @Override
                                    public void onSuccessed(SubBaseResponse response, String msg) {
                                        if (imagesAmount > 0) {
                                            bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                                            bt_text(viewHolder, "回复", "已点赞", "查看图片");
                                        } else {
                                            bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                                            bt_text(viewHolder, "回复", "已点赞", "");
                                        }
                                        bean.getData().setIsPraise(true);
                                    }
                                });
                            }

                        }
                    });
                }
            } else if (type.equals("24")) {// 评价消息通知
                if (identity.equals("0")) {
                    // Button one lists all evaluations for the data's parentId. Button two opens
                    // the student homepage for the data's userId.
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
                    bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    bt_text(viewHolder, "所有评价", "学员主页", "");
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", list.get(position).getData().getParentId());
                            UIManager.turnToAct(mContext, AllEvaluationActivity.class, bundle);
                        }
                    });
                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String studentId = list.get(position).getData().getUserId();
                            Log.i("zhangsan", ",studentId=" + studentId + ",position" + position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("isMyHome", 1);
                            bundle.putString("userId", studentId);
                            UIManager.turnToAct(mContext, StudentHomepageAct.class, bundle);
                        }
                    });
                }
            } else if (type.equals("25")) {// 曲谱指导消息通知
                if (identity.equals("0")) {
                    // Non-empty content in the data means guidance was already given, so the label
                    // says so and the listener is removed. Otherwise TeacherTipStudentActivity
                    // opens with the data id as learnId.
                    if (!TextUtils.isEmpty(list.get(position).getData().getContent())) {
                        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "已指导", "", "");
                        viewHolder.btn_notic_one.setOnClickListener(null);
                    } else {
                        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        bt_text(viewHolder, "指导一下", "", "");
                        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("learnId", list.get(position).getData().getId());
                                UIManager.turnToAct(mContext, TeacherTipStudentActivity.class, bundle);
                            }
                        });
                    }

                }
            } else if (type.equals("26")) {// 曲谱评价消息通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "联系学员", "", "");
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the student's phone rather than the teacher's, through the same
                            // confirmation dialog and dialer.
                            String studentPhone = list.get(position).getData().getStudentPhone();
                            contactStudentOrTeacher(studentPhone);
                        }
                    });
                }
            } else if (type.equals("27")) {//收入到账
                if (identity.equals("0")) {
                    // One button opens the income record list; the other opens the withdrawal
                    // screen.
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
                    bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    bt_text(viewHolder, "查看收入", "立即提现", "");
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, TeacherSkListRecordActivity.class);
                        }
                    });
                    viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIManager.turnToAct(mContext, Withdrawal_Activity.class);
                        }
                    });
                }
            } else if (type.equals("28")) {//管理员推送通知
                if (identity.equals("0")) {
                    viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_registration);
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    bt_text(viewHolder, "查看", "", "");
                    viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                            intent.putExtra("id", list.get(position).getQuoteId());
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else if (type.equals("29")) {// 课程管理消息推送
                if (identity.equals("0")) {
                    // nothing is shown for this type
                }
            } else if (type.equals("30")) {// 入学详情信息提示
                // Types 30 and 31 skip the identity check. Each delegates to a helper that sets up
                // a single view button.
                studentInfo(viewHolder, position);
            } else if (type.equals("31")) {// 直播课程上课通知
                liveInfo(viewHolder, position);
            }
        }
    }

    /**
     * The destination comes from data's own type. "0" opens the homepage of data's userId. "3"
     * opens a homepage chosen by the current user's identity. "4" opens LiveInfoActivity for
     * parentId with false. "5" opens the article for parentId. "1", "2" and any other value do
     * nothing.
     */
    private void showReply(MessageInfoResponse.ListBean.DataBean data) {
        UserInfo userInfo = ((SoftApplication) mContext.getApplicationContext()).getUserInfo();
        if ("0".equals(data.getType())) {
            mContext.startActivity(StudentHomepageAct.createIntent(mContext, data.getUserId(), 1, 0));
        } else if ("1".equals(data.getType())) {
            // no action for this type
        } else if ("2".equals(data.getType())) {
            // no action for this type
        } else if ("3".equals(data.getType())) {
            // The current user's own id is the default, and identity "0" switches to the id in the
            // data. For example, a user with identity "0" opens data.getUserId()'s page, while
            // anyone else opens their own page.
            String userId = userInfo.id;
            if ("0".equals(userInfo.identity)) {
                userId = data.getUserId();
            }
            mContext.startActivity(StudentHomepageAct.createIntent(mContext, userId, 1, 0));
        } else if ("4".equals(data.getType())) {
            mContext.startActivity(LiveInfoActivity.createIntent(mContext, data.getParentId(), false));
        } else if ("5".equals(data.getType())) {
            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
            intent.putExtra("id", data.getParentId());
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens CommentDialog for the given teacher id with the CustomDialogTheme style. Types 5 and 7
     * call it.
     */
    public void evaluationTeacher(String teacherId) {
        Log.e("zhangsan,", ",teacherid=" + teacherId);
        new CommentDialog(mContext, R.style.CustomDialogTheme, teacherId).show();
    }

    /**
     * Wraps each image string of the item in an ImagesBean and opens ImageActivity at index 0. For
     * example, an array of length 3 gives a three-entry list with the first shown. An empty array
     * gives an empty list and still opens the screen. A null array throws when its length is read.
     */
    public void selectImage(int position) {
        String[] images = list.get(position).getData().getImages();
        List<LearnMoodResponse.ImagesBean> teacherImageList = new ArrayList<>();

        for (int i = 0; i < images.length; i++) {
            LearnMoodResponse.ImagesBean imagesBean = new LearnMoodResponse.ImagesBean();
            imagesBean.setImg(images[i]);
            teacherImageList.add(imagesBean);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        // The cast compiles because ArrayList implements Serializable; the list travels under the
        // key "data" next to the start index "pos".
        bundle.putSerializable("data", (Serializable) teacherImageList);
        UIManager.turnToAct(mContext, ImageActivity.class, bundle);
    }

    /**
     * Installs button one's listener. A click requests the teacher's details for the item's
     * teacherId, and only on success opens MyCoursesActivity with the teacher id from the item
     * plus the name and course time from the response.
     */
    private void buyCourse(final ViewHolder viewHolder, final int position) {
        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInfoResponse.ListBean.DataBean data = list.get(position).getData();
                Request request = RequestMaker.getInstance().getTeacherUserInfo(
                        data.getTeacherId());

                activity.getNetWorkDate(request, new SubBaseParser<TeacherDetailBean>(
                                TeacherDetailBean.class),
                        new OnCompleteListener<TeacherDetailBean>(
                                activity) {
                            // The parameter named data here is the response and hides the outer
                            // data variable, which is why the teacher id is read from list again.
                            @Override
                            public void onSuccessed(TeacherDetailBean data, String msg) {
                                Bundle bundle = new Bundle();
                                bundle.putString("teacherid", list.get(position).getData().getTeacherId());
                                bundle.putString("teachername", data.getUser().getName());
                                bundle.putString("coursetime", data.getUser().getCourseTime());
                                UIManager.turnToAct(mContext, MyCoursesActivity.class, bundle);

                            }
                        });

            }
        });
    }

    /**
     * A single view button whose click goes through showReply, so the destination depends on the
     * data object's type.
     */
    private void studentInfo(final ViewHolder viewHolder, final int position) {
        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        bt_text(viewHolder, "查看", "", "");
        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInfoResponse.ListBean.DataBean data = list.get(position).getData();
                showReply(data);
            }
        });
    }

    /**
     * Decides whether the live class is still open from the pay date and end time, then opens
     * LiveInfoActivity with the data id and that flag.
     */
    private void liveInfo(final ViewHolder viewHolder, final int position) {
        viewHolder.iv_notic_imageView.setBackgroundResource(R.drawable.notice_instruction);
        bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        bt_text(viewHolder, "查看", "", "");
        viewHolder.btn_notic_one.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                MessageInfoResponse.ListBean.DataBean data = list.get(position).getData();
                Calendar current = Calendar.getInstance();
                long currentMillis = current.getTimeInMillis();
                // stays open when the end time cannot be parsed
                boolean isOpen = true;
                try {
                    Calendar target;
                    target = Calendar.getInstance();
                    // The date-only parse gives midnight on the pay day, and the clock fields are
                    // then copied from a separately parsed time. For example, an end time of
                    // "18:30:00" moves target to 18:30:00 on the pay day, and any moment after
                    // that makes isOpen false.
                    target.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(data.getPayDate()));

                    // Only hour, minute and second are taken from this parse; its date part is
                    // never used.
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(new SimpleDateFormat("HH:mm:ss").parse(data.getEndTime()));
                    target.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                    target.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                    target.set(Calendar.SECOND, endTime.get(Calendar.SECOND));
                    long targetMillis = target.getTimeInMillis();

                    if (currentMillis > targetMillis) {
                        isOpen = false;
                    }
                } catch (ParseException e) {
                    // A parse failure is logged and the class is treated as open, because isOpen
                    // keeps its initial true.
                    Log.e("NotificationAdapter", e.toString(), e);
                }
                mContext.startActivity(LiveInfoActivity.createIntent(mContext,
                        data.getId(), isOpen));
            }
        });
    }

    /**
     * Wires the reject button behind a confirmation dialog and the accept button directly. Both
     * show the activity's progress dialog and pass this row's holder, so the success path can
     * relabel the row.
     */
    private void clickByType21(final ViewHolder viewHolder, final int position) {
        viewHolder.btn_notic_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定要拒绝此学员的课程购买吗？");
                builder.setTitle("");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.showProgressDialog();
                        // Rejection sends status "2" with a fixed reason text. The confirmation
                        // dialog closes right after the request is started, without waiting for
                        // the reply.
                        netTeactherAcceptanceRejection(list.get(position), "2", "没有理由", viewHolder);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create(true).show();
            }
        });
        // Acceptance skips confirmation and sends status "1" with an empty reason.
        viewHolder.btn_notic_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showProgressDialog();
                netTeactherAcceptanceRejection(list.get(position), "1", "", viewHolder);
            }
        });
    }

    /**
     * Arguments map to buttons one to four in order, each View.VISIBLE or View.GONE. Every branch
     * passes all four, so no button keeps a recycled visibility.
     */
    private void bt_visibility(ViewHolder viewHolder, int bt_one, int bt_two, int bt_three, int bt_four) {
        viewHolder.btn_notic_one.setVisibility(bt_one);
        viewHolder.btn_notic_two.setVisibility(bt_two);
        viewHolder.btn_notic_three.setVisibility(bt_three);
        viewHolder.btn_notic_four.setVisibility(bt_four);
    }

    /**
     * Labels only buttons one to three, so button four keeps its layout text. An empty string
     * gives a blank label, used for buttons that stay hidden.
     */
    private void bt_text(ViewHolder viewHolder, String text1, String text2, String text3) {
        viewHolder.btn_notic_one.setText(text1);
        viewHolder.btn_notic_two.setText(text2);
        viewHolder.btn_notic_three.setText(text3);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Empty or null input clears the list. pageId 0 copies the new items into the existing list
     * object. Any other pageId makes the given list the backing list itself, so later addListData
     * calls add to that caller's list. In every case the whole view is refreshed.
     */
    public void setListData(List<MessageInfoResponse.ListBean> listData, int pageId) {
        if (listData == null || listData.size() == 0) {
            list.clear();
        } else {
            if (pageId == 0) {
                list.clear();
                list.addAll(listData);
            } else {
                list = listData;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends non-empty input. A refresh is requested even when nothing was added.
     */
    public void addListData(List<MessageInfoResponse.ListBean> listData) {
        if (listData != null && listData.size() != 0) {
            list.addAll(listData);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the last item, or null when the list is empty.
     */
    public MessageInfoResponse.ListBean getNotifiication() {
        if (list.size() == 0) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * A view cache only. Its fields are filled in onCreateViewHolder, not by this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_notic_imageView;
        private TextView tv_notic_title_name_value;
        private TextView tv_notic_title_time_value;
        private TextView tv_notic_title_content_value;
        private Button btn_notic_one;
        private Button btn_notic_two;
        private Button btn_notic_three;
        private Button btn_notic_four;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends the teacher's answer keyed by the item's quoteId. On success the row is relabelled and
     * the item's teacherStatus is written back, so a later bind draws the same state.
     */
    private void netTeactherAcceptanceRejection(MessageInfoResponse.ListBean
                                                        listBean, final String status, String reason, final ViewHolder viewHolder) {
        Request request = RequestMaker.getInstance().getTeactherAcceptanceRejection(
                listBean.getQuoteId(), status, reason);
        activity.getNetWorkDate(request, new SubBaseParser<TeactherClassInfoBean>(
                        TeactherClassInfoBean.class),
                new OnCompleteListener<TeactherClassInfoBean>(mContext) {
                    @Override
                    public void onSuccessed(TeactherClassInfoBean teactherClassInfoBean, String msg) {
                        Log.i("zhangsan", "teacherStatus，status=" + status);

                        // "2" maps to teacherStatus 4 and "1" maps to 1, the same values
                        // onBindViewHolder turns into the rejected and accepted labels. Any other
                        // status string changes nothing here.
                        if (status.equals("2")) {// 拒绝
                            bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                            bt_text(viewHolder, "学员主页", "已拒绝", "");
                            viewHolder.btn_notic_two.setOnClickListener(null);
                            listBean.getData().setTeacherStatus(4);
                        } else if (status.equals("1")) {// 接受
                            bt_visibility(viewHolder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                            bt_text(viewHolder, "学员主页", "已接受", "");
                            viewHolder.btn_notic_two.setOnClickListener(null);
                            listBean.getData().setTeacherStatus(1);
                        }
                        // Reached for every successful reply, whatever the status string, so the
                        // progress dialog opened in clickByType21 closes.
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted(TeactherClassInfoBean teactherClassInfoBean, String msg) {
                        super.onCompleted(teactherClassInfoBean, msg);
                    }
                });
    }

    /**
     * Shows the number in a full-window confirmation dialog. OK closes it and hands the number to
     * call, while cancel only closes it. Nothing is dialled without the user confirming.
     */
    public void contactStudentOrTeacher(final String callNum) {


        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(R.layout.order_dialog_ok_no2);
        ((TextView) dialog.findViewById(R.id.tv_text)).setText(callNum);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                call(callNum);
            }

        });
        // Layout params are read after setContentView and written back, so the dialog window fills
        // the screen in both directions.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity. An
     * empty number yields "tel:" and an empty dialer.
     */
    private void call(String callNum) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + callNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Asks before denying the teacher's sign-in. Confirming sends gotoSign with "1" and, on
     * success, relabels button one to the denied state with its listener removed, the same look
     * signStatus 2 gives at bind time.
     */
    private void noSign(final String signId, final ViewHolder viewHolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("否认签到");
        builder.setMessage("否认老师此次签到？确定后平台将撤销老师的此次签到，并不再支付此次学费，如果需要再次支付，需要老师重新发起签到");
        // The confirming action is registered as the negative button and cancel as the positive
        // one, so their on-screen positions follow the platform's placement of those roles.
        builder.setNegativeButton("确定", (dialog, which) -> {
            Request request = RequestMaker.getInstance().gotoSign("1", signId);
            softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(mContext) {
                @Override
                public void onSuccessed(SuccessResponse t, String msg) {
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                    bt_text(viewHolder, "否认了签到", "", "评价老师");
                    viewHolder.btn_notic_one.setOnClickListener(null);
                }

                @Override
                public void onCodeError(SuccessResponse response) {
                    super.onCodeError(response);
                    ToastUtils.showToast(response.msg);
                }
            }, new SubBaseParser<>(SuccessResponse.class));
            // The dialog closes as soon as requestNetWork has been called, without waiting for the
            // reply; the row changes only later, in onSuccessed.
            dialog.dismiss();
        });
        builder.setPositiveButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Mirrors noSign but sends "0". Success relabels the row to the signed state, matching
     * signStatus 1 at bind time. Server-reported errors arrive in onCodeError and are shown as a
     * toast.
     */
    private void sureSign(final String signId, final ViewHolder viewHolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确认签到");
        builder.setMessage("确认老师此次签到？确定后学费将支付给您的老师");
        builder.setNegativeButton("确认", (dialog, which) -> {
            Request request = RequestMaker.getInstance().gotoSign("0", signId);
            softApplication.requestNetWork(request, new OnCompleteListener<SuccessResponse>(mContext) {
                @Override
                public void onSuccessed(SuccessResponse t, String msg) {
                    bt_visibility(viewHolder, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                    bt_text(viewHolder, "已签到", "", "评价老师");
                    viewHolder.btn_notic_one.setOnClickListener(null);
                }

                @Override
                public void onCodeError(SuccessResponse response) {
                    super.onCodeError(response);
                    ToastUtils.showToast(response.msg);
                }
            }, new SubBaseParser<SuccessResponse>(SuccessResponse.class));
            dialog.dismiss();
        });
        builder.setPositiveButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }


    // 回复弹窗信息框
    private void showLogoutDialog(final String parentid) {
        // The reply dialog is five sixths of the screen wide, with the multiplication done before
        // the integer division; for a 1080-pixel screen that is 5400 / 6 = 900. Touches outside it
        // do not close it.
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_input_reply);
        final EditText etContent = (EditText) dialog.findViewById(R.id.et_content);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth(activity) * 5 / 6;// 宽度
        dialogWindow.setAttributes(lp);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancel);
        dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tv_content = etContent.getText().toString();
                Log.i("zhangsan", "tv_content=" + tv_content);
                // Empty input only shows a toast. Non-empty text is sent as a Mood comment on
                // parentid, and the dialog stays open until the request succeeds.
                if (!TextUtils.isEmpty(tv_content)) {
                    Request request = RequestMaker.getInstance().getComment(parentid, tv_content, EEvaluate.Mood);
                    // The dialog is dismissed only inside onSuccessed, so a failed send leaves the
                    // typed text in place.
                    activity.getNetWorkDate(request, new OnGsonCompleteListener<CommentBean>(activity) {
                        @Override
                        public void onSuccessed(CommentBean bean, String msg) {
                            ToastUtils.showToast("回复成功！");
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.showToast("内容不能为空！");
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Protocol confirmation shown before creating a course. The dialog is seven eighths of the
     * screen width, so 1080 * 7 / 8 = 945 pixels on a 1080-pixel screen. Touches outside it do not
     * close it.
     */
    private void protocolDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_protocol);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth(mContext) * 7 / 8;// 宽度
        dialogWindow.setAttributes(lp);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancel);
        WebView wv = (WebView) dialog.findViewById(R.id.webview);
        // The page comes from the app's bundled assets, and JavaScript is enabled for it in this
        // WebView.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("file:///android_asset/TeacherProtocol.html");
        dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog, opens CreateNewCourseActivity with request code
                // 100 and finishes the hosting activity. Cancel only closes the dialog.
                dialog.dismiss();
                UIManager.turnToActForresult(activity, CreateNewCourseActivity.class, 100, null);
                activity.finish();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
