/*
 * Extends BaseInfo with a value and label string pair.
 */
package com.ixraren.xuetuan.bean;

public class DetailedInfo extends BaseInfo {
	private static final long serialVersionUID = -5835727069084196093L;
	public String value;
	public String label;
	
	
}
