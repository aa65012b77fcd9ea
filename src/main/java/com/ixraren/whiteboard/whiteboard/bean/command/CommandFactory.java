package com.ixraren.whiteboard.whiteboard.bean.command;

import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.util.UUID;

/**
 * 工厂类，用来创建所有的Command对象
 *
 */
public class CommandFactory {
    /**
     * 创建新的命令对象
     * @param commandType 命令对象的类型，参见{@link Command}
     * @param clock 计时器对象，获取命令的时间信息
     * @param pageNum 命令所处的页面
     * @return 创建的Command对象
     */
    public static BaseCommand createCommand(String commandType, Stopwatch clock, int pageNum) {
        // commandType must be non-null and one of the cases below. Any other type, such as Clear,
        // Undo or Redo, leaves cmd null and throws at startTime; use createClearCommand or
        // createBasicCommand for those.
        BaseCommand cmd = null;
        switch (commandType) {
            case Command.COMMAND_PENCIL:
                cmd = new DetailCommand();
                break;
            case Command.COMMAND_MOVE_IMAGE:
                // fall through
            case Command.COMMAND_SCALE_IMAGE:
                cmd = new BitmapCommand();
                break;
            case Command.COMMAND_ADD_IMAGE:
                BitmapCommand addImageCmd = new BitmapCommand();
                // Only a new image gets a fresh random mediaID. Move and scale commands get theirs
                // later from the image they act on.
                addImageCmd.mediaID =  UUID.randomUUID().toString();
                cmd = addImageCmd;
                break;
            case Command.COMMAND_CHANGE_PAGE:
                // fall through
            case Command.COMMAND_NEW_PAGE:
                cmd = new BitmapCommand();
                break;
            case Command.COMMAND_CURSOR:
                cmd = new DetailCommand();
                break;
        }
        // endTime stays 0, so getEndTime reports startTime until an end is set.
        cmd.startTime = clock.getElapsedSeconds();
        cmd.command = commandType;
        cmd.page = pageNum;
        return cmd;
    }

    /**
     * 创建带有图片ID和页码信息的命令
     * @param commandType 命令的类型
     * @param clock 计时器对象，用来获得命令的时间信息
     * @param pageNum 命令对象的页码
     * @param mediaId 命令对象引用的图片的ID
     * @return 创建的{@link BaseCommand}对象
     */
    public static BaseCommand createImageCommand(String commandType, Stopwatch clock, int pageNum,
                                                 String mediaId) {
        // commandType must produce a BitmapCommand. Pencil or Cursor gives a DetailCommand, and
        // the cast below throws ClassCastException. For AddImage, the generated mediaID is
        // replaced by mediaId.
        BaseCommand cmd = createCommand(commandType, clock, pageNum);
        ((BitmapCommand)cmd).mediaID = mediaId;
        // Any existing details are replaced by a Page for pageNum.
        Page page = new Page(pageNum);
        ((BitmapCommand)cmd).details = page;
        return cmd;
    }

    /**
     * 创建一个简单的命令
     * @param commandType 命令的类型
     * @param clock 计时器对象，用于获取命令的时间
     * @return 创建的Command对象
     */
    public static Command createBasicCommand(String commandType, Stopwatch clock) {
        return new Command(clock.getElapsedSeconds(), 0, commandType);
    }

    /**
     * 创建一个Clear命令，指示需要清理的页码
     * @param clock 计时器对象，用于获取命令的时间
     * @param pageNum 指示需要清理的页码
     * @return 创建的ClearCommand对象
     */
    public static ClearCommand createClearCommand(Stopwatch clock, int pageNum) {
        return new ClearCommand(clock.getElapsedSeconds(), 0, Command.COMMAND_CLEAR, pageNum);
    }
}
