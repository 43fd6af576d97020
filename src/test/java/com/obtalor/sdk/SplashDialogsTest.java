/*
 * Drives two splash dialogs directly on a fresh Activity and records every Boolean their callback
 * gives in answers, so each test ends by checking the exact sequence. The update dialog gets
 * download progress and error text through its static sendHand and sendHandText, which take effect
 * only once the main looper is idled. The TV privacy dialog switches between two asset texts and
 * answers through its bottom buttons.
 */
package com.obtalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogsTest {
    /**
     * Filled in call order by cb; each test's expected list is the whole history of answers.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final GAction<Boolean> cb = answers::add;
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity and an empty
     * answers list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void updateDialogShowsProgressFromSendHand() throws Exception {
        // The size is formatted with two decimals, so 12.5 becomes "12.50", which the title shows
        // followed by "M".
        updateGameDialog d = new updateGameDialog(activity, String.format("%.2f", 12.5f),
                new JSONObject("{\"version_name\":\"1.2.0\",\"update_time\":\"2024-05-01\"}"), cb);
        d.show();
        assertEquals("版本：1.2.0\n包大小：12.50M \n更新时间：2024-05-01", text(d, R.id.gsdk_gameupdate_content_title));
        // With no description in the JSON, the content shows the placeholder text.
        assertEquals("暂无", text(d, R.id.gsdk_gameupdate_content));

        // Starting the download hides the button and shows the progress bar in its place.
        d.findViewById(R.id.gsdk_gameupdate_btn).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.gsdk_gameupdate_btn).getVisibility());
        ProgressBar bar = d.findViewById(R.id.gsdk_gameupdate_progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        updateGameDialog.sendHand(512, 2048);
        shadowOf(Looper.getMainLooper()).idle();
        // 512 of 2048 is a quarter: 512 * 100 / 2048 = 25, shown as "25%" and as bar progress 25.
        assertEquals("25%", text(d, R.id.gsdk_gameupdate_progress_text));
        assertEquals(25, bar.getProgress());
        // A total of zero gives "0%" rather than a division failure.
        updateGameDialog.sendHand(3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0%", text(d, R.id.gsdk_gameupdate_progress_text));

        // The progress text is tapped once before and once after the error text appears; together
        // with the update button tap, the callback has given true twice by the end.
        d.findViewById(R.id.gsdk_gameupdate_progress_text).performClick();
        updateGameDialog.sendHandText("下载异常， 请重新点击按钮尝试");
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.gsdk_gameupdate_progress_text).performClick();
        assertEquals(List.of(true, true), answers);
    }

    @Test
    public void tvPrivacyDialogSwapsTextsAndAnswers() {
        PrivacyConfirmTV2Dialog d = new PrivacyConfirmTV2Dialog(activity, cb);
        d.show();
        String user = FileUtil.readAssets(activity, "userprivacy.txt");
        assertFalse(user.isEmpty());
        assertEquals(user, text(d, R.id.gsdk_operator_textViewScrollable));
        d.findViewById(R.id.gsdk_operator_buttonTopRight).performClick();
        assertEquals(FileUtil.readAssets(activity, "severprivacy.txt"), text(d, R.id.gsdk_operator_textViewScrollable));
        d.findViewById(R.id.gsdk_operator_buttonTopLeft).performClick();
        assertEquals(user, text(d, R.id.gsdk_operator_textViewScrollable));
        // The dialog cannot be cancelled with back, so the player must use a button.
        assertFalse(shadowOf(d).isCancelable());
        // The bottom-left button closes with true and the bottom-right one with false, as the
        // final list shows.
        d.findViewById(R.id.gsdk_operator_buttonBottomLeft).performClick();
        assertFalse(d.isShowing());

        PrivacyConfirmTV2Dialog d2 = new PrivacyConfirmTV2Dialog(activity, cb);
        d2.show();
        d2.findViewById(R.id.gsdk_operator_buttonBottomRight).performClick();
        assertFalse(d2.isShowing());
        assertEquals(List.of(true, false), answers);
    }
}
