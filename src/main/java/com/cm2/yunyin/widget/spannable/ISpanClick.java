/*
 * Single-method callback that hands an int position to its implementer on click.
 */
package com.cm2.yunyin.widget.spannable;

public interface ISpanClick {

    /**
     * 传递p的索引
     */

    public void onClick(int position);
}
