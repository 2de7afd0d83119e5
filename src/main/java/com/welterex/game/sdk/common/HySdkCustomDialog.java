/*
 * Builds a message dialog in code: a vertical layout holding the message and then a row with the
 * cancel button before the confirm button. Neither button does anything until a listener is set,
 * and the dialog never dismisses itself, so each listener has to call dismiss. Both listeners
 * receive the dialog's message as params and "confirm" or "cancel" as from.
 */
package com.welterex.game.sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's message dialog, made in code: a message, a cancel and a confirm button.
 */
public class HySdkCustomDialog extends Dialog {

    public interface HySdkDiglogListener {
        void onClick(View view, String params, String from);
    }

    private final String message;
    private final Button cfmBtn;
    private final Button cancelBtn;

    public HySdkCustomDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
        // Converts 16 dp to pixels. For example, density 2.0 gives 32 px and density 1.5 gives 24;
        // the cast drops any fraction.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        cancelBtn = new Button(activity);
        cancelBtn.setText("取消");
        cfmBtn = new Button(activity);
        cfmBtn.setText("确定");
        buttons.addView(cancelBtn);
        buttons.addView(cfmBtn);
        root.addView(buttons);
        setContentView(root);
    }

    public void setCfmBtnTitle(String title) {
        cfmBtn.setText(title);
    }

    /**
     * GONE removes the button from layout, so the confirm button takes its place at the start of
     * the row.
     */
    public void hideCancelBtn() {
        cancelBtn.setVisibility(View.GONE);
    }

    public void setCfmBtnListener(final HySdkDiglogListener listener) {
        cfmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message goes in as params and the fixed string "confirm" as from, so one
                // listener can tell the two buttons apart.
                listener.onClick(view, message, "confirm");
            }
        });
    }

    public void setCancelBtnListener(final HySdkDiglogListener listener) {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, message, "cancel");
            }
        });
    }
}
