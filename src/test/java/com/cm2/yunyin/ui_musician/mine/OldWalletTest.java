package com.cm2.yunyin.ui_musician.mine;

import android.app.Activity;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_mine.activity.MyRecordsOfSellLessonsAndRefundActivity;
import com.cm2.yunyin.ui_musician.mine.activity.DrawMoneyActivity;
import com.cm2.yunyin.ui_musician.mine.activity.MineBalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L4, the old wallet: balance and income, a withdrawal with its SMS code; the middle version's sales records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldWalletTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theWalletShowsTheIncomeAndAWithdrawalIsAskedFor() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity wallet = Robolectric.buildActivity(MineBalanceActivity.class).setup().get();
        assertTrue(AppRun.shows(wallet, "2360.00", "学员张小雨上课收入", "学员刘洋上课收入"));

        wallet.findViewById(R.id.mine_balance_draw_money_btn).performClick();
        Activity draw = AppRun.next(wallet, 3000);
        assertTrue(draw instanceof DrawMoneyActivity);
        draw.findViewById(R.id.sure_draw_money_btn).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.et_money_total, "500");
        type(draw, R.id.et_money_cardNo, "liming@example.com");
        type(draw, R.id.et_money_cardName, "李明");
        draw.findViewById(R.id.bt_money_getcaptch).performClick();
        assertTrue(AppRun.until(() -> "验证码已发送至13800000001".equals(ShadowToast.getTextOfLatestToast()), 3000));
        type(draw, R.id.et_money_captch, "2468");
        draw.findViewById(R.id.sure_draw_money_btn).performClick();
        assertTrue(AppRun.until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(draw.isFinishing());
        assertEquals("500", server.last(ServerInterfaceDefinition.OPT_M_TeacherWithdraw).info.getString("withdrawMoney"));

        server.answer(ServerInterfaceDefinition.OPT_S_GETVipOrderList, "{\"errCode\":0,\"msg\":\"ok\",\"totalMoney\":\"2100\","
                + "\"list\":[{\"id\":\"O100004\",\"courseName\":\"钢琴入门课\",\"courseCount\":\"10\",\"residueCount\":\"10\",\"studentName\":\"刘洋\",\"payTime\":\"2024-05-01 09:00\"},"
                + "{\"id\":\"O100005\",\"courseName\":\"钢琴试听课\",\"courseCount\":\"1\",\"residueCount\":\"1\",\"studentName\":\"陈晨\",\"payTime\":\"2024-05-02 11:00\"}]}");
        Activity records = Robolectric.buildActivity(MyRecordsOfSellLessonsAndRefundActivity.class).setup().get();
        assertTrue(AppRun.shows(records, "购课学员   刘洋", "购课学员   陈晨"));
    }
}
