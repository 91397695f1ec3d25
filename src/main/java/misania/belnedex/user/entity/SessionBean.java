/*
 * Plain holder for the login name, password, user id, ticket and organization code that
 * LoginManager fills after a successful Login call. Every field starts as an empty string, so a
 * fresh instance returns null from a getter only if a setter was given null.
 */
package misania.belnedex.user.entity;

public class SessionBean {

    private String LoginUserName = "";      //登录用户名

    private String Password = "";           //登录用户密码

    private String UserId = "";             //用户UserId

    private String TicketId = "";           //调用服务的TickId

    private String OrgCode = "";            //登录用户所在企业的Code

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTicketId() {
        return TicketId;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getLoginUserName() {
        return LoginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        LoginUserName = loginUserName;
    }

    public String getOrgCode() {
        return OrgCode;
    }

    public void setOrgCode(String orgCode) {
        OrgCode = orgCode;
    }
}
