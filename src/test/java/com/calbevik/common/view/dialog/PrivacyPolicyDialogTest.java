/*
 * Drives PrivacyPolicyDialog inside a bare BaseActivity under Robolectric and checks its message
 * text, its two clickable links and what each way of closing it does. The @Before method shows a
 * fresh dialog for every test, with an agree callback that increments a counter. Tests tell agree,
 * disagree and back apart by reading that counter together with the host's finishing state. Link
 * taps are checked through the intents the host activity records when it starts WebActivity.
 */
package com.calbevik.common.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {
    private BaseActivity activity;
    private PrivacyPolicyDialog dialog;
    /**
     * Counts agree-callback runs; it starts at zero in every test because JUnit creates a new test
     * instance per test method.
     */
    private int agreed;

    @Before
    public void showDialog() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        dialog = new PrivacyPolicyDialog(activity, () -> agreed++);
        dialog.show();
        // Runs the work queued on the main looper so the dialog is fully shown before the tests
        // look up its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsMessageWithTwoLinksAndStaysOnTapOutside() {
        TextView message = dialog.findViewById(R.id.tv_message);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        assertTrue(text.toString().startsWith("您点击“同意“即表示您已阅读并同意《用户协议》以及《隐私政策》我们依据最新的法律"));
        assertTrue(text.toString().endsWith("如有任何疑问，欢迎随时联系我们的客服"));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each link span starts at its bracketed name and ends where the following text begins, so
        // the span covers the name and nothing else.
        assertEquals(text.toString().indexOf("《用户协议》"), text.getSpanStart(links[0]));
        assertEquals(text.toString().indexOf("以及"), text.getSpanEnd(links[0]));
        assertEquals(text.toString().indexOf("《隐私政策》"), text.getSpanStart(links[1]));
        assertEquals(text.toString().indexOf("我们依据"), text.getSpanEnd(links[1]));

        // ACTION_OUTSIDE stands for a touch outside the dialog window; the dialog must stay open,
        // so an outside touch does not cancel it.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeRunsCallbackAndDismisses() {
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals(1, agreed);
        assertFalse(dialog.isShowing());
        // Agreeing leaves the host running, unlike disagreeing, which finishes it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeDismissesAndFinishesHost() {
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertEquals(0, agreed);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCancelsWithoutCallbackOrFinish() {
        // Both the down and the up event are sent because a Dialog acts on the back key when it is
        // released.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, agreed);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingEachLinkOpensWebActivityWithItsUrlAndTitle() {
        assertOpens("《用户协议》", "http://policy-02.example/prod-api/privacy/index/0132");
        assertOpens("《隐私政策》", "http://policy-01.example/prod-api/privacy/index/0131");
    }

    /**
     * Clicks the link over the given name and checks that the next intent started by the host
     * targets WebActivity and carries the expected URL, with the name itself as its title. Each
     * call consumes one recorded intent, so the checks must follow the order of the clicks.
     */
    private void assertOpens(String name, String url) {
        TextView message = dialog.findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        int offset = text.toString().indexOf(name);
        // The range of one character at the start of the name selects only the span that covers
        // that name.
        text.getSpans(offset, offset + 1, ClickableSpan.class)[0].onClick(message);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
        assertEquals(name, started.getStringExtra("title"));
    }
}
