/*
 * Hosts a customs query screen with a left drawer that holds a two-level expandable menu, and
 * shows the fragment for the picked item in a shared content frame while hiding all others. Menu
 * data lives in two lists of maps that are filled at startup. Group maps give child counts, child
 * maps hold a title, a check state and a fragment, and a child's flat index is the sum of the
 * earlier groups' counts plus its position. The classify fragment calls back to open detail or
 * status screens for an entry. Flags steer the action-bar right button and the back key between
 * the last menu screen, the welcome screen and exit.
 */
package misania.belnedex.entry;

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

import com.android.tool.KeyboardManager;
import com.belnedex.manager.ActionBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import misania.belnedex.entry.fragment.ClassifyFragment;
import misania.belnedex.entry.fragment.CustomsMainWelcome;
import misania.belnedex.entry.fragment.PreInputFragment;
import misania.belnedex.entry.fragment.StatusFlowFragment;

import brisatro.belnedex.activity.R;

/**
 * Implements the classify fragment's context-menu listener, so that fragment can ask this activity
 * to show the detail or status screen for an entry.
 */
public class CustomsMainActivity extends FragmentActivity implements ClassifyFragment.FragmentContextMenuClickListener{
   private DrawerLayout mDrawerlayout;
    private ExpandableListView menuView;
    private LeftMenuAdapter menuAdapter;
    private List<Map<String, Object>> leftMenuMap_first;
    private List<Map<String, Object>> leftMenuMap_second;
    /**
     * Title restored when the drawer closes; it starts as the app name and becomes the picked
     * child item's MenuTitle.
     */
    private String CurrentActionbarTitle;
    /**当前显示的Fragment所在的索引*/
    private int CurrentShowIndex=0;
    /**左边的menu是否被点击标志位*/
    private boolean isNotLeftMenuClick=false;
    /**是否需要返回主界面(即显示WelComeFragment)*/
    private boolean isBackClick2Welcome=false;
    /**
     * Set after the first top-level back press shows the warning toast, so the next back press
     * goes to the system handler; cleared when back returns to the welcome screen.
     */
    private boolean isReturnQsMain=false;
    /**
     * Lets onResume schedule the drawer opening only on the first resume.
     */
    private boolean isFirst=true;
    /** Welcome fragment added in onCreate and shown again on back. */
    private Fragment welcomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customs_main);
        CurrentActionbarTitle = getResources().getString(R.string.customs_app_name);
        // The menu lists must be filled before InitViewShow hands them to the adapter, and before
        // expandGroup(0) below, which needs at least one group.
        InitLeftMenuInfo();
        InitViewShow();
        InitActionBar();
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        welcomeFragment=new CustomsMainWelcome();
        // Added without a back stack entry; it stays in the frame and is later hidden, or shown
        // again by the back key.
        ft.add(R.id.customs_content_frame,welcomeFragment);
        ft.commit();
        // Opens the first group so its children are already listed when the drawer first appears.
        menuView.expandGroup(0);
    }

    /**初始化顶部菜单*/
    private void InitActionBar() {
        View.OnClickListener LeftOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerlayout.isDrawerVisible(Gravity.START)){
                    mDrawerlayout.closeDrawer(Gravity.START);
                }else {
                    mDrawerlayout.openDrawer(Gravity.START);
                }
            }
        };
        View.OnClickListener RightOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onEntryItemSelected opened a detail or status screen, the right button
                // returns to the last menu-picked fragment; otherwise it closes the activity.
                if (isNotLeftMenuClick) { //处理左边的menu菜单没有被点击的情况
                    ProcessReturnOldViewClick();
                }else {
                    finish();
                }
            }
        };
        ActionBarManager.InitActionBarTwoMenu(this, LeftOnClickListener, RightOnClickListener, "通关关务查询");
    }

    /**初始化LeftMenu菜单内容*/
    private void InitLeftMenuInfo()
    {
        leftMenuMap_first=new ArrayList<Map<String, Object>>();
        leftMenuMap_second=new ArrayList<Map<String, Object>>();
        // The config fills both lists in place, and the adapter and click handlers later read them
        // by index.
        CustomsLeftMenuConfig.InitLeftMenuInfo(leftMenuMap_first,leftMenuMap_second);
    }
    /**显示主界面*/
    private void InitViewShow() {
        mDrawerlayout= (DrawerLayout) findViewById(R.id.customs_drawer_layout);
        mDrawerlayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerClosed(View view) {
                // Both drawer callbacks hide the soft keyboard; closing restores the current
                // screen's title, while opening shows the app name.
                KeyboardManager.CloseInput(CustomsMainActivity.this);
                ActionBarManager.SetActionBarTitle(CustomsMainActivity.this, CurrentActionbarTitle);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                KeyboardManager.CloseInput(CustomsMainActivity.this);
                ActionBarManager.SetActionBarTitle(CustomsMainActivity.this, getResources().getString(R.string.customs_app_name));
            }

        });
        menuAdapter=new LeftMenuAdapter();
        menuView= (ExpandableListView) findViewById(R.id.customs_left_drawer_menu_list);
        menuView.setAdapter(menuAdapter);
        menuView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Turns group and child position into a flat index into leftMenuMap_second, e.g.
                // with groups of 2 and 3 children, group 1 child 0 gives index 2.
                int position= (int) menuAdapter.getChildId(groupPosition,childPosition);
                OnLeftMenuItemClick(position);
                return false;
            }
        });
    }

    /**
     * Calls onPause directly on the fragment at CurrentShowIndex, then either adds the given
     * fragment to the content frame or calls onResume on it if it is already added. Every caller
     * then runs ShowCurrentCheckFragment, and CurrentShowIndex still points at the previous menu
     * screen when this runs.
     */
    private void AddCheckFragment(Fragment fragment,boolean iPostBackStack) {
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        Fragment oldFragment=getCurrentFragment();
        if (oldFragment!=null) {
            oldFragment.onPause();
        }
        if (fragment!=null){
            if (fragment.isAdded()) {
                fragment.onResume();
            }else {
                transaction.add(R.id.customs_content_frame,fragment);
            }
        }
        if (iPostBackStack) {transaction.addToBackStack(fragment.getClass().getName());}
        transaction.commit();
    }

    /**
     * Hides every fragment the manager holds and shows curFrag in a single transaction, so exactly
     * one screen is visible in the frame; null entries in the list are skipped.
     */
    private void ShowCurrentCheckFragment(Fragment curFrag,boolean iPostBackStack) {
        List<Fragment> frags=this.getSupportFragmentManager().getFragments();
        FragmentTransaction ft=this.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < frags.size(); i++) {
            Fragment fm=frags.get(i);
            if (fm!=null){
                ft.hide(fm);
            }
        }
        ft.show(curFrag);
        if (iPostBackStack) {ft.addToBackStack("ShowFragment");}
        ft.commit();
    }

    private Fragment getCurrentFragment() {
        // CurrentShowIndex starts at 0, so before any menu pick this returns the first child
        // item's fragment, not the welcome fragment.
        return (Fragment)leftMenuMap_second.get(CurrentShowIndex).get("MenuFragment");
    }

    private void OnLeftMenuItemClick(int position) {
        isBackClick2Welcome=true;
        // Clears every check mark and then sets only the picked one, so getChildView highlights a
        // single row.
        for (int i = 0; i < leftMenuMap_second.size(); i++) {
            leftMenuMap_second.get(i).put("MenuCheckStatus", false);
        }
        leftMenuMap_second.get(position).put("MenuCheckStatus", true);
        menuAdapter.notifyDataSetChanged();
        Fragment fragment=(Fragment)leftMenuMap_second.get(position).get("MenuFragment");;
        AddCheckFragment(fragment, false);
        ShowCurrentCheckFragment(fragment, false);
        // Updated only after AddCheckFragment, so that call pauses the previous screen rather than
        // the new one.
        CurrentShowIndex =position;
        CurrentActionbarTitle = (String) leftMenuMap_second.get(position).get("MenuTitle");
        mDrawerlayout.closeDrawer(Gravity.START);
        // A menu screen is now showing, so the right button and back key no longer treat this as a
        // detail return.
        isNotLeftMenuClick = false;
    }

    @Override
    public void onEntryItemSelected(String entryId,int menuItemId) {
        // 处理有详情,明细两个Fragment
            PreInputFragment fragPre;
            StatusFlowFragment fragStatus;
            Fragment frag;
                // Detail reuses the fragment at flat child index 2 and status the one at index 3,
                // so the menu config must place a PreInputFragment and a StatusFlowFragment at
                // those positions for the casts to hold; any other menu id does nothing.
                switch (menuItemId) {
                    case R.id.listview_entrydetail:
                        fragPre=(PreInputFragment)leftMenuMap_second.get(2).get("MenuFragment");
                        fragPre.setPassInEntryId(entryId);
                        frag=fragPre;
                        break;
                    case R.id.listview_entrystatus:
                        fragStatus=(StatusFlowFragment)leftMenuMap_second.get(3).get("MenuFragment");
                        fragStatus.setPassInEntryId(entryId);
                        frag=fragStatus;
                        break;
                    default:
                        return;
                }
                // CurrentShowIndex is left unchanged here, so returning goes back to the menu
                // screen that was showing before.
                AddCheckFragment(frag, false);
                ShowCurrentCheckFragment(frag, false);
                isNotLeftMenuClick=true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is handled in stages: leave a detail screen, then show the welcome screen again after
        // a menu pick, then warn once, and only on the next press let the system handle it.
        if((keyCode == KeyEvent.KEYCODE_BACK) && isNotLeftMenuClick){
            ProcessReturnOldViewClick();
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) && isBackClick2Welcome){
            Fragment frag=welcomeFragment;
            AddCheckFragment(frag, false);
            ShowCurrentCheckFragment(frag, false);
            isBackClick2Welcome=false;
            isReturnQsMain=false;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) && !isReturnQsMain){
            Toast.makeText(this,"再按一次返回到通关一点通主界面！",Toast.LENGTH_LONG).show();
            isReturnQsMain=true;
        }else {
            // Back presses after the warning, and all other keys, go to the default handling.
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void ProcessReturnOldViewClick() {
        // CurrentShowIndex still names the last menu-picked fragment, so AddCheckFragment pauses
        // and then resumes that same fragment before it is shown again.
        Fragment fragment=(Fragment)leftMenuMap_second.get(CurrentShowIndex).get("MenuFragment");
        AddCheckFragment(fragment, false);
        ShowCurrentCheckFragment(fragment, false);
        isNotLeftMenuClick=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Opens the drawer 1200 ms after the first resume so the menu is visible on launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerlayout.openDrawer(Gravity.START);
                    System.gc();
                }
            },1200);
            isFirst=false;
        }
    }

    public class LeftMenuAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return leftMenuMap_first.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // ChildMenuCount is stored in the group map as an Object and unboxed to an int here.
            return (int) leftMenuMap_first.get(groupPosition).get("ChildMenuCount");
        }

        @Override
        public Object getGroup(int groupPosition) {
            return leftMenuMap_first.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            int newId=(int) getChildId(groupPosition,childPosition);
            return leftMenuMap_second.get(newId);
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Adds up the child counts of all earlier groups. For example, with counts 3 and 2,
            // group 1 child 1 gives an offset of 3 and a result of 4, which is also the index
            // getChild and the click handler use.
            int offSet=0;
            for (int i = 0; i < groupPosition;i++ ) {
                offSet+= getChildrenCount(i);
            }
            return childPosition+offSet;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are flat indices derived from the fixed child counts, so they stay the same
            // while the lists are unchanged.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomsMainActivity.this).inflate(R.layout.customs_main_left_menu_item_first, null);
            }
            Map<String, Object> menuMap = leftMenuMap_first.get(groupPosition);
            TextView menuIcon = (TextView) convertView.findViewById(R.id.custom_left_menu_first_icon);
            TextView menuTitle = (TextView) convertView.findViewById(R.id.custom_left_menu_first);
            menuTitle.setTextColor(getResources().getColor(com.android.barcode.R.color.white));
            menuTitle.setTextSize(18f);
            menuTitle.setText((String) menuMap.get("MenuTitle"));
            convertView.setBackgroundColor(getResources().getColor(R.color.left_drawer_backcolor));
            // The icon text switches between the minus and plus marks to show whether the group is
            // open.
            if (isExpanded) {
                menuIcon.setText(getResources().getString(R.string.txt_tip_txt_minus_mark));
                menuIcon.setTextSize(20f);
            } else {
                menuIcon.setText(getResources().getString(R.string.txt_tip_txt_plus_mark));
                menuIcon.setTextSize(20f);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomsMainActivity.this).inflate(R.layout.customs_main_left_menu_item_second, null);
            }
            ImageView menuIcon = (ImageView)convertView.findViewById(R.id.customs_main_left_menu_icon);
            ImageView arrowIv = (ImageView)convertView.findViewById(R.id.customs_main_left_menu_arrow_icon);
            TextView menuTitle = (TextView)convertView.findViewById(R.id.customs_main_left_menu_title);
            Map<String, Object> menuMap = (Map<String, Object>) getChild(groupPosition, childPosition);
            // Each child map must hold a Boolean under MenuCheckStatus, because it is unboxed
            // here. The checked row is drawn white with black text and checked icons; the others
            // get the light blue background.
            if ((boolean)menuMap.get("MenuCheckStatus")) {
                convertView.setBackgroundColor(getResources().getColor(com.android.barcode.R.color.white));
                menuTitle.setTextColor(getResources().getColor(R.color.black));
                menuIcon.setImageResource(R.drawable.customs_main_left_menu_second_icon_checked);
                arrowIv.setImageResource(R.drawable.customs_main_left_menu_arrow_checked);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.left_drawer_backcolor_lightblue));
                menuTitle.setTextColor(getResources().getColor(com.android.barcode.R.color.white));
                menuIcon.setImageResource(R.drawable.customs_main_left_menu_second_icon);
                arrowIv.setImageResource(R.drawable.customs_main_left_menu_arrow);
            }
            menuTitle.setText((String) menuMap.get("MenuTitle"));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
