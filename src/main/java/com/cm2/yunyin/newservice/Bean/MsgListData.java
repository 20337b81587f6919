package com.cm2.yunyin.newservice.Bean;

/**
 * @desc 资讯列表（queryMsgList 的返回，页面未读取其中字段）
 */
public class MsgListData {
}
