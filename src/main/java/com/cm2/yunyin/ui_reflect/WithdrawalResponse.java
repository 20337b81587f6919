package com.cm2.yunyin.ui_reflect;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 申请提现的结果
 */
public class WithdrawalResponse extends BaseResponse {

    private ListBean list; // 提现记录

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * 提现记录
     */
    public static class ListBean implements Serializable {

        private String status; // 状态 0:处理中 | 1:成功 | 2:失败 | 3:等待第三方返回结果

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
