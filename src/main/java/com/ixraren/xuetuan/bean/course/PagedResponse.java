/*
 * Base class for paged list responses. It holds the hasMore flag, an untyped items list that
 * subclasses alias to their own lists, and the next offset.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedResponse implements Serializable {
    private static final long serialVersionUID = 1778768454009170978L;

    public boolean hasMore;
    public List items;
    public int offset;

    public void parseOffset(JSONObject data) throws JSONException {
        // A missing offset key yields 0 through optInt. The JSONException clause is declared, but
        // optInt itself does not throw.
        offset = data.optInt("offset");
    }
}
