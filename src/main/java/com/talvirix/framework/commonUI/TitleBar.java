/*
 * Wraps a title bar layout in an activity or view and offers chained setters for its background,
 * middle title, left and right icons, texts and click listeners. The constructors look up every
 * child view once; a layout without cl_title_bar fails there with a NullPointerException. The
 * right text and right icon replace each other. The right-side listener setters attach only to an
 * item that is already visible, so setTitleRight or setRightIco must be called before them.
 */
package com.talvirix.framework.commonUI;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirix.framework.R;

public class TitleBar {

    private Context mContext;
    private LinearLayout cl_title_bar;

    private RelativeLayout titleView;
    private RelativeLayout rl_title_bar;
    private TextView tv_title_middle;
    private TextView tv_title_left;
    private ImageView iv_title_left;

    private TextView tv_title_right;
    private ImageView iv_rightIco;
    private View line;

    public TitleBar(Activity targetView) {
        this.mContext = targetView;
        cl_title_bar = targetView.findViewById(R.id.cl_title_bar);

        // findViewById matches the view itself, so rl_title_bar ends up as the same view as
        // titleView.
        titleView = cl_title_bar.findViewById(R.id.rl_title_bar);
        rl_title_bar = titleView.findViewById(R.id.rl_title_bar);
        tv_title_middle = titleView.findViewById(R.id.tv_title_middle);
        tv_title_right = titleView.findViewById(R.id.tv_title_right);
        iv_rightIco = titleView.findViewById(R.id.iv_rightIco);
        iv_title_left = titleView.findViewById(R.id.iv_title_left);
        tv_title_left = titleView.findViewById(R.id.tv_title_left);
        line = cl_title_bar.findViewById(R.id.view_title_line);
    }

    /**
     * For layouts not owned by an activity, such as a fragment's inflated view; the context comes
     * from that view.
     */
    public TitleBar(View targetView) {
        this.mContext = targetView.getContext();
        cl_title_bar = targetView.findViewById(R.id.cl_title_bar);

        titleView = cl_title_bar.findViewById(R.id.rl_title_bar);
        rl_title_bar = titleView.findViewById(R.id.rl_title_bar);
        tv_title_middle = titleView.findViewById(R.id.tv_title_middle);
        tv_title_right = titleView.findViewById(R.id.tv_title_right);
        iv_rightIco = titleView.findViewById(R.id.iv_rightIco);
        iv_title_left = titleView.findViewById(R.id.iv_title_left);
        tv_title_left = titleView.findViewById(R.id.tv_title_left);
        line = cl_title_bar.findViewById(R.id.view_title_line);
    }

    public View getTitleView() {
        return cl_title_bar;
    }

    /**
     * 设置titleBar背景
     */
    public TitleBar setTitleBarBackground(int resId) {
        cl_title_bar.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置titleBar中间部分背景颜色和文字颜色
     */
    public TitleBar setTitleTextColor(int bgColor,int textColor) {
        // The background colour applies only to the middle text view, not to the whole bar.
        tv_title_middle.setBackgroundColor(bgColor);
        tv_title_middle.setTextColor(textColor);
        return this;
    }

    public void setTitleTextColor(int colorId) {
        tv_title_middle.setTextColor(mContext.getResources().getColor(colorId));
    }

    /**
     * 设置titleBar是否显示
     */
    public void setTitleBarVisibility(boolean isVisible){
        // GONE, not INVISIBLE, so the bar also gives up its space.
        if(isVisible) cl_title_bar.setVisibility(View.VISIBLE);
        else cl_title_bar.setVisibility(View.GONE);
    }

    /**
     * 设置titleBar标题
     */
    public TitleBar setTitleText(String title) {
        if (null != title)
            tv_title_middle.setText(title);
        return this;
    }

    /**
     * 设置titleBar右侧侍文字
     */
    public TitleBar setTitleRight(String rightTitle) {
        // Showing the right text hides the right icon; a null text leaves both unchanged.
        if (null != rightTitle){
            tv_title_right.setVisibility(View.VISIBLE);
            iv_rightIco.setVisibility(View.GONE);
            tv_title_right.setText(rightTitle);
        }

        return this;
    }

    public void setTitleRightColor(int colorId) {
        tv_title_right.setTextColor(mContext.getResources().getColor(colorId));
    }

    /**
     * 设置titleBar右侧按钮监听
     */
    public TitleBar setTitleRightListener(View.OnClickListener titleRightClick) {
        // If the right text is not visible the listener is dropped without notice.
        if (tv_title_right.getVisibility() == View.VISIBLE)
            tv_title_right.setOnClickListener(titleRightClick);
        return this;
    }

    /**
     * 设置标题左侧图标
     */
    public TitleBar setLeftIco(int ico) {
        // A resource id of 0 or less hides the icon; for example setLeftIco(0) sets GONE and
        // setImageResource(0) clears the image.
        iv_title_left.setVisibility(ico > 0 ? View.VISIBLE : View.GONE);
        iv_title_left.setImageResource(ico);
        return this;
    }

    /**
     * 设置标题左侧文字
     */
    public TitleBar setLeftTv(String tv) {
        // The left text is made visible even when tv is null.
        if(tv_title_left.getVisibility() == View.GONE) tv_title_left.setVisibility(View.VISIBLE);

        tv_title_left.setText(tv);
        return this;
    }

    /**
     * 设置左边图标监听
     */
    public TitleBar setLeftIcoListener(View.OnClickListener titleLeftClick) {
        // Both branches attach the listener; a hidden icon is made visible first.
        if(iv_title_left.getVisibility() == View.VISIBLE) {
            iv_title_left.setOnClickListener(titleLeftClick);
        }else {
            iv_title_left.setVisibility(View.VISIBLE);
            iv_title_left.setOnClickListener(titleLeftClick);
        }
        return this;
    }


    /**
     * 设置左边文字监听
     */
    public TitleBar setLeftTvListener(View.OnClickListener titleLeftClick) {
        // Same as the icon listener: a hidden left text is shown before the listener is attached.
        if(tv_title_left.getVisibility() == View.VISIBLE) {
            tv_title_left.setOnClickListener(titleLeftClick);
        }else {
            tv_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setOnClickListener(titleLeftClick);
        }
        return this;
    }

    /**
     * 设置titleBar右侧侍图标
     */
    public TitleBar setRightIco(int rightIco) {
        // Showing the right icon does not hide the right text, unlike setTitleRight.
        iv_rightIco.setVisibility(rightIco > 0 ? View.VISIBLE : View.GONE);
        iv_rightIco.setImageResource(rightIco);
        return this;
    }

    /**
     * 设置titleBar右侧图标监听
     */
    public TitleBar setRightIcoListening(View.OnClickListener listener) {
        // If the icon is not visible, for example after setRightIco(0), the listener is dropped.
        if (iv_rightIco.getVisibility() == View.VISIBLE)
            iv_rightIco.setOnClickListener(listener);
        return this;
    }
}
