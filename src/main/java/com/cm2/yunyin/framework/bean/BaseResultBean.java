/*
 * Concrete response type adding nothing beyond the inherited code, msg and errCode.
 */
package com.cm2.yunyin.framework.bean;

public class BaseResultBean extends BaseResponse {
}
