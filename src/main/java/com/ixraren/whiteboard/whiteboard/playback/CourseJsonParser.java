/*
 * Converts course JSON to CourseDetail objects and back, using fastjson. parseCourse reads the
 * commands array and hands each entry to parseCommand, which picks a command class from the
 * entry's "command" name. It then reads the audio list, the files map, duration, screen size and
 * an optional snapshot map. toJsonString serializes a CourseDetail in fastjson's default form,
 * which CourseIoTask writes and later reads back through parseCourse.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.ixraren.whiteboard.whiteboard.KeyConstants;
import com.ixraren.whiteboard.whiteboard.bean.AudioInfo;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.ClearCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CursorInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.DetailCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Page;
import com.ixraren.whiteboard.whiteboard.bean.command.PathInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.ScaleTrail;
import com.ixraren.whiteboard.whiteboard.bean.command.Trail;
import com.ixraren.whiteboard.whiteboard.bean.command.TrailInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 白板课程命令解析，与序列化
 */
public class CourseJsonParser {
    /**
     * Uses fastjson's default bean serialization. The field names it emits must match the keys
     * parseCourse reads for a merged file to load again.
     */
    public static String toJsonString(CourseDetail courseDetail) {
        return JSONObject.toJSONString(courseDetail);
    }

    public static CourseDetail parseCourse(String rootJson) {
        // Null or empty text gives null, which CourseIoTask treats as an empty file.
        if (TextUtils.isEmpty(rootJson)) {
            return null;
        }
        CourseDetail courseDetail = new CourseDetail();
        JSONObject rootObject = JSONObject.parseObject(rootJson);
        JSONArray jsonArray = rootObject.getJSONArray(KeyConstants.keyCommands);
        List<Command> oldTrailItems = new ArrayList<Command>();
        // Commands keep their order in the array; no sorting happens on read.
        for(int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            // Unknown command types are skipped, so the list holds only parsed commands.
            Command command = parseCommand(object);
            if (command != null) {
                oldTrailItems.add(command);
            }
        }
        //解析音频
        String audioString = rootObject.getString(KeyConstants.keyAudio);
        List<AudioInfo> audioInfos = JSON.parseArray(audioString, AudioInfo.class);
        //解析文件
        JSONObject keyFilesJson = rootObject.getJSONObject(KeyConstants.keyFiles);
        Map<String, String> keyFiles = new HashMap<String, String>();
        // Each value is cast straight to String, so every entry under "files" must be a JSON
        // string.
        for (Map.Entry<String, Object> entry : keyFilesJson.entrySet()) {
            keyFiles.put(entry.getKey(), (String) entry.getValue());
        }
        courseDetail.commands = oldTrailItems;
        courseDetail.audio = audioInfos;
        courseDetail.files = keyFiles;
        // fastjson's value getters return 0 when the key is absent, so a file without these fields
        // gets zero duration and size.
        courseDetail.duration = rootObject.getFloatValue(KeyConstants.keyDuration);
        courseDetail.screenWidth = rootObject.getIntValue(KeyConstants.keyScreenWidth);
        courseDetail.screenHeight = rootObject.getIntValue(KeyConstants.keyScreenHeight);
        JSONObject json = rootObject.getJSONObject(KeyConstants.keySnapshot);
        // Unlike "files", the snapshot object is optional, and a missing one leaves
        // courseDetail.snapshot as created.
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                courseDetail.snapshot.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return courseDetail;
    }

