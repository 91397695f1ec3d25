/*
 * Runs a screen with a left drawer holding a two-level expandable menu and a content frame that
 * swaps fragments. CustomsLeftMenuConfig fills two lists of maps: groups carrying
 * "ChildMenuCount", and a flat list of child items carrying "MenuFragment", "MenuTitle" and
 * "MenuCheckStatus". Children are addressed by a flat index computed from the group counts.
 * Picking a child adds its fragment if needed, then hides every fragment and shows that one.
 * ClassifyFragment callbacks open detail fragments and set a flag, so the action bar's right
 * button and the back key return to the fragment at CurrentShowIndex.
 */
package com.misania.qsclient.entry;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misania.qsclient.entry.fragment.ClassifyFragment;
import com.misania.qsclient.entry.fragment.CustomsMainWelcome;
import com.misania.qsclient.entry.fragment.PreInputFragment;
import com.misania.qsclient.entry.fragment.StatusFlowFragment;
import com.misania.sdk.manager.ActionBarManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class CustomsMainActivity extends FragmentActivity implements
        ClassifyFragment.FragmentContextMenuClickListener {

    private DrawerLayout mDrawerlayout;
    /**
     * Flat index into leftMenuMap_second of the last fragment chosen from the menu. Only
     * OnLeftMenuItemClick changes it, so detail views and the welcome screen leave it pointing at
     * that menu fragment.
     */
    private int CurrentShowIndex = 0;
    /**
     * Title put back on the action bar each time the drawer closes.
     */
    private String CurrentActionbarTitle;
    /**
     * One map per group. getChildrenCount unboxes "ChildMenuCount" as an Integer, so every group
     * needs it, and the counts must add up to the size of leftMenuMap_second.
     */
    private List<Map<String, Object>> leftMenuMap_first;
    /**
     * Child items of all groups, in group order, so that getChildId's flat index lands on the
     * right entry.
     */
    private List<Map<String, Object>> leftMenuMap_second;
    private LeftMenuAdapter menuAdapter;
    private ExpandableListView menuView;
    /**
     * True while a detail fragment opened from onEntryItemSelected is showing. A menu click or a
     * return to the menu fragment clears it.
     */
    private boolean isNotLeftMenuClick = false;
    /**
     * Set by a menu pick and cleared when back shows the welcome fragment again.
     */
    private boolean isBackClick2Welcome = false;
    /**
     * Set by the back press that shows the toast. The next back press then reaches
     * super.onKeyDown, and showing the welcome screen resets it.
     */
    private boolean isReturnQsMain = false;
    /**
     * Makes the automatic drawer opening in onResume happen once per activity instance.
     */
    private boolean isFirst = true;
    /**
     * Welcome fragment added in onCreate. It is kept here because it has no entry in the menu
     * lists.
     */
    private Fragment mWelcomeFragment;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The menu lists are filled before InitViewShow sets the adapter, because the adapter
        // reads them to count groups and children.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customs_main);
        // 设置默认的ActionBar标题
        CurrentActionbarTitle = getResources().getString(
                R.string.customs_app_name);
        // 初始化左菜单信息
        InitLeftMenuInfo();
        // 初始化界面
        InitViewShow();
        // 初始化ActionBar
        InitActionBar();
        // 设置显示主的界面
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added without a back stack entry, so it is the first fragment in the frame.
        mWelcomeFragment = new CustomsMainWelcome();
        ft.add(R.id.customs_content_frame, mWelcomeFragment);
        ft.commit();
        // Opens the first group at start, which needs the config to supply at least one group.
        menuView.expandGroup(0);
    }

    // 初始化Actionbar
    private void InitActionBar() {

        // 设置左右按钮点击事件
        View.OnClickListener LeftOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the drawer: it closes when visible and opens otherwise.
                if (mDrawerlayout.isDrawerVisible(Gravity.START)) {
                    mDrawerlayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerlayout.openDrawer(Gravity.START);
                }
            }
        };
        View.OnClickListener RightOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a detail fragment has been opened, the button returns to the menu
                // fragment. Otherwise it ends the activity.
                if (isNotLeftMenuClick) {// 判断是否点击Fragment内的项目
                    // 是点击Fragment内项目后的资源变动
                    ProcessReturnOldViewClick();
                } else {
                    // 是直接点击菜单后的资源变动
                    finish();
                }
            }
        };

        ActionBarManager.InitActionBarTwoMenu(this, LeftOnClickListener,
                RightOnClickListener, "通关关务查询");
    }

    // 初始化左菜单信息
    private void InitLeftMenuInfo() {
        // 初始化左菜单的信息
        leftMenuMap_first = new ArrayList<Map<String, Object>>();
        leftMenuMap_second = new ArrayList<Map<String, Object>>();
        /* 主要是将左侧菜单的信息在此方法中进行初始化 */
        CustomsLeftMenuConfig.InitLeftMenuInfo(leftMenuMap_first,
                leftMenuMap_second);
    }

    // 初始化显示的界面
    private void InitViewShow() {
        // 初始化DrawerLayout、ListView
        mDrawerlayout = (DrawerLayout) findViewById(R.id.customs_drawer_layout);

        // 设置抽屉打开、关闭的监听
        mDrawerlayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            // When the drawer closes, the title goes back to CurrentActionbarTitle, which
            // OnLeftMenuItemClick may have just changed.
            @Override
            public void onDrawerClosed(View drawerView) {
                // 让输入控制失效，收缩键盘
                KeyboardManager.CloseInput(CustomsMainActivity.this);
                // 改变标题为原来的标题
                ActionBarManager.SetActionBarTitle(CustomsMainActivity.this,
                        CurrentActionbarTitle);
            }

            // While the drawer is open, the title shows the app name instead of the current
            // screen's title.
            @Override
            public void onDrawerOpened(View drawerView) {
                // 由于输入框获取焦点会自动弹出键盘，而我们默认不需要键盘
                KeyboardManager.CloseInput(CustomsMainActivity.this);
                // 改变标题显示
                ActionBarManager.SetActionBarTitle(
                        CustomsMainActivity.this,
                        getResources().getString(R.string.customs_app_name));
            }
        });

        menuAdapter = new LeftMenuAdapter();
        menuView = (ExpandableListView) findViewById(R.id.customs_left_drawer_menu_list);
        menuView.setAdapter(menuAdapter);
        menuView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // The child id is the flat position in leftMenuMap_second, so it can be used
                // directly as the item index.
                int position = (int) menuAdapter.getChildId(groupPosition,
                        childPosition);
                OnLeftMenuItemClick(position);
                // Returns false, so the click is reported as not consumed.
                return false;
            }
        });

    }

    // 添加并检查Fragment
    private void AddCheckFragment(Fragment fragment, boolean iPostBackStack) {
        // Adds the fragment to the frame only the first time. Later calls reuse the added instance
        // and call its onResume directly. Showing and hiding is left to ShowCurrentCheckFragment.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // 检测上一个界面是否要做暂停处理
        Fragment oldFragment = getCurrentFragment();
        if (oldFragment != null) {
            // The fragment paused here is the one at CurrentShowIndex, not whichever fragment is
            // visible. Callers depend on CurrentShowIndex not having been updated yet.
            oldFragment.onPause();
        }

        // 显示当前的界面
        if (fragment != null) {
            if (fragment.isAdded()) {
                fragment.onResume();
            } else {
                transaction.add(R.id.customs_content_frame, fragment);
            }
        }
        // 是否需要加入到BackStack中
        if (iPostBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // 进行事务的提交操作
        transaction.commit();
    }

    // 显示当前选择的Fragment
    private void ShowCurrentCheckFragment(Fragment curFrag,
            boolean iPostBackStack) {
        // Hides every fragment the manager holds, skipping null slots, and shows only curFrag. It
        // is committed after AddCheckFragment's transaction, and queued commits run in order, so
        // the add happens before the show.
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < frags.size(); i++) {
            Fragment fm = frags.get(i);
            if (fm != null) {
                ft.hide(fm);
            }
        }
        ft.show(curFrag);
        if (iPostBackStack) {
            ft.addToBackStack("ShowFragment");
        }
        ft.commit();
    }

    // 获取当前选择的Fragment
    private Fragment getCurrentFragment() {
        // Returns the menu fragment at CurrentShowIndex, whether or not it is the one on screen.
        return (Fragment) leftMenuMap_second.get(CurrentShowIndex).get(
                "MenuFragment");
    }

    // 左菜单项目的点击事件处理
    private void OnLeftMenuItemClick(int position) {
        // 设置返回标志为true，代表点击左菜单事件
        isBackClick2Welcome = true;
        // 左菜单选中效果设置
        for (int i = 0; i < leftMenuMap_second.size(); i++) {
            // Clears the check flag on every item so that only the picked position is drawn as
            // selected.
            leftMenuMap_second.get(i).put("MenuCheckStatus", false);
        }
        leftMenuMap_second.get(position).put("MenuCheckStatus", true);
        // Redraws the child rows so getChildView picks up the new check flags.
        menuAdapter.notifyDataSetChanged();
        // 加载并显示当前选中的Fragment界面
        Fragment fragment = (Fragment) leftMenuMap_second.get(position).get(
                "MenuFragment");
        AddCheckFragment(fragment, false);
        ShowCurrentCheckFragment(fragment, false);
        // Updated after AddCheckFragment, so the fragment paused there is the previously chosen
        // one.
        CurrentShowIndex = position;
        // Saved here and applied by onDrawerClosed, which the closeDrawer call below sets off.
        CurrentActionbarTitle = (String) leftMenuMap_second.get(position).get(
                "MenuTitle");
        // 关闭左侧菜单
        mDrawerlayout.closeDrawer(Gravity.START);
        // 激活当前选中的布局
        isNotLeftMenuClick = false;
    }

    // Fragment中的点击事件接口 实现重写
    @Override
    public void onEntryItemSelected(String entryId, int menuItemId) {
        // Detail screens are taken from fixed positions: index 2 must hold a PreInputFragment and
        // index 3 a StatusFlowFragment, or the casts fail. The entry id is handed over before the
        // fragment is shown.
        Fragment frag = null;
        switch (menuItemId) {
        case R.id.listview_entrydetail:
            // 打开Fragment进行显示申报信息
            PreInputFragment fragPre = (PreInputFragment) leftMenuMap_second
                    .get(2).get("MenuFragment");
            // 给该Fragment传递申报ID值
            fragPre.setPassInEntryId(entryId);
            frag = fragPre;
            break;
        case R.id.listview_entrystatus:
            // 打开Fragment进行显示申报状态流转
            StatusFlowFragment fragStatus = (StatusFlowFragment) leftMenuMap_second
                    .get(3).get("MenuFragment");
            // 给该Fragment传递申报ID值
            fragStatus.setPassInEntryId(entryId);
            frag = fragStatus;
            break;
        default:
            // 未处理的菜单项
            return;
        }
        // 加载并显示当前选中的Fragment界面
        AddCheckFragment(frag, false);
        ShowCurrentCheckFragment(frag, false);
        // 激活当前选中的布局
        isNotLeftMenuClick = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is handled in stages. From a detail fragment it returns to the menu fragment. After
        // a menu pick it shows the welcome screen again. Otherwise the first press only shows a
        // toast, and the second press reaches super.onKeyDown. Handled presses return false
        // without calling super, so the default back action does not run for them.
        if (keyCode == KeyEvent.KEYCODE_BACK && isNotLeftMenuClick) {
            // 是否点击过子界面的按钮事件
            ProcessReturnOldViewClick();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isBackClick2Welcome) {
            // 显示欢迎界面
            Fragment frag = mWelcomeFragment;
            // The welcome fragment added in onCreate is shown again on every such press. It is not
            // part of the menu list, so CurrentShowIndex still points at the last menu fragment.
            AddCheckFragment(frag, false);
            // Example after a menu pick: the first back press shows this welcome screen, the
            // second shows the toast, and the third goes to super.onKeyDown.
            ShowCurrentCheckFragment(frag, false);
            CurrentActionbarTitle = getResources().getString(R.string.customs_app_name);
            // Set directly because the drawer is not closing, so onDrawerClosed will not update
            // the title.
            ActionBarManager.SetActionBarTitle(this, CurrentActionbarTitle);
            isBackClick2Welcome = false;
            isReturnQsMain = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !isReturnQsMain) {
            // 提示再次返回用户界面
            Toast.makeText(this, "再按一次返回到通关一点通主界面！", Toast.LENGTH_LONG)
                    .show();
            // Arms the next back press to fall through to the default handling.
            isReturnQsMain = true;
        } else {
            // Reached for keys other than back, and for the back press after the toast.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 点击按返回按钮的事件处理
    private void ProcessReturnOldViewClick() {
        // Shows the menu fragment at CurrentShowIndex again. AddCheckFragment pauses and then
        // resumes this same instance, because it is both the current fragment and already added.
        Fragment fragment = (Fragment) leftMenuMap_second.get(CurrentShowIndex)
                .get("MenuFragment");
        AddCheckFragment(fragment, false);
        ShowCurrentCheckFragment(fragment, false);
        // 激活当前选中的布局
        isNotLeftMenuClick = false;
    }

    /**
     * Exposes the two lists as groups and children. A child's data comes from the flat list, using
     * the offset computed in getChildId.
     */
    public class LeftMenuAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return leftMenuMap_first.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null or non-Integer "ChildMenuCount" fails here when unboxed or cast.
            return (Integer) leftMenuMap_first.get(groupPosition).get(
                    "ChildMenuCount");
        }

        @Override
        public Object getGroup(int groupPosition) {
            return leftMenuMap_first.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Looks up the child through its flat index rather than inside the group map.
            int newId = (int) getChildId(groupPosition, childPosition);
            return leftMenuMap_second.get(newId);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Adds up the child counts of all earlier groups. With counts [3, 2], group 1 child 0
            // gives offset 3 and id 3.
            int offSet = 0;
            for (int i = 0; i < groupPosition; i++) {
                offSet += getChildrenCount(i);
            }
            return childPosition + offSet;
        }

        @Override
        public boolean hasStableIds() {
            // Ids stay stable because each flat index always refers to the same entry in
            // leftMenuMap_second.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // Reuses the row view the list passes back and inflates one only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomsMainActivity.this)
                        .inflate(R.layout.customs_main_left_menu_item_first,
                                null);
            }
            Map<String, Object> menuMap = leftMenuMap_first.get(groupPosition);
            TextView menuIcon = (TextView) convertView
                    .findViewById(R.id.custom_left_menu_first_icon);
            TextView menuTitle = (TextView) convertView
                    .findViewById(R.id.custom_left_menu_first);
            menuTitle.setTextColor(getResources().getColor(
                    com.android.barcode.R.color.white));// 第一级别菜单字体颜色
            menuTitle.setTextSize(18);// 字体大小的设置
            menuTitle.setText((String) menuMap.get("MenuTitle"));
            convertView.setBackgroundColor(getResources().getColor(
                    R.color.left_drawer_backcolor));// 背景色
            // The text indicator shows a minus mark for an expanded group and a plus mark for a
            // collapsed one.
            if (isExpanded) {
                menuIcon.setText(getResources().getString(
                        R.string.txt_tip_txt_minus_mark));// 减
                menuIcon.setTextSize(20);// 图标大小的设置
            } else {
                menuIcon.setText(getResources().getString(
                        R.string.txt_tip_txt_plus_mark));// 加
                menuIcon.setTextSize(20);// 图标大小的设置
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomsMainActivity.this)
                        .inflate(R.layout.customs_main_left_menu_item_second,
                                null);
            }
            ImageView menuIcon = (ImageView) convertView
                    .findViewById(R.id.customs_main_left_menu_icon);
            ImageView arrowIv = (ImageView) convertView
                    .findViewById(R.id.customs_main_left_menu_arrow_icon);
            TextView menuTitle = (TextView) convertView
                    .findViewById(R.id.customs_main_left_menu_title);
            // Uses the same flat-index lookup as getChild, so the row matches the item that
            // onChildClick will open.
            Map<String, Object> menuMap = (Map<String, Object>) getChild(
                    groupPosition, childPosition);
            // 当前是否选择
            boolean iCheckCurrent = (Boolean) menuMap.get("MenuCheckStatus");
            // The selected row gets a white background, black text and the checked icons. Other
            // rows get the light blue background and white text.
            if (iCheckCurrent) {
                convertView.setBackgroundColor(getResources().getColor(
                        com.android.barcode.R.color.white));// 选中时的背景色
                menuTitle.setTextColor(getResources().getColor(
                        R.color.black));// 选中时的字体颜色
                menuIcon.setImageResource(R.drawable.customs_main_left_menu_second_icon_checked);// 选中时的图标
                arrowIv.setImageResource(R.drawable.customs_main_left_menu_arrow_checked);// 选中时的箭头
            } else {
                convertView.setBackgroundColor(getResources().getColor(
                        R.color.left_drawer_backcolor_lightblue));// 非选中时的背景色
                menuTitle.setTextColor(getResources().getColor(
                        com.android.barcode.R.color.white));// 非选中时的字体颜色
                menuIcon.setImageResource(R.drawable.customs_main_left_menu_second_icon);// 非选中时的图标
                arrowIv.setImageResource(R.drawable.customs_main_left_menu_arrow);// 非选中时的箭头
            }
            menuTitle.setText((String) menuMap.get("MenuTitle"));
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume schedules the drawer to open. Later resumes leave the drawer as it
        // is.
        if (isFirst) {
            // 启动后自动打开抽屉
            Handler handler = new Handler();
            // Opens the drawer 1200 ms after the first resume.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerlayout.openDrawer(Gravity.START);
                    // Asks the runtime for a garbage collection after opening the drawer.
                    System.gc();
                }
            }, 1200);
            isFirst = false;
        }
    }

}
