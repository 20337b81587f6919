/*
 * Search-history row that xUtils maps to the historybean table, keyed by id, holding the searched
 * name.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "historybean")
public class HistoryBean implements Serializable{
    @Id
    public int id;
    public String name;
}
