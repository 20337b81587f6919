/*
 * Uses the dbUtils handle inherited from BaseDao to store the two recruitment bean types and to
 * test whether a row with a given server id is stored. Every method catches DbException, prints
 * its stack trace and carries on. Callers therefore get no failure signal from the save methods,
 * and the existence checks answer false after an error.
 */
package com.cm2.yunyin.ui_musician.recruitment.bean;

import android.content.Context;

import com.cm2.yunyin.ui_musician.serchresult.activity.db.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class WenzhengtuijianDao extends BaseDao {

    public WenzhengtuijianDao(Context context) {
        super(context);
    }




    /**
     * 保存全部招募活动通告
     */
    public void saveAllRecruitmentActivityListBean(List<RecruitmentActivityListBean> jxLessonList) {
        try {
            // The list goes to xUtils unchecked, so RecruitmentFragment null-checks it before
            // calling.
            dbUtils.saveOrUpdateAll(jxLessonList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存全部招募
     */
    public void saveAll_RecruitmentListBean(List<RecruitmentListBean> recruitmentListBeenlist) {
        try {
            dbUtils.saveOrUpdateAll(recruitmentListBeenlist);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存一个RecruitmentActivityListBean
     */
    public void saveOneRecruitmentActivityListBean(RecruitmentActivityListBean jxLesson) {
        try {
            dbUtils.saveOrUpdate(jxLesson);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存一个RecruitmentListBean
     */
    public void saveOneRecruitmentListBean(RecruitmentListBean recruitmentListBean) {
        try {
            dbUtils.saveOrUpdate(recruitmentListBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过id查询RecruitmentListBean信息是否存在
     */
    public boolean isHaveThisRecruitmentListBeanById(String id) {
        // Stays false both when no row matches and when the query throws, so a database error
        // reads as not stored.
        boolean ishave = false;
        try {
            RecruitmentListBean jx = dbUtils.findFirst(Selector.from(RecruitmentListBean.class).where("id", "=", id));
            if (jx != null) {
                ishave = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ishave;
    }


    /**
     * 通过activity_id查询RecruitmentActivityListBean信息是否存在
     */
    public boolean isHaveThisRecruitmentActivityListBeanById(String id) {
        boolean ishave = false;
        try {
            // Matches on activity_id, not the _id primary key, so any stored row with this
            // activity_id counts as present.
            RecruitmentActivityListBean jx = dbUtils.findFirst(Selector.from(RecruitmentActivityListBean.class).where("activity_id", "=", id));
            if (jx != null) {
                ishave = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ishave;
    }


}
