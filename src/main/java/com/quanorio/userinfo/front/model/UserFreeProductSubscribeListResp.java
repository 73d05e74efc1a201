/*
 * Lists a user's product subscriptions with a count, bound to an XML root named list; entries are
 * written inside a subscribes wrapper as subscribe elements. The Impl client parses JSON into it
 * both when reading and when creating subscriptions.
 */
package com.quanorio.userinfo.front.model;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "list")
public class UserFreeProductSubscribeListResp {

    private int count;

    private List<UserFreeProductSubscribeResp> userFreeProductSubscribes;

    public UserFreeProductSubscribeListResp() {

    }

    /**
     * Arguments come list first, then count; count is kept as given rather than taken from the
     * list size.
     */
    public UserFreeProductSubscribeListResp(List<UserFreeProductSubscribeResp> subscribeRespList, int count) {
        this.count = count;
        this.userFreeProductSubscribes = subscribeRespList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @XmlElement(name = "subscribe")
    @XmlElementWrapper(name = "subscribes")
    public List<UserFreeProductSubscribeResp> getUserFreeProductSubscribes() {
        return userFreeProductSubscribes;
    }

    public void setUserFreeProductSubscribes(List<UserFreeProductSubscribeResp> userFreeProductSubscribes) {
        this.userFreeProductSubscribes = userFreeProductSubscribes;
    }
}
