/*
 * Drives the teacher's income and withdrawal screens under Robolectric against a server loaded
 * from the stubs data, and checks both what the screens show and what requests reach the server.
 * The helpers are meant to be chained: income() loads the server, logs in and opens the income
 * screen, withdrawal() opens the withdrawal screen from it, and account() fills in the Alipay
 * account screen. Each helper asserts the screen it reaches before returning it. income() also
 * sets the server and main fields that the tests read later, so every test calls it first.
 */
package com.cm2.yunyin.ui_reflect;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.network.ServerInterfaceDefinition;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_buy_course.BuyCourseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing income to an Alipay account and the withdrawal history. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {
    /**
     * Set by income(); the tests read from it the last request of each kind and the stored account
     * balance.
     */
    private BackendStandIn server;
    /**
     * The logged-in main screen, kept so a test can reopen the income screen from the Me tab once
     * the withdrawal screen has closed.
     */
    private Activity main;

    /** The income screen of the sample teacher, from the Me tab. */
    private Activity income() throws Exception {
        server = AppRun.server().loadData(new File("stubs/server/data"));
        main = AppRun.start(server, "13800000001");
        Activity income = BuyCourseTest.fromMe(main, R.id.rl_frag_mine_teacher_income);
        // The seeded balance of 1280.5 and the total of 800.0 already withdrawn are the baseline
        // that every later figure is computed from.
        assertTrue(AppRun.shows(income, "余额¥1280.5", "累计提现¥800.0"));
        return income;
    }

    /** The withdrawal screen, from the income screen's button, once it shows the balance. */
    private static Activity withdrawal(Activity income) throws Exception {
        AppRun.tapFront(income, "提现");
        Activity withdrawal = AppRun.next(income, 10000);
        assertTrue(AppRun.shows(withdrawal, "可用余额1280.5元"));
        return withdrawal;
    }

    /** Sets the Alipay account on the withdrawal screen through the account screen. */
    private static Activity account(Activity withdrawal, String account, String name) throws Exception {
        // The account row opens the setup screen. account() returns that screen so a caller can
        // correct fields after a refused tap, or pass it to AppRun.back.
        withdrawal.findViewById(R.id.ll_withdrawal1).performClick();
        Activity setup = AppRun.next(withdrawal, 10000);
        ((EditText) setup.findViewById(R.id.et_alipay_account)).setText(account);
        ((EditText) setup.findViewById(R.id.et_alipay_name)).setText(name);
        AppRun.tapFront(setup, "完成");
        return setup;
    }

    @Test
    public void withdrawalToAlipayShowsInTheIncomeAndTheHistory() throws Exception {
        Activity income = income();
        Activity withdrawal = withdrawal(income);
        // Going back from the setup screen is what brings the entered account onto the withdrawal
        // screen, as the next line checks.
        AppRun.back(withdrawal, account(withdrawal, "liming@example.com", "李明"));
        assertTrue(AppRun.texts(withdrawal).contains("liming@example.com"));
        ((EditText) withdrawal.findViewById(R.id.et_withdrawal_amount)).setText("."); // a lone point, as "0.5" is begun, is no amount yet
        ((EditText) withdrawal.findViewById(R.id.et_withdrawal_amount)).setText("200");
        withdrawal.findViewById(R.id.bt_withdrawal).performClick();
        assertTrue(AppRun.sent(server, ServerInterfaceDefinition.OPT_Withdrawal, "money", "200"));
        // The request carries the account as number, the amount as a string, extractMode 0 and the
        // name, and the serialized key order must match exactly.
        assertEquals("{\"number\":\"liming@example.com\",\"money\":\"200\",\"extractMode\":\"0\",\"name\":\"李明\"}",
                server.last(ServerInterfaceDefinition.OPT_Withdrawal).info.toJSONString());
        // The success dialog appears asynchronously, so the test polls until a dialog exists and
        // its title reads 提现成功.
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提现成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000));
        AppRun.tapFront(withdrawal, "确认");
        // Confirming the dialog closes the withdrawal screen.
        assertTrue(AppRun.until(withdrawal::isFinishing, 10000));

        // The reopened income screen shows the new figures: balance 1280.5 − 200 = 1080.5, and
        // total withdrawn 800.0 + 200 = 1000.0.
        income = BuyCourseTest.fromMe(main, R.id.rl_frag_mine_teacher_income);
        assertTrue(AppRun.shows(income, "余额¥1080.5", "累计提现¥1000.0"));
        AppRun.tapFront(income, "累计提现¥1000.0");
        Activity history = AppRun.next(income, 10000);
        // The history shows the total without decimals, and lists the new 200 alongside the seeded
        // 300 and 500 (300 + 500 = 800).
        assertTrue(AppRun.shows(history, "累计提现￥1000", "￥200", "￥300", "￥500"));
        List<String> shown = AppRun.texts(history);
        // The new withdrawal is listed before the older 300 one.
        assertTrue(shown.indexOf("￥200") < shown.indexOf("￥300"));
    }

    @Test
    public void missingAccountNameOrAmountAndTooLargeAnAmountShowTheirMessagesAndTheBalanceStays() throws Exception {
        Activity withdrawal = withdrawal(income());
        // With neither an account nor an amount set, the account-and-name check is the one that
        // fires first.
        withdrawal.findViewById(R.id.bt_withdrawal).performClick();
        assertEquals("请输入账号和名字", ShadowToast.getTextOfLatestToast());
        // An empty account with a name is refused on the setup screen, so the test stays there to
        // fix the fields.
        Activity setup = account(withdrawal, "", "李明");
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) setup.findViewById(R.id.et_alipay_account)).setText("liming@example.com");
        ((EditText) setup.findViewById(R.id.et_alipay_name)).setText("");
        AppRun.tapFront(setup, "完成");
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) setup.findViewById(R.id.et_alipay_name)).setText("李明");
        AppRun.tapFront(setup, "完成");
        // Only after both fields are valid does going back carry the account to the withdrawal
        // screen.
        AppRun.back(withdrawal, setup);

        withdrawal.findViewById(R.id.bt_withdrawal).performClick();
        // With the account set, the next missing item reported is the amount.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdrawal.findViewById(R.id.et_withdrawal_amount)).setText("2000");
        // Typing 2000, which is more than 1280.5, swaps the available-balance line for the
        // over-amount notice as soon as it is entered.
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.tv_withdrawal_amount_info).getVisibility());
        assertEquals(View.GONE, withdrawal.findViewById(R.id.tv_available_balance).getVisibility());
        // Nothing has been sent yet, so no withdrawal request has been recorded.
        assertNull(server.last(ServerInterfaceDefinition.OPT_Withdrawal));
        withdrawal.findViewById(R.id.bt_withdrawal).performClick();
        // Tapping with too large an amount only ends in the over-balance toast, which the test
        // waits for.
        assertTrue(AppRun.until(() -> "提现金额超过可用余额".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The stored balance is still 1280.5, and the delta of 0 demands an exact match.
        assertEquals(1280.5, server.account("13800000001").getJSONObject("user").getDoubleValue("money"), 0);
    }
}
