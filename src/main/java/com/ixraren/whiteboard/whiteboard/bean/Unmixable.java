package com.ixraren.whiteboard.whiteboard.bean;

/**
 * 标记接口
 */
public interface Unmixable {
}
