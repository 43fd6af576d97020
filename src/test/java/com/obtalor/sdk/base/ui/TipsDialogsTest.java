package com.obtalor.sdk.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void tipsDialogFromAWorkerThread() throws Exception {
        Thread t = new Thread(() -> TipsDialog.show("提 示", "你的当前账号异常", "退出游戏", true, cb));
        t.start();
        t.join();
        Dialog d = shown();
        assertTrue(d.isShowing());
        assertEquals("提 示", text(d, R.id.tips_title));
        assertEquals("你的当前账号异常", text(d, R.id.tips_body));
        assertEquals("退出游戏", text(d, R.id.tips_button));
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.tips_colse).performClick();
        assertFalse(d.isShowing());

        TipsDialog.show("您的网络状况较差", cb);
        d = shown();
        assertEquals(View.GONE, d.findViewById(R.id.tips_colse).getVisibility());
        d.findViewById(R.id.tips_button).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void commontipsDialogDismissesOnItsButton() {
        CommontipsDialog.show("注销", "账号不存在", "我知道了", false, cb);
        Dialog d = shown();
        assertEquals("注销", text(d, R.id.tips_title));
        assertEquals("我知道了", text(d, R.id.tips_button));
        d.findViewById(R.id.tips_button).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of(true), answers);
    }

    @Test
    public void loginDialogStaysOpenForAnotherTry() {
        Dialog d = new CLoginDialog(SDKConfig.getActivity(), "登 录", "请尽快登录账号完成实名认证", "开始游戏", false, cb);
        d.show();
        assertEquals("开始游戏", text(d, R.id.tips_button));
        d.findViewById(R.id.tips_button).performClick();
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
        d.findViewById(cancel).performClick();
        assertFalse(d.isShowing());
        CommontipsDialog2.show("提示", "确定要退出吗", "确定", "取消", cb);
        shown().findViewById(ok).performClick();
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void updateTipTakesProgressAndReplacesThePreviousOne() {
        UpdateTipsDialog.show("温馨提示", "当前游戏有更新", "免费获取", true, cb);
        Dialog d = shown();
        d.findViewById(R.id.tips_button).performClick();
        UpdateTipsDialog.setDialogMsg("正在下载... 40 %");
        UpdateTipsDialog.isShowButton(false);
        assertTrue(d.isShowing());
        assertEquals("正在下载... 40 %", text(d, R.id.tips_body));
        assertEquals(View.GONE, d.findViewById(R.id.tips_button).getVisibility());

        UpdateTipsDialog.show("温馨提示", "下载失败，请重新下载", "重新下载", true, cb);
        Dialog d2 = shown();
        assertNotSame(d, d2);
        assertFalse(d.isShowing());
        d2.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), answers);
    }
}
