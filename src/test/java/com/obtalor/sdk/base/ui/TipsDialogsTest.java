/*
 * Checks how two tip dialogs report button taps through a GAction<Boolean>. Each answer is
 * appended to answers, so the list records both the value and the order. setUp registers a built
 * Activity with SDKConfig, so dialogs that look up the current activity have one to attach to.
 */
package com.obtalor.sdk.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogsTest {
    private final List<Boolean> answers = new ArrayList<>();
    private final GAction<Boolean> cb = answers::add;

    @Before
    public void setUp() {
        SDKConfig.doModuleInit(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static Dialog shown() {
        // Idles the main looper first, so a dialog shown through a posted step exists before the
        // latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void loginDialogStaysOpenForAnotherTry() {
        Dialog d = new CLoginDialog(SDKConfig.getActivity(), "登 录", "请尽快登录账号完成实名认证", "开始游戏", false, cb);
        d.show();
        assertEquals("开始游戏", text(d, R.id.tips_button));
        d.findViewById(R.id.tips_button).performClick();
        // Two taps give two true answers and the dialog stays up, so the player can tap again
        // after a failed attempt.
        d.findViewById(R.id.tips_button).performClick();
        assertTrue(d.isShowing());
        assertEquals(List.of(true, true), answers);
    }

    @Test
    public void twoButtonTipAnswersPerButton() {
        int ok = com.obtalor.legendhero.wq.R.id.tips_button;
        int cancel = com.obtalor.legendhero.wq.R.id.tips_button2;
        CommontipsDialog2.show("提示", "确定要退出吗", "确定", "取消", cb);
        Dialog d = shown();
        assertEquals("确定要退出吗", text(d, R.id.tips_body));
        assertEquals("取消", text(d, cancel));
        // Cancel answers false and closes the dialog; a fresh dialog's confirm answers true, which
        // gives [false, true].
        d.findViewById(cancel).performClick();
        assertFalse(d.isShowing());
        CommontipsDialog2.show("提示", "确定要退出吗", "确定", "取消", cb);
        shown().findViewById(ok).performClick();
        assertEquals(List.of(false, true), answers);
    }
}
