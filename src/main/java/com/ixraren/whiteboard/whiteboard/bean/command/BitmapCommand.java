/*
 * Command for image operations that carries the media ID of the image it acts on; its JSON form
 * drops the page number for moves and scales.
 */
package com.ixraren.whiteboard.whiteboard.bean.command;

import com.alibaba.fastjson.JSONObject;

/**
 * 对图片相关操作的描述
 * 需要保存图片关联的Media ID
 * 以及具体操作的细节描述
 */
public class BitmapCommand<T> extends DetailCommand<T> {

    private static final long serialVersionUID = -5747243766808093118L;

    public String mediaID;

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJSONObject() {
        // Round-trips through a fastjson string to get a JSONObject of the bean's properties. For
        // a MoveImage or ScaleImage command the "page" key is then removed, while AddImage and the
        // other types keep it.
        JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(this));
        if (Command.COMMAND_MOVE_IMAGE.equals(command)
                || Command.COMMAND_SCALE_IMAGE.equals(command)) {
            object.remove("page");
        }
        return object;
    }
}
