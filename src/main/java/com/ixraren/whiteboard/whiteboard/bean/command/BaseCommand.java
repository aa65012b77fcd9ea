/*
 * A Command subtype that adds no fields; shape-made commands share it as their type.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

/**
 * 由图形生成的命令，是DetailCommand和ClearCommand的基类
 */
public class BaseCommand extends Command {

    public BaseCommand() {

    }
}
