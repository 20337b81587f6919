/*
 * Concrete response type with no extra fields; toString always returns a fixed label.
 */
package com.cm2.yunyin.framework.bean;

public class SubBaseResponse extends BaseResponse {
    private static final long serialVersionUID = 8212220861311671780L;


    @Override
    public String toString() {
        return "SubBaseResponse []";
    }
}
