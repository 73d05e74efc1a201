/*
 * Describes one subscription: its id, the user id, the subscribed product, creation and update
 * times and an integer status. It is bound to an XML root named subscribe, and the nested product
 * is written as a product element.
 */
package com.quanorio.userinfo.front.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "subscribe")
public class UserFreeProductSubscribeResp {

    private int id;

    private String userId;

    private FreeProductResp freeProductResp;

    private Date CTime;

    private Date UTime;

    /**
     * Status values are not interpreted anywhere in this class; an unset status reads as 0.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @XmlElement(name = "product")
    public FreeProductResp getFreeProductResp() {
        return freeProductResp;
    }

    public void setFreeProductResp(FreeProductResp freeProductResp) {
        this.freeProductResp = freeProductResp;
    }

    public Date getCTime() {
        return CTime;
    }

    public void setCTime(Date CTime) {
        this.CTime = CTime;
    }

    public Date getUTime() {
        return UTime;
    }

    public void setUTime(Date UTime) {
        this.UTime = UTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
