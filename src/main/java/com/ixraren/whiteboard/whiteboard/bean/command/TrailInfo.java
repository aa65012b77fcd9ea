/*
 * Serialisable wrapper around the list of Trail points recorded for an image operation.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import com.ixraren.whiteboard.whiteboard.bean.Unmixable;

import java.io.Serializable;
import java.util.List;

/**
 * 图片相关操作轨迹信息
 */
public class TrailInfo implements Unmixable, Serializable {
    private static final long serialVersionUID = -2824051476357135337L;

    public List<? extends Trail> trail;

    public TrailInfo() {
        
    }

    public TrailInfo(List<? extends Trail> trail) {
        this.trail = trail;
    }

    public List<? extends Trail> getTrail() {
        return trail;
    }

    /**
     * The setter accepts only a List<Trail>, while the constructor and the field also allow a list
     * of a Trail subtype such as ScaleTrail.
     */
    public void setTrail(List<Trail> trail) {
        this.trail = trail;
    }
}
