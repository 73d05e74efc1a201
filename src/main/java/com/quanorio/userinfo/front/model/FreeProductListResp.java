/*
 * Holds a page of products plus a count, bound to an XML root named list, with the products
 * written inside a products wrapper as one product element each. The Impl client fills it by
 * parsing JSON with an ObjectMapper.
 */
package com.quanorio.userinfo.front.model;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 产品列表
 */
@XmlRootElement(name = "list")
public class FreeProductListResp {
	
	private int count;
	
	private List<FreeProductResp> freeProducts;

    public FreeProductListResp() {

    }

    /**
     * count is stored as given and is not derived from the list size, so the two can differ.
     */
    public FreeProductListResp(List<FreeProductResp> freeProducts, int count) {
        this.freeProducts = freeProducts;
        this.count = count;
    }

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

    @XmlElement(name = "product")
    @XmlElementWrapper(name = "products")
	public List<FreeProductResp> getFreeProducts() {
		return freeProducts;
	}

	public void setFreeProducts(List<FreeProductResp> freeProducts) {
		this.freeProducts = freeProducts;
	}
	
	
}
