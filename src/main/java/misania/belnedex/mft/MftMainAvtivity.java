/*
 * Hosts a three-pane sliding menu: a left menu fragment, a right detail fragment and a center area
 * whose content fragment changes as the user picks menu items or drills into a bill. Center
 * fragments are built on first use by reflection from a name-to-class table, cached by name, and
 * switched by adding the target if needed and then hiding every other center fragment in a second
 * transaction. The back key is resolved through three flags in priority order: return from a
 * drill-down, return to the welcome page, then a two-press exit. `currFrag` records the last
 * menu-selected fragment, which is where a drill-down returns.
 */
package misania.belnedex.mft;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.userview.SlidingMenu;
import com.belnedex.manager.ActionBarManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.mft.fragment.BillQueryFragmentInterface;
import misania.belnedex.mft.fragment.ContaQueryFragmentInterface;
import misania.belnedex.mft.fragment.MftLeftFragment;
import misania.belnedex.mft.fragment.RightDetailFragment;
import misania.belnedex.mft.fragment.WelcomeFragment;
import misania.belnedex.mft.fragment.impl.AirBillExportFragment;
import misania.belnedex.mft.fragment.impl.AirBillImportFragment;
import misania.belnedex.mft.fragment.impl.AirManifestFragment;
import misania.belnedex.mft.fragment.impl.ResponseBillFragment;
import misania.belnedex.mft.fragment.impl.ResponseContaFragment;
import misania.belnedex.mft.fragment.impl.ResponseHeadFragment;
import misania.belnedex.mft.fragment.impl.ShipBillExportFragment;
import misania.belnedex.mft.fragment.impl.ShipBillImportFragment;
import misania.belnedex.mft.fragment.impl.ShipContaExportFragment;
import misania.belnedex.mft.fragment.impl.ShipContaImportFragment;
import misania.belnedex.mft.fragment.impl.ShipManifestFragment;
import misania.belnedex.mft.listener.BillContextClickListener;
import misania.belnedex.mft.listener.ListContextClickListener;
import misania.belnedex.mft.listener.ShowRightDetailListener;

import brisatro.belnedex.activity.R;

public class MftMainAvtivity extends FragmentActivity implements MftLeftFragment.LeftMenuClickListener,BillContextClickListener,ListContextClickListener,ShowRightDetailListener{
    
    private FragmentManager fragManager;
    private SlidingMenu slidingmenu;
    /**
     * Cache of center fragments by name, so each name yields the same instance on every later
     * request.
     */
    private Map<String,Fragment> frags;
    /**
     * Maps each fragment name to its class; `GetClickFragment` instantiates from here on a cache
     * miss.
     */
    private Map<String,Object> fragTypeList;
    private RightDetailFragment rightDeatailFrag;
    /**
     * Name of the fragment last chosen from the menu; it stays empty until the first menu click,
     * so the first switch has no old fragment to pause.
     */
    private String currFrag ="";
    private boolean isReturnMain = false;
    private boolean isReturnWelcome = false;
    /**
     * Set when a bill or container drill-down is shown; the next back press then returns to
     * `currFrag` instead of the welcome page.
     */
    private boolean isReturnPreviousFrag = false;
    
    private String welFrag = "WelcomeFragment";
    private String shipBillImportFrag = "ShipBillImportFragment";
    private String shipBillExportFrag = "ShipBillExportFragment";
    
    private String airBillImportFrag = "AirBillImportFragment";
    private String airBillExportFrag = "AirBillExportFragment";
    
    private String shipContaImportFrag = "ShipContaImportFragment";
    private String shipContaExportFrag = "ShipContaExportFragment";
    
    private String shipMftFrag="ShipManifestFragment";
    private String airMftFrag = "AirManifestFragment";
    
    private String ResHeadFrag ="ResponseHeadFragment";
    private String ResBillFrag ="ResponseBillFragment";
    private String ResContaFrag ="ResponseContaFragment";
    
    
    private boolean isFirst = true;
            
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type table and the cache must exist before `GetClickFragment(welFrag)` runs in the
        // transaction below, otherwise the welcome lookup would fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mft_main);
        InitActionBar();     
        CreateFragmentTypeList();
        slidingmenu = (SlidingMenu) findViewById(R.id.mft_slidingMenu);
                
