/*
 * A serializable stroke record whose trail lists its timed points; isRubber only returns the
 * rubber field.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import java.io.Serializable;
import java.util.List;

/**
 * 笔迹：颜色、粗细、是否橡皮擦及轨迹
 */
public class PathInfo implements Serializable {
    public boolean rubber;
    public int thickness;
    /** "#rrggbb" */
    public String color;
    public List<Trail> trail;

    public boolean isRubber() {
        return rubber;
    }
}
