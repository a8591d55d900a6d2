package com.elleto.maplefashion.pojo.po;

import com.elleto.maplefashion.pojo.BasePO;
import com.elleto.maplefashion.pojo.ao.AccountAO;

import java.util.Date;

/**
 * Stored state of the logged-in user.
 */
public class UserInfoPO extends BasePO {
	
	private static final long serialVersionUID = 1L;
	
	private String username;
	
	private String password;
	
	private Date lastLoginTime;
	
	private boolean isCleanUserInfo;	//是否清空个人信息
	
	private AccountAO account;		//简单用户信息
	
	/**
	 * Set to true by MapleAsyncTask when the server answers with status "1026". The user object is
	 * kept rather than cleared.
	 */
	private boolean isUserLogouted;	//用户主动登出标识
	
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the lastLoginTime
	 */
	public Date getLastLoginTime() {
		return lastLoginTime;
	}
	
	public void setAccount(AccountAO account) {
		this.account = account;
	}

	public AccountAO getAccount() {
		return this.account;
	}

	/**
	 * @param lastLoginTime the lastLoginTime to set
	 */
	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * @return the isCleanUserInfo
	 */
	public boolean isCleanUserInfo() {
		return isCleanUserInfo;
	}

	/**
	 * @param isCleanUserInfo the isCleanUserInfo to set
	 */
	public void setCleanUserInfo(boolean isCleanUserInfo) {
		this.isCleanUserInfo = isCleanUserInfo;
	}

	public boolean isUserLogouted() {
		return isUserLogouted;
	}

	public void setUserLogouted(boolean isUserLogouted) {
		this.isUserLogouted = isUserLogouted;
	}

	/**
	 * Only username, password, lastLoginTime and isCleanUserInfo are printed. The account and the
	 * logout flag are left out.
	 */
	@Override
	public String toString() {
		return "UserInfoPO [username=" + username + ", password=" + password
				+ ", lastLoginTime=" + lastLoginTime + ", isCleanUserInfo="
				+ isCleanUserInfo + "]";
	}
	
}
