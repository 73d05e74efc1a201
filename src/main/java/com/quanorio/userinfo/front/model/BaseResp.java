/*
 * Carries a response code and text, bound to an XML root element named resp; every constructor
 * chains to the two-argument form, so the no-argument one leaves both fields null.
 */
package com.quanorio.userinfo.front.model;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 返回体基类
 */
@XmlRootElement(name = "resp")
public class BaseResp {
	
    private String infocode ;
    private String infotext ;
     
    public BaseResp(){
    	this(null, null);
    }
   
    
    /**
     * Text defaults to an empty string here, not null.
     */
    public BaseResp(String infocode){
    	this(infocode, "");
    }
    
    public BaseResp(String infocode, String infotext){
    	this.infocode = infocode;
    	this.infotext = infotext;
    }

	public String getInfocode() {
		return infocode;
	}

	public void setInfocode(String infocode) {
		this.infocode = infocode;
	}

	public String getInfotext() {
		return infotext;
	}

	public void setInfotext(String infotext) {
		this.infotext = infotext;
	}
}
