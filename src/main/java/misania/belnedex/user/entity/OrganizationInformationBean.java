/*
 * Copies an organization row map into fifteen string fields and keeps the whole map for keys that
 * are not copied. Absent keys give empty strings, while a null map, as in the LoginUserBean
 * default, leaves every field and the map null. Values are stored as their toString text, so dates
 * and flags such as ExpireDate or IsMadeCard stay strings and callers must parse them.
 */
package misania.belnedex.user.entity;

import java.util.Map;

public class OrganizationInformationBean {

    public String OrgCode;                  //企业组织代码

    public String CusCode;                  //所属客户编号

    public String Name;                     //企业名称

    public String NameEn;                   //企业英文名

    public String Address;                  //企业地址

    public String CeptCode;                 //地磅公司内部编号

    public String ChargeAccountNo;          //用户对账单号，是对帐、收费的主键

    public String ExpireDate;               //截止日期

    public String IsFunctionOrg;            //是否是机构

    public String IsMadeCard;               //是否已制卡

    public String LinkMan;                  //联系人

    public String Manager;                  //负责人

    public String Phone;                    //联系电话

    public String RegDate;                  //注册时间

    public String SdeptCode;                //登录时选择的场站部门编号

    /**
     * The same map object passed in, not a copy, so later changes to that map show through its
     * getter.
     */
    private Map<String,Object> OrgInfoMap;               //所在企业用户信息-完整map，便于扩展

    public OrganizationInformationBean(Map<String,Object> map) {
        if(map != null) {
            this.setOrgInfoMap(map);
            // Example: the test login map holds only OrgCode, CusCode and Name, so the other
            // twelve fields become empty strings.
            this.OrgCode = map.containsKey("OrgCode") ? map.get("OrgCode").toString() : "";
            this.CusCode = map.containsKey("CusCode") ? map.get("CusCode").toString() : "";
            this.Name = map.containsKey("Name") ? map.get("Name").toString() : "";
            this.NameEn = map.containsKey("NameEn") ? map.get("NameEn").toString() : "";
            this.Address = map.containsKey("Address") ? map.get("Address").toString() : "";
            this.CeptCode = map.containsKey("CeptCode") ? map.get("CeptCode").toString() : "";
            this.ChargeAccountNo = map.containsKey("ChargeAccountNo") ? map.get("ChargeAccountNo").toString() : "";
            this.ExpireDate = map.containsKey("ExpireDate") ? map.get("ExpireDate").toString() : "";
            this.IsFunctionOrg = map.containsKey("IsFunctionOrg") ? map.get("IsFunctionOrg").toString() : "";
            this.IsMadeCard = map.containsKey("IsMadeCard") ? map.get("IsMadeCard").toString() : "";
            this.LinkMan = map.containsKey("LinkMan") ? map.get("LinkMan").toString() : "";
            this.Manager = map.containsKey("Manager") ? map.get("Manager").toString() : "";
            this.Phone = map.containsKey("Phone") ? map.get("Phone").toString() : "";
            this.RegDate = map.containsKey("RegDate") ? map.get("RegDate").toString() : "";
            this.SdeptCode = map.containsKey("SdeptCode") ? map.get("SdeptCode").toString() : "";
        }
    }

    public Map<String, Object> getOrgInfoMap() {
        return OrgInfoMap;
    }

    public void setOrgInfoMap(Map<String, Object> orgInfoMap) {
        OrgInfoMap = orgInfoMap;
    }
}
