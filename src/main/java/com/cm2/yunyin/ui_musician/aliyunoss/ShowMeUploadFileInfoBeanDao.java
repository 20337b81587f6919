/*
 * Stores and loads upload records (ShowMeUploadFileInfoBean) through the xUtils dbUtils handle
 * inherited from BaseDao. Reads return null when a DbException occurs, and writes return true or
 * false. The query for unfinished uploads keeps every row whose sendStatus is not 2, the complete
 * code in UploadFileInfo.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.content.Context;

import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.serchresult.activity.db.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ShowMeUploadFileInfoBeanDao extends BaseDao {

	/**
	 * Each call builds a new DAO on the application context. The synchronized save methods
	 * therefore serialize only calls made on the same instance.
	 */
	public static ShowMeUploadFileInfoBeanDao getInstance() {
		return new ShowMeUploadFileInfoBeanDao(SoftApplication.softApplication);
	}

	private ShowMeUploadFileInfoBeanDao(Context context) {
		super(context);
	}

	/**
	 * Returns the first stored record, or null when the table is empty or the query fails.
	 */
	public ShowMeUploadFileInfoBean getShowMeUploadFileInfoBean() {
		try {
			return dbUtils.findFirst(ShowMeUploadFileInfoBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<ShowMeUploadFileInfoBean> getShowMeUploadFileInfoBeanList() {
		try {
			return dbUtils.findAll(ShowMeUploadFileInfoBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * A null or empty list returns false without touching the database. Otherwise saveOrUpdateAll
	 * inserts new rows and updates existing ones in a single call.
	 */
	public synchronized boolean saveAll(List<ShowMeUploadFileInfoBean> list) {
		if (list == null || list.size() == 0) {
			return false;
		}
		try {
			dbUtils.saveOrUpdateAll(list);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A null bean returns false. A failed write is printed and also reported as false.
	 */
	public synchronized boolean save(ShowMeUploadFileInfoBean bean) {
		if (bean == null) {
			return false;
		}
		try {
			dbUtils.saveOrUpdate(bean);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The number 2 is UploadFileInfo.FileInfo_Complete, passed as the string "2". The result
	 * therefore holds waiting, uploading, failed and paused records. It is null on error.
	 */
	public List<ShowMeUploadFileInfoBean> findAll_Uploading(){
		try {
			return dbUtils.findAll(Selector.from(ShowMeUploadFileInfoBean.class).where("sendStatus","<>", 2+""));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Errors are printed and swallowed, so the caller cannot tell whether the row was removed.
	 */
	public void deleteBean(ShowMeUploadFileInfoBean bean){
		try {
			dbUtils.delete(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
