/*
 * A serializable holder of one page number; the no-argument constructor leaves it at 0.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import java.io.Serializable;

/**
 * 换页命令的目标页码
 */
public class Page implements Serializable {
    public int page;

    public Page() {

    }

    public Page(int page) {
        this.page = page;
    }
}
