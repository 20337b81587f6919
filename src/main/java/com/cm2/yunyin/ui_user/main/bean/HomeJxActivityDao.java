/*
 * Keeps a local record of featured home-page activities through the inherited dbUtils. saveAll and
 * saveOne insert or update HomeActBean rows, and isHaveThisHomeActBeanById reports whether a row
 * with a given activity_id is already stored. Database errors are printed and swallowed, so
 * callers get no signal that a save or lookup failed.
 */
package com.cm2.yunyin.ui_user.main.bean;

import android.content.Context;

import com.cm2.yunyin.ui_musician.serchresult.activity.db.BaseDao;
import com.cm2.yunyin.ui_user.home.bean.HomeActBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 首页精选活动的本地记录：看过的活动不再显示"新"标记
 */
public class HomeJxActivityDao extends BaseDao {

    public HomeJxActivityDao(Context context) {
        super(context);
    }

    /**
     * 保存全部精选活动
     */
    public void saveAll(List<HomeActBean> jxLessonList) {
        try {
            dbUtils.saveOrUpdateAll(jxLessonList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存一个精选活动
     */
    public void saveOne(HomeActBean jxLesson) {
        try {
            dbUtils.saveOrUpdate(jxLesson);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过activity_id查询精选活动是否存在
     */
    public boolean isHaveThisHomeActBeanById(String id) {
        // Stays false when no row matches and also when the query throws a DbException, so a
        // database error reads the same as "not stored yet".
        boolean ishave = false;
        try {
            HomeActBean jx = dbUtils.findFirst(Selector.from(HomeActBean.class).where("activity_id", "=", id));
            if (jx != null) {
                ishave = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ishave;
    }
}
