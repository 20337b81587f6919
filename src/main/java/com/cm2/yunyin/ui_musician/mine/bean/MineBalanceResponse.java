/*
 * Extends BaseResponse with the balance myMoney as a string, plus the lists of withdrawal and
 * income records.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class MineBalanceResponse extends BaseResponse
{
    public String myMoney;
    public List<MineBalanceOutputBean> withdrawList;
    public List<MineBalanceInputBean> incomeList;
}
