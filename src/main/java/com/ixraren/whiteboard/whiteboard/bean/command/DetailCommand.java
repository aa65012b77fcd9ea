/*
 * Generic command that adds a payload of type T to BaseCommand in the details field; the element
 * code stores path, cursor or trail data there.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

/**
 * 包含详细信息的{@link Command}
 */
public class DetailCommand<T> extends BaseCommand {
    private static final long serialVersionUID = 388505039281781717L;
    public T details;

    public DetailCommand() {

    }

    public T getDetails() {
        return details;
    }

    public void setDetails(T details) {
        this.details = details;
    }
}