    /**
     * 解析一个白板命令
     * @param object 命令json
     * @return 解析出的命令，命令类型未知时为null
     */
    public static Command parseCommand(JSONObject object) {
        Command command = null;
        // The switch below matches this name exactly and case-sensitively.
        String command_name = object.getString(KeyConstants.keyCommand);
        switch (command_name) {
            // Page commands read no page number. Only times, the name and details parsed as a Page
            // are set.
            case "NewPage":
            case "ChangePage":
                command = new BitmapCommand<Page>();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.endTime = object.getIntValue(KeyConstants.keyEndTime);
                command.command = command_name;
                ((BitmapCommand) command).details = JSON.parseObject(object.getString(KeyConstants.keyDetails), Page.class);
                break;
            // Pencil strokes carry a page number and their path details as PathInfo.
            case "Pencil":
                command = new DetailCommand<PathInfo>();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.endTime = object.getIntValue(KeyConstants.keyEndTime);
                command.command = command_name;
                command.page = object.getIntValue(KeyConstants.keyPage);
                ((DetailCommand) command).details = JSON.parseObject(object.getString(KeyConstants.keyDetails), PathInfo.class);
                break;
            case "Cursor":
                command = new DetailCommand<CursorInfo>();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.endTime = object.getIntValue(KeyConstants.keyEndTime);
                command.command = command_name;
                command.page = object.getIntValue(KeyConstants.keyPage);
                ((DetailCommand) command).details = JSON.parseObject(object.getString(KeyConstants.keyDetails), CursorInfo.class);
                break;
            // Clear is bound whole by fastjson, matching JSON keys to ClearCommand fields, instead
            // of copying fields one by one as the other cases do.
            case "Clear":
                command = JSON.parseObject(object.toJSONString(), ClearCommand.class);
                break;
            // AddImage is the only image command that sets a page. mediaID links it to later
            // ScaleImage and MoveImage commands.
            case "AddImage":
                command = new BitmapCommand<BitmapInfo>();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.endTime = object.getIntValue(KeyConstants.keyEndTime);
                command.command = command_name;
                ((BitmapCommand) command).mediaID = object.getString(KeyConstants.keyMediaId);
                command.page = object.getIntValue(KeyConstants.keyPage);
                ((BitmapCommand) command).details = JSON.parseObject(object.getString(KeyConstants.keyDetails), BitmapInfo.class);
                break;
            // Only the "trail" array inside details is read, as ScaleTrail entries wrapped in a
            // TrailInfo. No page is set here.
            case "ScaleImage":
                command = new BitmapCommand<TrailInfo>();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.endTime = object.getIntValue(KeyConstants.keyEndTime);
                command.command = command_name;
                ((BitmapCommand) command).mediaID = object.getString(KeyConstants.keyMediaId);
                JSONObject jsonObject = object.getJSONObject(KeyConstants.keyDetails);
                String jsonString = jsonObject.getString(KeyConstants.keyTrail);
                List<ScaleTrail> scaleTrails = JSON.parseArray(jsonString, ScaleTrail.class);
                ((BitmapCommand) command).details = new TrailInfo(scaleTrails);
                break;
            case "MoveImage":
                command = new BitmapCommand<TrailInfo>();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.endTime = object.getIntValue(KeyConstants.keyEndTime);
                command.command = command_name;
                ((BitmapCommand) command).mediaID = object.getString(KeyConstants.keyMediaId);
                // Reuses the variables declared in the ScaleImage case, since all cases share one
                // switch scope. Trail entries are parsed as Trail instead of ScaleTrail.
                jsonObject = object.getJSONObject(KeyConstants.keyDetails);
                jsonString = jsonObject.getString(KeyConstants.keyTrail);
                List<Trail> trails = JSON.parseArray(jsonString, Trail.class);
                ((BitmapCommand) command).details = new TrailInfo(trails);
                break;
            // Undo and Redo carry only a start time and their name; endTime and page keep their
            // defaults.
            case "Undo":
            case "Redo":
                command = new Command();
                command.startTime = object.getIntValue(KeyConstants.keyStartTime);
                command.command = command_name;
                break;
            // Unknown names return null, and parseCourse drops those entries.
            default:
                return command;
        }
        return command;
    }

    /**
     * Builds a fastjson filter whose include list holds every public field name of BitmapCommand
     * except "page". Serializing a BitmapCommand with it therefore leaves out the page number.
     */
    private static SimplePropertyPreFilter buildPageFilter() {
        // getFields returns public fields only, including inherited ones, so private fields are
        // never listed.
        Field[] fields = BitmapCommand.class.getFields();
        List<String> names = new ArrayList<String>();
        for(int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if(!KeyConstants.keyPage.equals(name)) {
                names.add(name);
            }
        }
        return new SimplePropertyPreFilter(BitmapCommand.class, names.toArray(new String[names.size()]));
    }

}
