/*
 * Serializable record holding an id with title, subtitle, content and url strings; it has no
 * behaviour.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

public class DataRecord implements Serializable {
	private static final long serialVersionUID = -641019509392929396L;
	public int id;
	/** 标题 */
	public String title;
	/** 子标题 */
	public String subtitle;
	/** 内容 */
	public String content;
	/** url */
	public String url;

}
