/*
 * Installs one shared custom action bar layout and fills its centred title and its left and right
 * image buttons in different ways. InitActionBarMain and InitActionBarLeftReturn also hide the
 * stock home icon and title and set the bar background. The two InitActionBarTwoMenu variants take
 * click listeners from the caller and hide any button whose listener is null. SetActionBarTitle
 * and GetActionBarTitle look up android.R.id.title in whatever custom view is currently installed,
 * so one of the Init methods must run on the same activity first.
 */
package com.misania.sdk.manager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import brisatro.belnedex.activity.R;
import com.misania.qsclient.main.OpenPhoneDialog;
import com.misania.qsclient.util.AuthFragmentActivity;
import com.misania.sdk.utils.ConstValueUtils;

/**
 * ActionBar布局与设置
 */
@SuppressLint("InflateParams")
public class ActionBarManager {

    /**
     *@param activity 主页面调用的activity
     */
    public static void InitActionBarMain(final AuthFragmentActivity activity) {
        // Hiding the stock home icon and title leaves only the custom view on the bar.
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayShowTitleEnabled(false);

        activity.getActionBar().setBackgroundDrawable(activity.getResources()
                .getDrawable(R.drawable.actionbar_main_top));

        // The inflated root is given no parent, so its layout params come from the
        // ActionBar.LayoutParams below, which stretch it across the whole bar and centre it.
        View viewTitleBar = activity.getLayoutInflater()
                .inflate(brisatro.belnedex.activity.R.layout.util_action_bar_title_withmenu, null);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        activity.getActionBar().setCustomView(viewTitleBar, lp);

        // setDisplayOptions with DISPLAY_SHOW_CUSTOM alone replaces the whole option mask, which
        // also clears the home and title flags turned off above.
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getActionBar().setDisplayShowCustomEnabled(true);

        // The three views are found through getCustomView, so they are the copies inside the
        // layout just installed.
        final TextView middleText = (TextView) activity.getActionBar().getCustomView()
                .findViewById(android.R.id.title);
        final ImageButton leftButton = (ImageButton) activity.getActionBar().getCustomView()
                .findViewById(brisatro.belnedex.activity.R.id.left_drawer_btn);
        final ImageButton rightButton = (ImageButton) activity.getActionBar().getCustomView()
                .findViewById(brisatro.belnedex.activity.R.id.right_drawer_btn);

        leftButton.setImageResource(R.drawable.actionbar_phone);
        rightButton.setImageResource(R.drawable.actionbar_msgpush);

        // The main screen always shows the app name string resource rather than a caller-given
        // title.
        middleText.setText(activity.getResources().getString(com.fenbenix.R.string.app_name));

        // 左边按钮
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新弹出窗体
                final OpenPhoneDialog selectDialog = new OpenPhoneDialog(activity);

                // The dialog's window attributes are set before show(), so it opens at this
                // position and opacity. Top gravity with x 0 keeps it horizontally centred, and y
                // is the bar height read at click time.
                Window win = selectDialog.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                params.x = 0;
                // 显示在ActionBar下方
                params.y =  activity.getActionBar().getHeight();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // 设置透明度
                params.alpha = 0.88f;
                win.setAttributes(params);
                selectDialog.show();
            }
        });

        //右边按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button hands the click to the activity's CheckIsLogin together with
                // ConstValueUtils.MESSAGE_CLASS.
                activity.CheckIsLogin(ConstValueUtils.MESSAGE_CLASS);
            }
        });
    }

    /**
     * 采取左边是返回键，标题居中，右边隐藏。
     *
     * @param activity 为每个Activity自身
     */
    public static void InitActionBarLeftReturn(final Activity activity, String title) {

        // The setup matches InitActionBarMain up to the button lookups: stock icon and title
        // hidden, same background, same layout.
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayShowTitleEnabled(false);

        activity.getActionBar().setBackgroundDrawable(activity.getResources()
                .getDrawable(R.drawable.actionbar_main_top));

        View viewTitleBar = activity.getLayoutInflater()
                .inflate(brisatro.belnedex.activity.R.layout.util_action_bar_title_withmenu, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        activity.getActionBar().setCustomView(viewTitleBar, lp);

        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getActionBar().setDisplayShowCustomEnabled(true);

        final TextView middleText = (TextView) activity.getActionBar().getCustomView()
                .findViewById(android.R.id.title);
        final ImageButton leftButton = (ImageButton) activity.getActionBar().getCustomView()
                .findViewById(brisatro.belnedex.activity.R.id.left_drawer_btn);
        final ImageButton rightButton = (ImageButton) activity.getActionBar().getCustomView()
                .findViewById(brisatro.belnedex.activity.R.id.right_drawer_btn);

        // 左边动作
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button simply finishes the activity, so it acts as a back button.
                activity.finish();
            }
        });
        leftButton.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right button's space in the layout while hiding it.
        rightButton.setVisibility(View.INVISIBLE);

        leftButton.setImageResource(R.drawable.actionbar_return2);

        // A null title shows as empty text.
        middleText.setText(title);
    }

    /**
     * 左右两个按钮，标题居中。
     *
     * @param activity 为每个Activity自身
     * @param left     左边点击的效果，如果是null状态则不显示
     * @param right    右边点击的效果，如果是null状态则不显示
     * @param title    标题
     */
    public static void InitActionBarTwoMenu(Activity activity,
                                            View.OnClickListener left, View.OnClickListener right,
                                            String title) {

        // Unlike the two methods above, this one leaves the home icon, stock title and background
        // as they are. It inflates through LayoutInflater.from and reads its views straight from
        // the inflated view.
        View customActionBarView = LayoutInflater.from(activity)
                .inflate(brisatro.belnedex.activity.R.layout.util_action_bar_title_withmenu, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        activity.getActionBar().setCustomView(customActionBarView, lp);

        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView actionbarTitle = (TextView) customActionBarView.findViewById(android.R.id.title);
        ImageButton actionMenu_Left = (ImageButton) customActionBarView.findViewById(brisatro.belnedex.activity.R.id.left_drawer_btn);
        ImageButton actionMenu_Right = (ImageButton) customActionBarView.findViewById(brisatro.belnedex.activity.R.id.right_drawer_btn);

        // The icons are fixed here, settings on the left and return on the right;
        // InitActionBarTwoMenuCustom lets the caller choose them.
        actionMenu_Left.setImageResource(R.drawable.actionbar_settings);
        actionMenu_Right.setImageResource(R.drawable.actionbar_return);

        actionbarTitle.setText(title);
        actionMenu_Left.setOnClickListener(left);
        actionMenu_Right.setOnClickListener(right);

        // A null listener hides its button with INVISIBLE, so the button keeps its space, and a
        // caller can show the title with a single active side.
        if (left == null)
            actionMenu_Left.setVisibility(View.INVISIBLE);
        if (right == null)
            actionMenu_Right.setVisibility(View.INVISIBLE);
    }

    public static void InitActionBarTwoMenuCustom(Activity activity,
                                                  View.OnClickListener left, View.OnClickListener right,
                                                  int leftIcon, int rightIcon, String title) {

        // Same setup as InitActionBarTwoMenu, except that the icons come from the caller.
        View customActionBarView = LayoutInflater.from(activity)
                .inflate(brisatro.belnedex.activity.R.layout.util_action_bar_title_withmenu, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        activity.getActionBar().setCustomView(customActionBarView, lp);

        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView actionbarTitle = (TextView) customActionBarView.findViewById(android.R.id.title);
        ImageButton actionMenu_Left = (ImageButton) customActionBarView.findViewById(brisatro.belnedex.activity.R.id.left_drawer_btn);
        ImageButton actionMenu_Right = (ImageButton) customActionBarView.findViewById(brisatro.belnedex.activity.R.id.right_drawer_btn);

        // An icon id of 0 keeps the image the layout already gives the button. For example,
        // leftIcon 0 with rightIcon set changes only the right image.
        if (leftIcon != 0)
            actionMenu_Left.setImageResource(leftIcon);

        if (rightIcon != 0)
            actionMenu_Right.setImageResource(rightIcon);

        actionbarTitle.setText(title);
        actionMenu_Left.setOnClickListener(left);
        actionMenu_Right.setOnClickListener(right);

        if (left == null)
            actionMenu_Left.setVisibility(View.INVISIBLE);
        if (right == null)
            actionMenu_Right.setVisibility(View.INVISIBLE);
    }


    /**
     * 设置ACTION的中间部分的标题信息
     */
    public static void SetActionBarTitle(Activity activity, String title) {
        // The title view is found in the currently installed custom view, so an Init method must
        // have run on this activity first, or getCustomView returns null.
        TextView middleText = (TextView) activity.getActionBar().getCustomView()
                .findViewById(android.R.id.title);
        middleText.setText(title);
    }

    /**
     * 获取ACTION的中间部分的标题信息
     *
     * @return 标题
     */
    public static String GetActionBarTitle(Activity activity) {
        TextView middleText = (TextView) activity.getActionBar().getCustomView()
                .findViewById(android.R.id.title);
        // Returns whatever text is displayed now, whether it came from an Init method or from
        // SetActionBarTitle.
        String title = middleText.getText().toString();

        return title;
    }


}
