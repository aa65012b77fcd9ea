/*
 * Serializable holder for one attachment's url, name, pixel width and height, duration and size,
 * with no behavior.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

public class Attachment implements Serializable {
    private static final long serialVersionUID = -465060241865045859L;

    public String url;
    public String name;
    public int width;
    public int height;
    public long duration;
    public int size;
}
