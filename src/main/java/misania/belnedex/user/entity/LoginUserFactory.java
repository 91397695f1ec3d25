/*
 * Fills the application-wide LoginUserBean from a user-info response at login and empties it at
 * logout. Both methods change the object returned by ExitApplication rather than creating a new
 * one, so every holder of that reference sees the change.
 */
package misania.belnedex.user.entity;

import com.android.webservice.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import misania.belnedex.main.ExitApplication;

public class LoginUserFactory {

    public static void CreateLoginUserByResponse(Response res) {
        LoginUserBean user = ExitApplication.getInstance().getLoginUserInfo();

        // Both tables are required, and only their first row is read; the three list tables below
        // are optional and give empty lists when absent.
        OrganizationInformationBean orgInfo = new OrganizationInformationBean(res.DataSet.GetDataTable("OrganizationInformation").GetDataRow(0));

        OrgUserInformationBean userInfo = new OrgUserInformationBean(res.DataSet.GetDataTable("OrgUserInformation").GetDataRow(0));

        List<ResourcePermissionBean> permInfoList = new ArrayList<>();
        if(res.DataSet.ContainDataTable("ResourcePermission")) {
            for (Map<String, Object> map : res.DataSet.GetDataTable("ResourcePermission").getDataRows()) {
                permInfoList.add(new ResourcePermissionBean(map));
            }
        }

        List<ArrearSystemBean> arreInfoList = new ArrayList<>();
        // Each row becomes one bean, in row order, so two rows in the table give a list of two.
        if(res.DataSet.ContainDataTable("ArrearSystemList")) {
            for (Map<String, Object> map : res.DataSet.GetDataTable("ArrearSystemList").getDataRows()) {
                arreInfoList.add(new ArrearSystemBean(map));
            }
        }

        List<HintInfoBean> hintInfoList = new ArrayList<>();
        if(res.DataSet.ContainDataTable("HintInfoList")) {
            for (Map<String, Object> map : res.DataSet.GetDataTable("HintInfoList").getDataRows()) {
                hintInfoList.add(new HintInfoBean(map));
            }
        }

        // Every bean is built before any setter runs, so a failure while reading the response
        // leaves the previous state untouched.
        user.setOrganizationInformation(orgInfo);
        user.setOrgUserInformation(userInfo);
        user.setResourcePermissionList(permInfoList);
        user.setArrearSystemList(arreInfoList);
        user.setHintInfoList(hintInfoList);

        // Set last, so the flag is true only once every part above is in place; the session is
        // left as LoginManager stored it.
        user.setLogined(true);
    }


    public static void RecycleUserCache(){
        LoginUserBean LoginUserInfo=ExitApplication.getInstance().getLoginUserInfo();
        if(LoginUserInfo!=null)
        {
            // The lists are cleared before being dropped, so a caller that kept one from a getter
            // sees it emptied.
            LoginUserInfo.getArrearSystemList().clear();
            LoginUserInfo.getHintInfoList().clear();
            LoginUserInfo.getResourcePermissionList().clear();
            LoginUserInfo.setOrganizationInformation(null);
            LoginUserInfo.setOrgUserInformation(null);
            LoginUserInfo.setArrearSystemList(null);
            LoginUserInfo.setHintInfoList(null);
            LoginUserInfo.setResourcePermissionList(null);
            // After this the session getter returns null, so session fields can be read again only
            // after a new login stores one.
            LoginUserInfo.setSessionBean(null);
            LoginUserInfo.setLogined(false);
        }
    }
}
