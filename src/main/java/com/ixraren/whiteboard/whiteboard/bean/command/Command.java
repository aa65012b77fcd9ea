/*
 * Base record for one instruction of a recorded lesson: a command type string, start and end
 * offsets from the start of the course, and a page number. It supports Java serialization and
 * converts to a fastjson JSONObject. The string constants name the command types that the factory
 * and element code switch on.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.whiteboard.whiteboard.bean.Unmixable;

import java.io.Serializable;

/**
 * 表示一个指令的基本类
 */
public class Command implements Unmixable, Serializable {
    private static final long serialVersionUID = 5439126745983004697L;
    public int startTime; // 指令开始相对课程开始的偏移时间
    public int endTime; // 指令结束相对课程开始的偏移时间
    public String command;
    public int page; // 命令所在的页码

    public Command() {

    }

    public Command(int startTime, int endTime, String command) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.command = command;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * An endTime of 0 is treated as unset, so the command is reported as ending where it starts.
     * For example, startTime 12 with endTime 0 gives 12, and with endTime 15 it gives 15.
     */
    public int getEndTime() {
        return endTime == 0 ? startTime : endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Serialises the object to a JSON string and parses it back, so the result holds every
     * property fastjson finds on the runtime class, including the public page field and any
     * subclass fields.
     */
    public JSONObject toJSONObject() {
        return JSONObject.parseObject(JSONObject.toJSONString(this));
    }

    // 清屏
    public static final String COMMAND_CLEAR = "Clear";
    // 撤销
    public static final String COMMAND_UNDO = "Undo";
    // 笔迹
    public static final String COMMAND_PENCIL = "Pencil";
    // 移动图片
    public static final String COMMAND_MOVE_IMAGE = "MoveImage";
    // 添加图片
    public static final String COMMAND_ADD_IMAGE = "AddImage";
    // 缩放图片
    public static final String COMMAND_SCALE_IMAGE = "ScaleImage";
    // 换页
    public static final String COMMAND_CHANGE_PAGE = "ChangePage";
    // 新的一页
    public static final String COMMAND_NEW_PAGE = "NewPage";
    // 移动文字
    public static final String COMMAND_MOVE_TEXT = "MoveText";
    // 添加文字
    public static final String COMMAND_ADD_TEXT = "AddText";
    /**
     * 光标
     */
    public static final String COMMAND_CURSOR = "Cursor";
    /**
     * 重做
     */
    public static final String COMMAND_REDO = "Redo";
}
