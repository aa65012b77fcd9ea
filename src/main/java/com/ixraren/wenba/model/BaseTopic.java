package com.ixraren.wenba.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Topic info base class
 * 
 */
public class BaseTopic implements Serializable {

	/**
	 * Subclasses fill id from different JSON keys: "id", answer.id or "action_id".
	 */
	private static final long serialVersionUID = 7391478991563409054L;

	/**
	 * 主题ID
	 */
	public int id;

	/**
	 * 问题标题
	 */
	public String title;

	/**
	 * 图片列表
	 */
	public ArrayList<String> images;
}
