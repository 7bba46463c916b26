/*
 * Builds the dialog's view in code, a vertical centred layout with the drawable above the message,
 * and sets it as the content; callers show and dismiss it themselves.
 */
package com.talvirix.framework.commonUI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中对话框：图标和提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg, int drawableRes) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These padding values are pixels, not dp.
        layout.setPadding(48, 48, 48, 48);

        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        layout.addView(image);

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.parseColor("#333333"));
        layout.addView(text);

        setContentView(layout);
        // Only outside touches are blocked; the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
    }
}
