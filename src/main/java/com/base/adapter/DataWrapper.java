package com.base.adapter;

/**
 * One row of a list adapter: the row's view type and the object it shows.
 */
public class DataWrapper {

	public int type;

	public Object data;

	public DataWrapper(int type) {
		this(type, null);
	}

	public DataWrapper(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
