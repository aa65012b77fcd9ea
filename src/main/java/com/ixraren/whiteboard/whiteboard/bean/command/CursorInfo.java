/*
 * A serializable cursor record: a style string and the timed points it moves through.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import java.io.Serializable;
import java.util.List;

/**
 * 光标的样式与轨迹
 */
public class CursorInfo implements Serializable {
    public String style;
    public List<Trail> trail;
}
