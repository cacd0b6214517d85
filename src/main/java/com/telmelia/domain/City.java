/*
 * Holds one city entry. Center, id and pinyin name can be set but have no getters here, so only
 * name and code can be read back.
 */
package com.telmelia.domain;

/**
 * 城市（res/raw/citylist.xml 中的 city 标签）
 */
public class City {
	private String center;
	private String id;
	private String name;
	private String code;
	private String pinyinname;

	public void setCenter(String center) {
		this.center = center;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPinyinname(String pinyinname) {
		this.pinyinname = pinyinname;
	}
}
