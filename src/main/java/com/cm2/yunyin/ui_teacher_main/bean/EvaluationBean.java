package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 学员对老师的评价
 */
public class EvaluationBean extends BaseResponse {

    private int evaluateCount; // 评价总数
    private List<ListBean> list;

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条评价
     */
    public static class ListBean implements Serializable {

        public boolean isShowPopReport; // 是否显示举报按钮(界面状态)
        private String id; // 编号
        private String name; // 学员名字
        private String headIco; // 学员头像
        private String content; // 评价内容
        private String evaluateDate; // 评价时间
        private String learnedCount; // 已学习的节数
        private int learnedTime; // 学龄(月)

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadIco() {
            return headIco;
        }

        public void setHeadIco(String headIco) {
            this.headIco = headIco;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEvaluateDate() {
            return evaluateDate;
        }

        public void setEvaluateDate(String evaluateDate) {
            this.evaluateDate = evaluateDate;
        }

        public String getLearnedCount() {
            return learnedCount;
        }

        public void setLearnedCount(String learnedCount) {
            this.learnedCount = learnedCount;
        }

        public int getLearnedTime() {
            return learnedTime;
        }

        public void setLearnedTime(int learnedTime) {
            this.learnedTime = learnedTime;
        }
    }
}
