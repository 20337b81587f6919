/*
 * Base for DAOs: the constructor obtains a DbUtils handle for music.db and exposes it to
 * subclasses through a public field.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * Dao层基类
 */
public class BaseDao {
    public DbUtils dbUtils;

    public BaseDao(Context context) {
        dbUtils = DbUtils.create(context, "music.db");
    }
}
