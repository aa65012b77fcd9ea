/*
 * Serializable holder of a title, subtitle, note and integer sort order in public fields.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable{
	private static final long serialVersionUID = -9157869571342239534L;
	
	public String title;
	public String subtitle;
	public String note;
	public int sortOrder;
	
	
}
