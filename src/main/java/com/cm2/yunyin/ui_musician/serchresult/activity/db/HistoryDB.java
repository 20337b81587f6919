/*
 * Keeps search history in the historybean table through the DbUtils handle inherited from BaseDao.
 * Inserting replaces any row with the same name. Rows can be read one at a time or all in
 * descending id order, and removed all at once or by id. Every method passes DbException up to the
 * caller.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.db;

import android.content.Context;

import com.cm2.yunyin.ui_musician.serchresult.activity.bean.HistoryBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 搜索历史存储
 */
public class HistoryDB extends BaseDao {
    public HistoryDB(Context context) {
        super(context);
    }

    public void insertToDB(HistoryBean bean) throws DbException {
        if(bean!=null){
            // Removing earlier rows with the same name before saving leaves one entry per searched
            // word; a null bean is ignored.
            List<HistoryBean> userinfos = dbUtils.findAll(Selector.from(HistoryBean.class).expr("name", "=", bean.name));
            if(userinfos !=null&&userinfos.size()>0){
                dbUtils.deleteAll(userinfos);
            }

            dbUtils.save(bean);
        }
    }

    public HistoryBean find() throws DbException {
        // Returns the first row the query yields, with no ordering applied.
        HistoryBean userinfo = dbUtils.findFirst(HistoryBean.class);
        return userinfo;
    }

    public List<HistoryBean> findAll() throws DbException {
        // The true argument asks for descending order, so the largest id comes first.
        List<HistoryBean> userinfos = dbUtils.findAll(Selector.from(HistoryBean.class).orderBy("id",true));
        return userinfos;
    }

    public void deleteAll() throws DbException {
        dbUtils.deleteAll(HistoryBean.class);
    }

    public void deleteid(int id) throws DbException {
        dbUtils.deleteById(HistoryBean.class,id);
    }

}
