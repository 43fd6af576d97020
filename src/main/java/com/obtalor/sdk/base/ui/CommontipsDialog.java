/*
 * Pass-through to TipsDialog.show with no state of its own, so the same threading and dismissal
 * rules apply.
 */
package com.obtalor.sdk.base.ui;

import com.obtalor.sdk.inf.GAction;

/**
 * One-button notice; the same tip as TipsDialog (dismissed by its button).
 */
public class CommontipsDialog {
    public static void show(String title, String message, String button, boolean closable, GAction<Boolean> call) {
        TipsDialog.show(title, message, button, closable, call);
    }
}
