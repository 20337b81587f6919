/*
 * Test screen that inflates an item layout and fills its inner LinearLayout with seven identical,
 * equally weighted text cells. Each cell comes from addView1, and dp sizes are converted to pixels
 * through calculateDpToPx.
 */
package com.cm2.yunyin;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_item_findlist_u_new);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_dong_tai);

        for(int i=0;i<7;i++){
            linearLayout.addView(addView1());
        }
    }
    private View addView2(){
        // Fixed 60 by 20 dp cell from the inflated text layout, with a 4 dp right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calculateDpToPx(60),calculateDpToPx(20));
        View view = LayoutInflater.from(this).inflate(R.layout.u_item_findlist_u_new_text, null);
        layoutParams.setMargins(0,0,calculateDpToPx(4),0);
        view.setLayoutParams(layoutParams);
        return  view;
    }

    private View addView1(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        view.setGravity(Gravity.CENTER);
        view.setText("五");
        // This second params object replaces the first, so the cell ends up with full width,
        // wrapped height and weight 1.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        return  view;
    }
    private int calculateDpToPx (int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 with 5 dp gives
        // 7.5 + 0.5 = 8, where plain truncation would give 7.
        return  (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
