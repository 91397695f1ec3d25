/*
 * Keeps tab fragments cached by name and switches which one is visible, all through static
 * methods. GetClickFragment looks a fragment up in the caller's map and, on a miss, creates it by
 * reflection and stores it, so later clicks reuse the same instance. AddCheckFragment attaches a
 * fragment to a container view, and ShowCurrentCheckFragment hides the others and shows the chosen
 * one. Every transaction comes from obtainFragmentTransaction, so each switch uses the fade
 * transition.
 */
package com.misania.sdk.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;
import java.util.Map;

/**
 * 设置主屏幕中，当点击在button选卡的时候
 * 
 */
public class FragmentTabManager
{
	/**
	 * Returns the cached fragment for a fully qualified class name, or builds one with the
	 * no-argument constructor and caches it under that name. A null name, or a failed load,
	 * construction or cast, yields null and leaves the map unchanged.
	 */
	public static Fragment GetClickFragment(Map<String, Fragment> childFrags,
			String fragname)
	{
		Fragment frag = null;
		if (fragname == null)
		{
			
		}
		else
		{
			if (childFrags.containsKey(fragname))
			{
				frag = childFrags.get(fragname);
			}
			else
			{
				try
				{
					Class<?> fragClass = Class.forName(fragname);
					frag = (Fragment) fragClass.newInstance();
					childFrags.put(fragname, frag);
				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	return frag;
	}
	
	/**
	 * Same lookup, but the class is passed in, so the name is only a cache key and need not match
	 * the class.
	 */
	public static Fragment GetClickFragment(Map<String, Fragment> childFrags,
			String fragname,Class<?> fragClass)
	{
		Fragment frag = null;
		if (fragname == null)
		{
			
		}
		else
		{
			if (childFrags.containsKey(fragname))
			{
				frag = childFrags.get(fragname);
			}
			else
			{
				try
				{
					frag = (Fragment) fragClass.newInstance();
					childFrags.put(fragname, frag);
				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	return frag;
	}
	/**
	 * 自动切换FRAGMENT,并且自动显示到前台
	 * 
	 * @param fragManager
	 * @param newFragment
	 * @param rid
	 *            填入要显示Fragment 内容的View ID
	 * @param iPostBackStack
	 *            是否放入后台堆，如果为true,按back的时候不能关闭程序，而是会执行当前执行的FRAGMENT
	 */
	public static void AddCheckFragment(FragmentManager fragManager,
			Fragment oldFragment, Fragment newFragment, int rid,boolean iPostBackStack)
	{
		// 开始切换Fragment
		FragmentTransaction transaction = obtainFragmentTransaction(fragManager);
		// The lifecycle callbacks are called directly, not through the transaction. A fragment
		// that is already added is only resumed, so it is never added twice to container rid.
		if (oldFragment != null)
		{
			oldFragment.onPause(); // 暂停当前tab
		}

		if (newFragment != null)
		{
			if (newFragment.isAdded())
			{
				newFragment.onResume(); // 启动目标tab的onResume()
			}
			else
			{
				transaction.add(rid, newFragment);
			}
		}
		//是否放入后台堆
		if(iPostBackStack && newFragment != null)
		{
			transaction.addToBackStack(newFragment.getClass().getName());
		}
		transaction.commit();
	}

	public static void ShowCurrentCheckFragment(FragmentManager fragManager, Fragment curFrag,
			boolean iPostBackStack, Class<?>[] notProcessClass)
	{
		List<Fragment> frags = fragManager.getFragments();
		if (frags != null)
		{
			FragmentTransaction ft = obtainFragmentTransaction(fragManager);
			for (int i = 0; i < frags.size(); i++)
			{
				Fragment fm = frags.get(i);
				if(notProcessClass!=null && notProcessClass.length>0)
				{					
					boolean isNotHide=false;
					for (int ii = 0; ii < notProcessClass.length; ii++) 
					{
						// Compares exact classes, so a subclass of an excluded class is still
						// hidden.
						if(fm.getClass() == notProcessClass[ii])
						{
							isNotHide =true;
							break;
						}
					}
					if(isNotHide)continue;
				}
				ft.hide(fm);				
			}
			ft.show(curFrag);
			if (iPostBackStack)
			{
				ft.addToBackStack("ShowFragment");
			}
			ft.commit();
		}
	}

	public static FragmentTransaction obtainFragmentTransaction(FragmentManager fragManager)
	{
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE); //设置动画
		return ft;
	}
}
