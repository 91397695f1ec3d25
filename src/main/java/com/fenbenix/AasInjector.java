/*
 * Fills fields by reflection from runtime annotations. AnInjectContent on a class picks the
 * layout, and AnInjectView fields receive views found by id. AnInjectResource fields receive
 * resource values chosen by resource type, and AnInject fields receive a new instance. injectAll
 * serves activities and fragments, while injectListViewItem serves list-item holders and tags the
 * inflated view with its holder. Only fields declared on the concrete class are scanned, and each
 * failing step is printed and skipped so the remaining fields are still processed.
 */
package com.fenbenix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenix.annotation.AnInject;
import com.fenbenix.annotation.AnInjectContent;
import com.fenbenix.annotation.AnInjectResource;
import com.fenbenix.annotation.AnInjectView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AasInjector {

	private static final String METHOD_SET_CONTENTVIEW = "setContentView";
	private static final String METHOD_FIND_VIEW_BY_ID = "findViewById";
	private static final String METHOD_GET_VIEW = "getView";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AasInjector instance;

	private AasInjector() {
	}

	public static AasInjector getInstance() {
		if (instance == null) {
			instance = new AasInjector();
		}
		return instance;
	}

	private void injectClass(Activity activity) {
		Class<?> clazz = activity.getClass();
		AnInjectContent contentView = clazz.getAnnotation(AnInjectContent.class);
		if (contentView != null) {
			int contentViewLayoutId = contentView.layout();
			try {
				// getMethod also finds inherited public methods, so Activity's setContentView(int)
				// is reached through any subclass.
				Method method = clazz.getMethod(METHOD_SET_CONTENTVIEW, int.class);
				method.setAccessible(true);
				method.invoke(activity, contentViewLayoutId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inflates without attaching to the container and returns null when the class lacks the
	 * annotation or inflation throws, letting AasFragment fall back.
	 */
	private View injectClass(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
		Class<?> clazz = fragment.getClass();
		AnInjectContent contentView = clazz.getAnnotation(AnInjectContent.class);
		if (contentView != null) {
			int contentViewLayoutId = contentView.layout();
			try {
				return inflater.inflate(contentViewLayoutId, container, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void injectField(Object obj, Field field) {
		try {
			field.setAccessible(true);
			// newInstance needs an accessible no-argument constructor; otherwise the exception is
			// printed and the field keeps its current value.
			field.set(obj, field.getType().newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void injectViewField(Object obj, Field field) {
		if (field.isAnnotationPresent(AnInjectView.class)) {
			AnInjectView viewInject = field.getAnnotation(AnInjectView.class);
			int viewId = viewInject.id();
			try {
				Class<?> clazz = obj.getClass();
				Object target = obj;
				// A fragment is searched through its root view from getView; if that is still
				// null, target.getClass() throws and the field is skipped.
				if (obj instanceof Fragment) {
					Method method = clazz.getMethod(METHOD_GET_VIEW);
					target = method.invoke(obj);
					clazz = target.getClass();
				}
				Method method = clazz.getMethod(METHOD_FIND_VIEW_BY_ID, Integer.TYPE);
				Object view = method.invoke(target, viewId);
				field.setAccessible(true);
				field.set(obj, view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 为listview item的view中包含AnInjectView注解的变量赋值
	 * 
	 * @param rootView
	 * @param viewHolder
	 * @param field
	 */
	private void injectViewField(View rootView, Object viewHolder, Field field) {
		if (field.isAnnotationPresent(AnInjectView.class)) {
			AnInjectView viewInject = field.getAnnotation(AnInjectView.class);
			int viewId = viewInject.id();
			try {
				// Searches only below rootView, which is the item view for list holders and the
				// freshly inflated view for fragments; a null rootView throws here and the field
				// is skipped.
				Method method = rootView.getClass().getMethod(METHOD_FIND_VIEW_BY_ID, Integer.TYPE);
				Object view = method.invoke(rootView, viewId);
				field.setAccessible(true);
				field.set(viewHolder, view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 为包含AnInjectResource注解的变量赋值
	 * 
	 * @param obj
	 * @param context
	 * @param field
	 */
	private void injectResourceField(Object obj, Context context, Field field) {
		if (field.isAnnotationPresent(AnInjectResource.class)) {

			AnInjectResource resourceJect = field.getAnnotation(AnInjectResource.class);
			int resourceID = resourceJect.id();
			try {
				field.setAccessible(true);
				Resources resources = context.getResources();
				// The resource's type name picks the getter; for example, an id under string
				// yields a String. A type outside these five leaves the field unchanged. Arrays
				// become int[] only for int[] fields and String[] otherwise, while colors become
				// an int for int fields and a ColorStateList otherwise.
				String type = resources.getResourceTypeName(resourceID);
				if (type.equalsIgnoreCase("string")) {
					field.set(obj, resources.getString(resourceID));
				} else if (type.equalsIgnoreCase("drawable")) {
					field.set(obj, resources.getDrawable(resourceID));
				} else if (type.equalsIgnoreCase("layout")) {
					field.set(obj, resources.getLayout(resourceID));
				} else if (type.equalsIgnoreCase("array")) {
					if (field.getType().equals(int[].class)) {
						field.set(obj, resources.getIntArray(resourceID));
					} else if (field.getType().equals(String[].class)) {
						field.set(obj, resources.getStringArray(resourceID));
					} else {
						field.set(obj, resources.getStringArray(resourceID));
					}
				} else if (type.equalsIgnoreCase("color")) {
					if (field.getType().equals(int.class)) {
						field.set(obj, resources.getColor(resourceID));
					} else {
						field.set(obj, resources.getColorStateList(resourceID));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用于注册ListViewItem，返回View的对象
	 * 
	 * @param context
	 *            Context的实例
	 * @param viewHolder
	 *            view-holder的实例
	 * @return 返回View的对象
	 */
	public View injectListViewItem(Context context, Object viewHolder, ViewGroup parentView) {
		Class<?> clazz = viewHolder.getClass();
		AnInjectContent contentView = clazz.getAnnotation(AnInjectContent.class);
		if (contentView != null) {
			int contentViewLayoutId = contentView.layout();
			try {
				// Inflated against parentView for layout parameters but not attached to it; only
				// fields declared on the holder class are filled.
				View view = LayoutInflater.from(context).inflate(contentViewLayoutId, parentView, false);
				Field[] fields = viewHolder.getClass().getDeclaredFields();
				if (fields != null && fields.length > 0) {
					for (Field field : fields) {
						if (field.isAnnotationPresent(AnInjectView.class)) {
							injectViewField(view, viewHolder, field);
						}
					}
				}
				// Stores the holder on the view so it can be read back later with getTag.
				view.setTag(viewHolder);
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when the holder class has no AnInjectContent or inflation throws.
		return null;
	}

	/**
	 * 用于注册activity的field有注解， 界面有注解
	 * 
	 * @param activity
	 */
	public void injectAll(Activity activity) {
		// Sets the content view first, because the view lookups below search the activity's
		// layout.
		injectClass(activity);
		Field[] fields = activity.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				// Checked in this order, so a field carrying several of these annotations is
				// filled only by the first match.
				if (field.isAnnotationPresent(AnInjectView.class)) {
					injectViewField(activity, field);
				} else if (field.isAnnotationPresent(AnInjectResource.class)) {
					injectResourceField(activity, activity, field);
				} else if (field.isAnnotationPresent(AnInject.class)) {
					injectField(activity, field);
				}
			}
		}
	}

	/**
	 * 用于注册fragment的field有注解的， 界面有注解
	 * 
	 * @param fragment
	 */
	public View injectAll(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
		// rootView is null without a layout annotation; view fields then fail and are skipped,
		// while resource and AnInject fields are still filled.
		View rootView = injectClass(fragment, inflater, container);
		Field[] fields = fragment.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				if (field.isAnnotationPresent(AnInjectView.class)) {
					injectViewField(rootView, fragment, field);
				} else if (field.isAnnotationPresent(AnInjectResource.class)) {
					// Resources come from the host activity, so the fragment must already be
					// attached.
					injectResourceField(fragment, fragment.getActivity(), field);
				} else if (field.isAnnotationPresent(AnInject.class)) {
					injectField(fragment, field);
				}
			}
		}
		return rootView;
	}

	/**
	 * 为包含AnInject注解的变量赋值
	 * 
	 * @param activity
	 */
	public void injectField(Activity activity) {
		Field[] fields = activity.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				if (field.isAnnotationPresent(AnInject.class)) {
					injectField(activity, field);
				}
			}
		}
	}

	/**
	 * 用来初始化一个页面的所有控件
	 * 
	 * @param activity
	 */
	public void injectViewField(Activity activity) {
		// Unlike injectAll, this does not set the content view, so the layout must already be set
		// for the lookups to find anything.
		Field[] fields = activity.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				if (field.isAnnotationPresent(AnInjectView.class)) {
					injectViewField(activity, field);
				}
			}
		}
	}

	/**
	 * 为包含AnInjectResource注解的变量赋值
	 * 
	 * @param activity
	 */
	public void injectResourceField(Activity activity) {
		Field[] fields = activity.getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				if (field.isAnnotationPresent(AnInjectResource.class)) {
					injectResourceField(activity, activity, field);
				}
			}
		}
	}
}
