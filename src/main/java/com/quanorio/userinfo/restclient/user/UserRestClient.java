/*
 * Declares the user operations a remote client offers: fetching one user, registering by mail or
 * mobile, recovering a password or user name, checking a mail address and linking a mail to a
 * user; every method may throw any Exception.
 */
package com.quanorio.userinfo.restclient.user;

import com.quanorio.userinfo.front.model.EmailExistInfo;
import com.quanorio.userinfo.front.model.user.RetrieveInfo;
import com.quanorio.userinfo.front.model.user.UserInfoModel;

public interface UserRestClient {

	public UserInfoModel getUseInfo(String userId) throws Exception;

	public UserInfoModel registerUser(String mobile,String email,String userName,String password,String fromId,String companyId,String sysID,String ip,String from) throws Exception ;
	
	public RetrieveInfo retrievePWD(String username,String flag)throws Exception ;
	
	public RetrieveInfo retrieveName(String flag,String mail, String mobile)throws Exception ;
	
	public EmailExistInfo isUserMailExist(String mail)throws Exception ;
	
	/**
	 * Returns nothing, so a caller learns of trouble only through a thrown exception.
	 */
	public void getRelationEmail(String userName, String mail) throws Exception ;
	
	public UserInfoModel registerUserForMobile(String userName,String password,String agent,String sid,String userIp,String rid,String mail )throws Exception ;
}
