/*
 * Lazily creates one AppInfoManager on the first getInstance call and returns that same instance
 * afterwards.
 */
package misania.belnedex.childapp.manager;

public class AppInfoManager {
	private static AppInfoManager childAppManager =null;
	private AppInfoManager()
	{
		
	}
	public static AppInfoManager getInstance()
	{
		if(childAppManager == null)
			childAppManager = new AppInfoManager();
		return childAppManager;
	}

}
