/*
 * Uses TksSupporDialog's two buttons and listener codes unchanged, only with its own title and
 * message.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/**
 * The rating prompt the game opens itself (showGuideCommentDialog).
 */
public class NewTksSupporDialog extends TksSupporDialog {

    public NewTksSupporDialog(Context context, CheckTipsListener listener) {
        super(context, "评价游戏", "您的评价是我们前进的动力，去应用商店说说您的感受吧！", listener);
    }
}
