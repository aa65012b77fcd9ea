/*
 * A Command subtype that only adds constructors; the four-argument one fills fields it inherits.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

/**
 * 清屏命令，page为被清理的页码
 */
public class ClearCommand extends BaseCommand {

    public ClearCommand() {

    }

    public ClearCommand(int startTime, int endTime, String command, int page) {
        // The empty BaseCommand constructor runs before the inherited fields are set.
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.command = command;
        this.page = page;
    }
}
