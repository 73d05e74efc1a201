/*
 * Holds a free product's numeric id, name and published flag as a bean; JAXB's XmlRootElement
 * gives it the XML root element name product.
 */
package com.quanorio.userinfo.front.model;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 产品
 */
@XmlRootElement(name = "product")
public class FreeProductResp {

	private int id;

	private String name;

	private boolean published;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}
}
