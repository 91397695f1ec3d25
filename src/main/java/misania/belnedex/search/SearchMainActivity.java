/*
 * Search screen built on a SlidingMenu, with WelcomeFragment in the center and SearchLeftFragment
 * on the left. The action bar's left button opens the left view and the right button finishes the
 * activity. Menu picks arrive in OnClickListener, which swaps the center fragment and sets the
 * title.
 */
package misania.belnedex.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.userview.SlidingMenu;
import com.belnedex.manager.ActionBarManager;
import com.belnedex.manager.FragmentTabManager;

import brisatro.belnedex.activity.R;

public class SearchMainActivity extends FragmentActivity implements SearchLeftFragment.SearchLeftClickListener
{
	private SlidingMenu slidingmenu;
	private FragmentManager fragManager;
	 /**
	  * Ensures the delayed opening of the menu happens only on the first resume of this instance.
	  */
	 private  boolean isFirst = true;  
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		
		fragManager = this.getSupportFragmentManager();
		slidingmenu = (SlidingMenu)this.findViewById(R.id.search_main_slidingMenu);
		
		ActionBarManager.InitActionBarTwoMenu(this,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						slidingmenu.showLeftView();
					}
				},
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				},"查一查");


		// Both fragments are placed in one transaction, so the center and the left side are filled
		// together.
		FragmentTransaction trans = fragManager.beginTransaction();
		trans.replace(slidingmenu.getCenterFrameLayoutId(), new WelcomeFragment());
		trans.replace(slidingmenu.getLeftFrameLayoutId(), new SearchLeftFragment());
		trans.commit();
		slidingmenu.setCanSliding(true, false);
				

	}

	@Override
	public void OnClickListener(String title,Fragment oldFragment, Fragment newFragment)
	{
		// The old and new fragments are handed to FragmentTabManager for the center frame, with
		// SearchLeftFragment's class passed in the class array.
		FragmentTabManager.AddCheckFragment(fragManager, oldFragment,newFragment, slidingmenu.getCenterFrameLayoutId(), false);
		FragmentTabManager.ShowCurrentCheckFragment(fragManager, newFragment, false, new Class<?>[] { SearchLeftFragment.class });
		// The action bar title becomes the title of the menu entry that was picked.
		ActionBarManager.SetActionBarTitle(this, title);
		slidingmenu.showLeftView();
	}
	 
	 //延迟启动输入画出侧边栏
    @Override  
    protected void onResume()
    {  
        super.onResume();  
        if(isFirst)
        {  
            // The Handler is created on the UI thread during onResume, so the runnable calls
            // showLeftView 1200 ms later on that thread.
            new Handler().postDelayed(new Runnable() 
            {  
                public void run()
                {  
                	slidingmenu.showLeftView();  
                    System.gc();  
                }  
            }, 1200);  
            // Cleared right after posting, so later resumes skip the delayed call.
            isFirst = false;  
        }  
    } 
}
