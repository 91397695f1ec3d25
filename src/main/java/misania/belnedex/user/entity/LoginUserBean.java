/*
 * Holds the logged-in user's state: a login flag, the organization and user records, three lists
 * filled from the login response, and session parameters. Every field starts non-null, with empty
 * beans and empty lists, so getters are safe to call before any login. LoginUserFactory replaces
 * these parts at login, and RecycleUserCache nulls them, after which the getters return null until
 * new values are set. Getters hand back the stored lists themselves, so changes made through them
 * reach this object.
 */
package misania.belnedex.user.entity;

import java.util.ArrayList;
import java.util.List;

public class LoginUserBean {

    boolean isLogined = false;

    /**
     * Built from a null map, so every string field in it is null rather than empty until a real
     * row replaces it.
     */
    OrganizationInformationBean OrganizationInformation = new OrganizationInformationBean(null);      //企业/部门信息

    OrgUserInformationBean OrgUserInformation = new OrgUserInformationBean(null);           //登录/用户信息

    /**
     * Replaced as a whole at login, never appended to, so it holds only the rows of the latest
     * response.
     */
    List<ResourcePermissionBean> ResourcePermissionList = new ArrayList<>();        //操作权限资源列表

    List<ArrearSystemBean> ArrearSystemList = new ArrayList<>();        //系统欠费账号信息列表

    List<HintInfoBean> HintInfoList = new ArrayList<>();                //提示内容列表

    /**
     * Replaced by LoginManager after the Login call and before the user info request;
     * LoginUserFactory never touches it.
     */
    SessionBean SessionBean = new SessionBean();     //用户自定义Session相关参数

    public LoginUserBean() {
        isLogined = false;
    }

    public OrganizationInformationBean getOrganizationInformation() {
        return OrganizationInformation;
    }

    public void setOrganizationInformation(OrganizationInformationBean organizationInformation) {
        OrganizationInformation = organizationInformation;
    }

    public OrgUserInformationBean getOrgUserInformation() {
        return OrgUserInformation;
    }

    public void setOrgUserInformation(OrgUserInformationBean orgUserInformation) {
        OrgUserInformation = orgUserInformation;
    }

    public List<ResourcePermissionBean> getResourcePermissionList() {
        return ResourcePermissionList;
    }

    public void setResourcePermissionList(List<ResourcePermissionBean> resourcePermissionList) {
        ResourcePermissionList = resourcePermissionList;
    }

    public List<ArrearSystemBean> getArrearSystemList() {
        return ArrearSystemList;
    }

    public void setArrearSystemList(List<ArrearSystemBean> arrearSystemList) {
        ArrearSystemList = arrearSystemList;
    }

    public List<HintInfoBean> getHintInfoList() {
        return HintInfoList;
    }

    public void setHintInfoList(List<HintInfoBean> hintInfoList) {
        HintInfoList = hintInfoList;
    }

    public SessionBean getSessionBean() {
        return SessionBean;
    }

    public void setSessionBean(SessionBean sessionBean) {
        SessionBean = sessionBean;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }
}
