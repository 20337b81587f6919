/*
 * Exercises the older wallet and withdrawal screens and the middle sales-records screen, with a
 * fixed screen size from the Config qualifiers. A withdrawal is split into fill and submit. Fill
 * types the amount, account and name and waits for the code toast; submit types a code, presses
 * confirm and returns the next toast text. The code sent is read back with smsCode, so both a
 * wrong and a right code can be tried. A 1000 withdrawal lowers the balance from 1280.5 to 280.5,
 * and a second 1000 is then refused.
 */
package com.cm2.yunyin.ui_musician.mine;

import android.app.Activity;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old wallet: the user's balance and income, a withdrawal with the code sent to the user's phone, kept and refused over the balance; the middle version's sales records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldWalletTest {

    /**
     * Sets text on an EditText found by id; the cast throws if the view under that id is not an
     * EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the draw screen and asks for its code, until it tells where the code was sent. */
    private static void fill(Activity draw, String money) throws Exception {
        type(draw, R.id.et_money_total, money);
        type(draw, R.id.et_money_cardNo, "liming@example.com");
        type(draw, R.id.et_money_cardName, "李明");
        draw.findViewById(R.id.bt_money_getcaptch).performClick();
        // Only the toast naming the user's phone ends the wait; any other toast keeps it polling.
        assertTrue(AppRun.until(() -> "验证码已发送至13800000001".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    /** Submits the draw screen with the code typed; the message it shows. */
    private static String submit(Activity draw, String code) throws Exception {
        // Without the reset, the wait below would end at once on the previous toast; clearing it
        // makes submit report only what this press caused, or null if no toast comes within 3000
        // ms.
        ShadowToast.reset();
        type(draw, R.id.et_money_captch, code);
        draw.findViewById(R.id.sure_draw_money_btn).performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theWalletShowsTheIncomeAndAWithdrawalIsAskedFor() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity wallet = Robolectric.buildActivity(MineBalanceActivity.class).setup().get();
        assertTrue(AppRun.shows(wallet, "1280.5", "学员张小雨上课收入", "学员王小明上课收入"));

        wallet.findViewById(R.id.mine_balance_draw_money_btn).performClick();
        Activity draw = AppRun.next(wallet, 3000);
        assertTrue(draw instanceof DrawMoneyActivity);
        // A second draw screen from the same intent, opened before the balance drops, so it can
        // still try 1000 after the first withdrawal.
        Activity again = Robolectric.buildActivity(DrawMoneyActivity.class, draw.getIntent()).setup().get(); // opened twice
        draw.findViewById(R.id.sure_draw_money_btn).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        fill(draw, "1000");
        String code = server.smsCode("13800000001");
        // The wrong code always differs from the real one: 2222 if the real code is 1111,
        // otherwise 1111.
        assertEquals("验证码错误", submit(draw, "1111".equals(code) ? "2222" : "1111"));
        assertEquals("提现申请已提交", submit(draw, code));
        assertTrue(draw.isFinishing());
        assertEquals("1000", server.last(ServerInterfaceDefinition.OPT_M_TeacherWithdraw).info.getString("withdrawMoney"));
        // 1280.5 − 1000 leaves 280.5, which a newly built wallet shows.
        assertTrue(AppRun.shows(Robolectric.buildActivity(MineBalanceActivity.class).setup().get(), "280.5"));
        fill(again, "1000"); // over what is left
        // A correct code still fails here, because 1000 is more than the 280.5 left.
        assertEquals("提现金额超过可用余额", submit(again, server.smsCode("13800000001")));
        Activity income = BuyCourseTest.fromMe(AppRun.start(server, "13800000001"), R.id.rl_frag_mine_teacher_income);
        assertTrue(AppRun.shows(income, "余额¥280.5", "累计提现¥1800.0"));

        AppRun.login(server, "13800000003"); // 王芳 has her own lessons and nothing to draw
        wallet = Robolectric.buildActivity(MineBalanceActivity.class).setup().get();
        assertTrue(AppRun.shows(wallet, "0.00", "学员张小雨上课收入"));
        assertFalse(AppRun.texts(wallet).contains("学员王小明上课收入"));
        wallet.findViewById(R.id.mine_balance_draw_money_btn).performClick();
        draw = AppRun.next(wallet, 3000);
        // With a 0.00 balance, 100 is refused as 余额不足 before any code is asked for.
        type(draw, R.id.et_money_total, "100");
        draw.findViewById(R.id.sure_draw_money_btn).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // Replaces the order-list answer with two orders, so the records screen must list each
        // buyer.
        server.answer(ServerInterfaceDefinition.OPT_S_GETVipOrderList, "{\"errCode\":0,\"msg\":\"ok\",\"totalMoney\":\"2100\","
                + "\"list\":[{\"id\":\"O100004\",\"courseName\":\"钢琴入门课\",\"courseCount\":\"10\",\"residueCount\":\"10\",\"studentName\":\"刘洋\",\"payTime\":\"2024-05-01 09:00\"},"
                + "{\"id\":\"O100005\",\"courseName\":\"钢琴试听课\",\"courseCount\":\"1\",\"residueCount\":\"1\",\"studentName\":\"陈晨\",\"payTime\":\"2024-05-02 11:00\"}]}");
        Activity records = Robolectric.buildActivity(MyRecordsOfSellLessonsAndRefundActivity.class).setup().get();
        assertTrue(AppRun.shows(records, "购课学员   刘洋", "购课学员   陈晨"));
    }
}
