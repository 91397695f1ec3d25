/*
 * Copies a user row map into ten string fields and keeps the map itself for keys that are not
 * copied. A key missing from the map gives an empty string; a null map, or the no-argument
 * constructor, leaves every field and the map null.
 */
package misania.belnedex.user.entity;

import java.util.Map;

public class OrgUserInformationBean {

    public String CeptCode;     //地磅公司内部编号

    public String Country;      //所属国家编号

    public String Duty;         //职位

    public String Email;        //邮件

    public String Fax;          //传真

    public String Id;           //联系人编号

    public String IsManager;    //是否管理员

    public String Name;         //联系人名称

    public String Phone;        //联系电话

    public String Sex;          //性别

    /**
     * Holds the same map object that was passed in, not a copy, so later changes to that map show
     * through its getter.
     */
    private Map<String,Object> UserInfoMap;       //所在企业用户信息-完整map，便于扩展

    public OrgUserInformationBean() { }

    public OrgUserInformationBean(Map<String,Object> map) {
        if(map != null) {
            // Stored before the fields are read, so the full row is kept even for keys with no
            // field here.
            this.setUserInfoMap(map);
            this.CeptCode = map.containsKey("CeptCode") ? map.get("CeptCode").toString() : "";
            this.Country = map.containsKey("Country") ? map.get("Country").toString() : "";
            this.Duty = map.containsKey("Duty") ? map.get("Duty").toString() : "";
            this.Email = map.containsKey("Email") ? map.get("Email").toString() : "";
            this.Fax = map.containsKey("Fax") ? map.get("Fax").toString() : "";
            // Example: the test login map with Id "123123" and no Email key gives Id "123123" and
            // Email as an empty string.
            this.Id = map.containsKey("Id") ? map.get("Id").toString() : "";
            this.IsManager = map.containsKey("IsManager") ? map.get("IsManager").toString() : "";
            this.Name = map.containsKey("Name") ? map.get("Name").toString() : "";
            this.Phone = map.containsKey("Phone") ? map.get("Phone").toString() : "";
            this.Sex = map.containsKey("Sex") ? map.get("Sex").toString() : "";
        }
    }

    public Map<String, Object> getUserInfoMap() {
        return UserInfoMap;
    }

    public void setUserInfoMap(Map<String, Object> userInfoMap) {
        UserInfoMap = userInfoMap;
    }
}
