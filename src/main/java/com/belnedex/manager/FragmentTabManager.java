/*
 * Caches fragments in a caller-owned map keyed by name, creating each one on first request, and
 * places them in a container through fade-animated transactions. Callers fetch a fragment with
 * GetClickFragment, then add it with AddCheckFragment or reveal it with ShowCurrentCheckFragment,
 * which hides all other fragments except exempt classes.
 */
package com.belnedex.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;
import java.util.Map;

/**
 * 
 * 类名称：FragmentTabManager <br>
 * 类描述：选项卡管理类 <br>
 */
public class FragmentTabManager {
	/**
	 * 显示Fragment对应内容
	 * @param childFrags 内部子页面处理对象列表
	 * @param fragname Fragment类名
	 */
	public static Fragment GetClickFragment(Map<String, Fragment> childFrags, String fragname){
		
		// Returns null when fragname is null or creation fails; failures are printed and not
		// cached, so the next call retries.
		Fragment frag = null;
		if (fragname != null) {
			if (childFrags.containsKey(fragname))
				frag = (Fragment) childFrags.get(fragname);
			else {
				try {
					// fragname must be a fully qualified class name with an accessible no-argument
					// constructor.
					Class<?> fragClass = Class.forName(fragname);
					frag = (Fragment) (fragClass.newInstance());
					childFrags.put(fragname, frag);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return frag;
	}
	
	/**
	 * 显示Fragment对应内容
	 * @param childFrags 内部子页面处理对象列表
	 * @param fragname 缓存键名
	 * @param fragClass Fragment类
	 */
	public static Fragment GetClickFragment(Map<String, Fragment> childFrags, String fragname, Class<?> fragClass){
		
		// Here fragname is only the cache key: once the key "notice" is cached, later calls with
		// that key return the same instance, whatever class is passed.
		Fragment frag = null;
		if (fragname != null) {
			if (childFrags.containsKey(fragname))
				frag = (Fragment) childFrags.get(fragname);
			else {
				try {
					frag = (Fragment) (fragClass.newInstance());
					childFrags.put(fragname, frag);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return frag;
	}

	/**
	 * 添加Frame布局以控制显示
	 * @param fragManager 片段管理类
	 * @param oldFragment 上个片段对象
	 * @param newFragment 当前显示的内容
	 * @param resId 容器布局ID
	 * @param iPostBackStack 是否加入回退栈
	 */
	public static void AddCheckFragment(FragmentManager fragManager,
			Fragment oldFragment, Fragment newFragment, int resId,
			boolean iPostBackStack) {
		FragmentTransaction transaction = obtainFragmentTransaction(fragManager);
		// onPause and onResume are called directly; only the add goes through the transaction.
		if (oldFragment != null)
			oldFragment.onPause();

		if (newFragment != null) {
			if (newFragment.isAdded())
				newFragment.onResume();
			else
				transaction.add(resId, newFragment);
		}

		// When iPostBackStack is true, newFragment must be non-null, because its class name labels
		// the back stack entry.
		if (iPostBackStack)
			transaction.addToBackStack(newFragment.getClass().getName());

		transaction.commit();
	}
	
	/**
	 * 显示Frame布局
	 * @param fragManager 片段管理类
	 * @param curFrag 当前片段对象
	 * @param iPostBackStack 是否加入回退栈
	 * @param notProcessClass 不处理的片段对象
	 */
	public static void ShowCurrentCheckFragment(FragmentManager fragManager, Fragment curFrag, boolean iPostBackStack, Class<?>[] notProcessClass) {
		List<Fragment> frags = fragManager.getFragments();
		if (frags != null) {
			FragmentTransaction ft = obtainFragmentTransaction(fragManager);
			
			for (int i = 0; i < frags.size(); i++) {
				Fragment fm = (Fragment) frags.get(i);
				if (fm == null)
					continue;
				
				// 判断当前类是否为不处理的类
				if (notProcessClass != null && notProcessClass.length > 0){
					boolean isNotHide = false;
					for (int ii = 0; ii < notProcessClass.length; ii++){
						if (fm.getClass() == notProcessClass[ii]){
							isNotHide = true;
							break;
						}
					}
					
					if (isNotHide)
						continue;
				}		
				ft.hide(fm);
			}
			
			// Showing after the hide loop leaves curFrag visible even if the loop hid it; nothing
			// is committed when the manager lists no fragments.
			ft.show(curFrag);

			if (iPostBackStack)
				ft.addToBackStack("ShowFragment");

			ft.commit();
		}
	}
	
	/**
	 * Fragment事务管理
	 * @param fragManager 片段管理对象
	 * @return FragmentTransaction 事务
	 */
	public static FragmentTransaction obtainFragmentTransaction(FragmentManager fragManager) {
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		return ft;
	}
}
