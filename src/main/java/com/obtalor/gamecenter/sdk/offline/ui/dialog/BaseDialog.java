/*
 * Shared base of the SDK dialogs. The constructor derives a scale factor from the shorter screen
 * side, and helpers build a rounded white panel of text and buttons sized through getWidth. While
 * the dialog is started, a lifecycle watcher is registered on the owner activity's application,
 * and onStop removes it. That watcher dismisses the dialog when the owner activity stops and
 * canDismissAfterHome allows it.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the SDK dialogs: sizes scale with the screen (design height 720 px), and the dialog
 * goes away when its activity is sent to the background, unless canDismissAfterHome says no.
 */
public class BaseDialog extends Dialog {
    protected float scale;

    /**
     * Only onActivityStopped acts, and only for this dialog's owner activity while the dialog is
     * showing; other activities of the app are ignored.
     */
    private final Application.ActivityLifecycleCallbacks homeWatcher = new Application.ActivityLifecycleCallbacks() {
        public void onActivityStopped(Activity activity) {
            if (activity == getOwnerActivity() && canDismissAfterHome() && isShowing()) {
                dismiss();
            }
        }
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        public void onActivityDestroyed(Activity activity) { }
    };

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the shorter side so portrait and landscape scale alike; for example, a 1080 x 2340
        // screen gives 1080 / 720 = 1.5.
        scale = Math.min(dm.widthPixels, dm.heightPixels) / 720f;
        // Only an Activity context sets an owner; without one, onStart registers no watcher.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * A size given for the 720 px design, on this screen.
     */
    public int getWidth(int px) {
        // The cast truncates toward zero: at scale 1.5, 30 gives 45 and 25 gives 37.
        return (int) (px * scale);
    }

    /**
     * Subclasses return false to keep the dialog over an activity that has gone to the background.
     */
    protected boolean canDismissAfterHome() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getOwnerActivity() != null) {
            getOwnerActivity().getApplication().registerActivityLifecycleCallbacks(homeWatcher);
        }
    }

    @Override
    protected void onStop() {
        // Balances the registration in onStart, so the application stops holding this dialog once
        // it is stopped.
        if (getOwnerActivity() != null) {
            getOwnerActivity().getApplication().unregisterActivityLifecycleCallbacks(homeWatcher);
        }
        super.onStop();
    }

    /**
     * A plain white panel with a title and a message, set as the content.
     */
    protected LinearLayout setPanel(String title, String message) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(getWidth(30), getWidth(20), getWidth(30), getWidth(20));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(getWidth(12));
        panel.setBackground(bg);
        // A null title or message is left out, which lets ShowInfoDialog show text alone.
        if (title != null) {
            panel.addView(text(title, 22));
        }
        if (message != null) {
            panel.addView(text(message, 16));
        }
        // The panel is 560 design px wide, for example 840 px at scale 1.5, and its height follows
        // the content.
        setContentView(panel, new LinearLayout.LayoutParams(getWidth(560), LinearLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    protected TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        // sp goes straight to setTextSize in scaled pixels, so text size is not multiplied by
        // scale.
        tv.setTextSize(sp);
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(0, getWidth(10), 0, getWidth(10));
        return tv;
    }

    protected Button addButton(LinearLayout parent, String label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }
}
