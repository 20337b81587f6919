package com.cm2.yunyin.ui_reflect;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录列表
 */
public class WithdrawalsListResponse extends BaseResponse {

    private String drawAmount; // 累计提现金额
    private List<ListBean> list;

    public String getDrawAmount() {
        return drawAmount;
    }

    public void setDrawAmount(String drawAmount) {
        this.drawAmount = drawAmount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条提现记录
     */
    public static class ListBean implements Serializable {

        private String id; // 编号
        private String money; // 金额
        private String number; // 提现账户
        private String extractTime; // 提现时间

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getExtractTime() {
            return extractTime;
        }

        public void setExtractTime(String extractTime) {
            this.extractTime = extractTime;
        }
    }
}
