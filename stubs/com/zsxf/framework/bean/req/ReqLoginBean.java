/* Stand-in for the maker's framework: the login request, by account or by a platform's openId. */
package com.zsxf.framework.bean.req;

public class ReqLoginBean {
    private String appId;
    private String channelNo;
    private String platform;
    private String openId;
    private String account;
    private String userName;
    private String avatar;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
