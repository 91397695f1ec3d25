/*
 * Base fragment for the search pages. onCreate takes the activity as context and binds a
 * SearchFragmentHandler to this fragment. Subclasses override ShowQueryRreuslt to receive results,
 * and by default it does nothing.
 */
package misania.belnedex.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.android.webservice.WSInvokeThread;

public class SearchFragmentInterface extends Fragment
{
	protected Context mParentContext;

	protected String serviceUrl;
	protected String serviceNamespace;
	protected WSInvokeThread webThread;

	protected SearchFragmentHandler mHandler;

	public void ShowQueryRreuslt(String result, Message msg)
	{

	}

	public WSInvokeThread getWebThread()
	{
		return webThread;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mParentContext = getActivity();
		// The handler is created in onCreate, so it does not exist until the fragment has been
		// created.
		mHandler = new SearchFragmentHandler(mParentContext, this);

	}
}