        fragManager = this.getSupportFragmentManager();
        
        frags = new HashMap<String,Fragment>();
   
        rightDeatailFrag = new RightDetailFragment();
        
        FragmentTransaction trans = fragManager.beginTransaction();
        // The welcome fragment goes through the cache, so a later switch back to it finds it
        // already added and only resumes and shows it.
        trans.replace(slidingmenu.getCenterFrameLayoutId(),GetClickFragment(welFrag));
        trans.replace(slidingmenu.getLeftFrameLayoutId(), new MftLeftFragment());
        trans.replace(slidingmenu.getRightFrameLayoutId(), rightDeatailFrag);
        trans.commit();
        
        slidingmenu.setCanSliding(true, false);
    }
    
    
    private void CreateFragmentTypeList(){
        fragTypeList = new HashMap<String,Object>();
        fragTypeList.put(welFrag, WelcomeFragment.class);
        fragTypeList.put(shipBillImportFrag, ShipBillImportFragment.class);
        fragTypeList.put(shipBillExportFrag, ShipBillExportFragment.class);
        fragTypeList.put(airBillImportFrag, AirBillImportFragment.class);
        fragTypeList.put(airBillExportFrag, AirBillExportFragment.class);
        fragTypeList.put(shipContaImportFrag, ShipContaImportFragment.class);
        fragTypeList.put(shipContaExportFrag, ShipContaExportFragment.class);
        fragTypeList.put(shipMftFrag, ShipManifestFragment.class);
        fragTypeList.put(airMftFrag, AirManifestFragment.class);
        fragTypeList.put(ResHeadFrag,ResponseHeadFragment.class);
        fragTypeList.put(ResBillFrag,ResponseBillFragment.class);
        fragTypeList.put(ResContaFrag,ResponseContaFragment.class);
        
    }

    @Override
    public void OnClickListener(int flag) {
        
        String title = ActionBarManager.GetActionBarTitle(MftMainAvtivity.this);
        String strClassname="";
        // Every real menu item makes the next back press return to the welcome page; only the
        // default branch undoes this.
        isReturnWelcome = true;
        Fragment frag=null;
        // flag is the left menu item's bit value
        switch (flag) {
        case 1:
            strClassname = shipBillImportFrag;
            title ="海运进口舱单";
            frag = GetClickFragment(strClassname);
            break;
        case 2:
            strClassname = shipBillExportFrag;
            title = "海运出口舱单";
            frag = GetClickFragment(strClassname);
            break;
        case 4:
            strClassname = airBillImportFrag;
            title="空运进口舱单";
            frag = GetClickFragment(strClassname);
            break;
        case 8:
            strClassname =airBillExportFrag ;
            title="空运出口舱单";
            frag = GetClickFragment(strClassname);
            break;
        case 16:
            strClassname = shipContaImportFrag;
            title="海运进口集装箱";
            frag = GetClickFragment(strClassname);
            break;
        case 32:
            strClassname =shipContaExportFrag ;
            title="海运出口集装箱";
            frag =   GetClickFragment(strClassname);
            break;
        case 64:
            strClassname=shipMftFrag;
            title ="海运舱单";
            frag = GetClickFragment(strClassname);
            break;
        case 128:
            strClassname =airMftFrag;
            title ="空运舱单";
            frag = GetClickFragment(strClassname);
            break;
        case 256:
            strClassname =ResHeadFrag;
            title ="回执头查询";
            frag = GetClickFragment(strClassname);
            break;
        case 512:
            strClassname =ResBillFrag;
            title ="提单查询";
            frag = GetClickFragment(strClassname);
            break;
        case 1024:
            strClassname =ResContaFrag;
            title ="集装箱查询";
            frag = GetClickFragment(strClassname);
            break;
        default:
            strClassname = welFrag;
            title = "新舱单数据查询";
            isReturnWelcome = false;
            frag = GetClickFragment(strClassname);
            break;
        }
        
        // A null fragment means the lookup failed, so the view, title and `currFrag` stay as they
        // were.
        if(frag != null){
            AddCheckFragment(frag,false);
            ShowCurrentCheckFragment(frag,false);
            currFrag = strClassname;
            ActionBarManager.SetActionBarTitle(MftMainAvtivity.this, title);
            // After the switch the left menu pane is shown via the sliding menu.
            slidingmenu.showLeftView();
        }
        
    }
    
    
    /**
     * Returns the cached instance when present; otherwise instantiates the mapped class through
     * its no-argument constructor and caches it. An unknown name gives a null class, whose
     * `newInstance` call throws and lands in the last catch, so the method returns null and caches
     * nothing.
     */
    private Fragment GetClickFragment(String fragname){
        Fragment frag = null;
        
        if(frags.containsKey(fragname)){
            frag= frags.get(fragname);
        }else{
            try {
                Class<?> fragClass = (Class) fragTypeList.get(fragname);
                frag = (Fragment) fragClass.newInstance();
                frags.put(fragname,frag);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        return frag;
    }
    
    /**
     * The left button opens the menu and the right button finishes the activity; both read fields
     * only when clicked, so calling this before `slidingmenu` is assigned is fine.
     */
    private void InitActionBar(){
        View.OnClickListener LeftOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingmenu.showLeftView();
                
            }
        };
        
        View.OnClickListener RightOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        };
        
        ActionBarManager.InitActionBarTwoMenu(MftMainAvtivity.this, LeftOnClickListener, RightOnClickListener, "新舱单查询");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling is ordered: a drill-down return wins over a welcome return, which wins
        // over the exit prompt. Returning without calling `super.onKeyDown` keeps the default back
        // handling out of that press.
        if(keyCode ==KeyEvent.KEYCODE_BACK && isReturnPreviousFrag){
            ProcessReturnOldViewClick();
            return false;
        }else if(keyCode ==KeyEvent.KEYCODE_BACK && isReturnWelcome){
            Fragment frag = GetClickFragment(welFrag);
            AddCheckFragment(frag,false);
            ShowCurrentCheckFragment(frag,false);
            currFrag = welFrag;
            ActionBarManager.SetActionBarTitle(MftMainAvtivity.this, "新舱单数据查询");
            isReturnWelcome = false;
            // Reaching the welcome page also re-arms the exit prompt, so leaving still takes two
            // more presses.
            isReturnMain = false;
            return false;
        }else if (keyCode ==KeyEvent.KEYCODE_BACK && !isReturnMain){
            // First back press on the welcome page only warns and sets `isReturnMain`; the second
            // press falls to the `else` branch and gets the default handling.
            Toast.makeText(MftMainAvtivity.this,"再按一次返回到通关一点通主界面！",Toast.LENGTH_LONG).show();
            isReturnMain = true;
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
        
    
    /**
     * Pauses the fragment named by `currFrag`, then either resumes the target if it is already
     * attached or adds it to the center frame. All current callers pass false for
     * `iPostBackStack`, so no back-stack entry is made.
     */
    private void AddCheckFragment(Fragment fragment,boolean iPostBackStack){
         FragmentTransaction transaction = fragManager.beginTransaction();
         Fragment oldFragment =frags.get(currFrag);
         if(oldFragment != null){
             oldFragment.onPause();
         }
         
         if(fragment !=null){
             if(fragment.isAdded()){
                 fragment.onResume();
             }else{
                 transaction.add(slidingmenu.getCenterFrameLayoutId(),fragment);
             }
         }
         
         if(iPostBackStack){
             transaction.addToBackStack(fragment.getClass().getName());
         }
         transaction.commit();
      
    }
    
    private void ShowCurrentCheckFragment(Fragment curFrag,boolean iPostBackStack){
        // Shadows the `frags` field; this list is every fragment the manager holds, including the
        // left and right panes.
        List<Fragment> frags = fragManager.getFragments();
        FragmentTransaction ft = fragManager.beginTransaction();
        for (int i = 0; i < frags.size(); ++i) {  
            Fragment fm = frags.get(i);  
            // The side panes are excluded so that only center content is hidden; hiding them would
            // blank the menu or the detail pane.
            if (fm != null && !(fm instanceof MftLeftFragment) && !(fm instanceof RightDetailFragment)) {  
                ft.hide(fm);  
            }  
        }  
        // This transaction is committed after the one from `AddCheckFragment`, and commits run in
        // order, so `show` applies to a fragment that has already been added.
        ft.show(curFrag);
        if(iPostBackStack){
            ft.addToBackStack("ShowFragment");
        }
        ft.commit(); 
    }
    

    @Override
    public void onBillMenuItemSelected(String billno, String ieFlag, int menuItemId) {
        switch (menuItemId) {
        case R.id.expandlistview_containfo:
            ContaQueryFragmentInterface frag;
            // `ieFlag` equal to "I" picks the import container query; any other value picks the
            // export one. `currFrag` is left unchanged, so back returns to the bill list the user
            // came from.
            if(ieFlag.equals("I")){
                frag = (ContaQueryFragmentInterface)GetClickFragment(shipContaImportFrag);
            }else{
                frag = (ContaQueryFragmentInterface)GetClickFragment(shipContaExportFrag);
            }
            // The bill number is set before the fragment is shown, so the query fragment has it
            // when it appears.
            frag.setBillNo(billno);
            AddCheckFragment(frag,false);
            ShowCurrentCheckFragment(frag,false);
            isReturnPreviousFrag = true;
            break;
        }
    }
    
    /**
     * Re-shows the fragment named by `currFrag`, the last menu choice, and clears the drill-down
     * flag so the next back press goes to the welcome page.
     */
    private void ProcessReturnOldViewClick(){
        Fragment fragment = GetClickFragment(currFrag);
        AddCheckFragment(fragment,false);
        ShowCurrentCheckFragment(fragment,false);
        isReturnPreviousFrag = false;
    }


    @Override
    public void onListMenuItemSelected(String billno,String ieFlag, String tranMode,int menuItemId) {
        BillQueryFragmentInterface frag;
        switch (menuItemId) {
        case R.id.listview_billinfo:
            // `tranMode` "5" selects an air bill and any other value a ship bill; for example "5"
            // with `ieFlag` "E" resolves to `airBillExportFrag`.
            if(tranMode.equals("5")){
                //is airbill 
                if(ieFlag.equals("I")){
                    frag = (BillQueryFragmentInterface) GetClickFragment(airBillImportFrag);
                }else{
                    frag = (BillQueryFragmentInterface) GetClickFragment(airBillExportFrag);
                }
            }else{
                //is shipbill;
                if(ieFlag.equals("I")){
                    frag = (BillQueryFragmentInterface) GetClickFragment(shipBillImportFrag);
                }else{
                    frag = (BillQueryFragmentInterface) GetClickFragment(shipBillExportFrag);
                }
            }
            frag.setBillNo(billno);
            
            AddCheckFragment(frag,false);
            ShowCurrentCheckFragment(frag,false);
            isReturnPreviousFrag = true;
            break;

        default:
            break;
        }
    }




    @Override
    public void ShowDetail(View childView) {
        // The view is handed to the right detail fragment, and the right pane is opened only when
        // it is not already visible.
        this.rightDeatailFrag.AddChildView(childView);
        if(!slidingmenu.isRightShow()){
            slidingmenu.showRightView();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume posts the delayed action, so returning to the activity later does
        // not reopen the menu.
        if(isFirst){
            // The `Handler` is created on the main thread in `onResume`, so the delayed runnable
            // also runs there and can touch the sliding menu views.
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    slidingmenu.showLeftView();
                    // `System.gc()` only requests a collection; the runtime may ignore it.
                    System.gc();
                }
            }, 1200 );
            
            isFirst=false;
        }
    }
}
