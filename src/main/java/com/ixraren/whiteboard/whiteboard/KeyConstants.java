/*
 * Holds the string keys used to read and write fields in course JSON files, and the keys
 * CourseIoTask uses for its Handler message Bundles. Changing a value here changes the on-disk
 * format or the message contract. Older files written with the previous key would then stop
 * parsing.
 */
package com.ixraren.whiteboard.whiteboard;

/**
 * json文件中key
 */
public class KeyConstants {
    /**命令key--页码*/
    public static final String keyPage = "page";
    public static final String keyTime = "time";
    /**
     * Also used by CourseIoTask as the Bundle key for the task's mode in start and result
     * messages.
     */
    public static final String keyType = "type";
    /**课程key--音频信息*/
    public static final String keyAudio = "audio";
    public static final String keyStyle = "style";
    public static final String keyColor = "color";
    /**
     * 数据文件--文件
     */
    public static final String keyFiles = "files";
    public static final String keyLayer = "layer";
    public static final String keyLocal = "local";
    public static final String keyHeight = "height";
    public static final String keyWidth = "width";
    public static final String keyStartTime = "startTime";
    public static final String keyDuration = "duration";
    public static final String keyTrail = "trail";
    public static final String keyX = "x";
    public static final String keyY = "y";
    public static final String keyScale = "scale";
    /**
     * 数据文件--课程命令信息key
     */
    public static final String keyCommand = "command";
    public static final String keyDetails = "details";
    public static final String keyThickness = "thickness";
    public static final String keyEndTime = "endTime";
    /**数据文件--课程屏幕宽度(头部)*/
    public static final String keyScreenWidth = "screenWidth";
    /**
     * Unlike the other keys, this value uses an upper-case "ID", so it must be kept exactly as
     * written to match stored files.
     */
    public static final String keyMediaId = "mediaID";
    /**数据文件--课程屏幕高度(头部)*/
    public static final String keyScreenHeight = "screenHeight";
    public static final String keySnapshot = "snapshot";
    /**
     * These two keys are in snake case, unlike the camel-case keys around them.
     */
    public static final String keyXScale = "x_scale";
    public static final String keyYScale = "y_scale";
    /**课程命令*/
    public static final String keyCommands = "commands";
    /**
     * EXTRAS
     */
    public static final String keyExtras = "extras";

    public static final String keyRemote = "remote";
    public static final String keyRubber = "rubber";

    public static final String keySource = "source";

}
