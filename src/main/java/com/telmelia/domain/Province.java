/*
 * Holds one province entry. Id and pinyin name can be set but not read here; only pname has a
 * getter.
 */
package com.telmelia.domain;

/**
 * 省份（res/raw/citylist.xml 中的 province 标签）
 */
public class Province {
	private String pname;
	private String id;
	private String pinyinname;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPinyinname(String pinyinname) {
		this.pinyinname = pinyinname;
	}
}
