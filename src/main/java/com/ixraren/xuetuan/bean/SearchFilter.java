/*
 * Serializable search-criteria holder whose fields start at fixed defaults, alongside string
 * constants that spell key names and option values. The key constants use the same words as the
 * fields they relate to, such as gender, city, college, lon and lat. The value constants are the
 * digit strings 0 to 3 and an unlimited label.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

public class SearchFilter implements Serializable {
	private static final long serialVersionUID = 1294142823788188768L;

    /**
     * The key-name constants are plain lowercase strings. QUERY is the short form "q", not the
     * word keyword.
     */
    public static final String GENDER = "gender";

    public static final String VALUE_0 = "0";
    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";
    public static final String UNLIMITED = "不限";
    public static final String QUERY = "q";
    public static final String PAGE = "page";

    /**
     * Zero, matching the initial pageNo and orderField below.
     */
    public static final int DEFAULT_INT = 0;
    public static final String SUBJECT = "subject";
    public static final String DESC = "desc";
    public static final String PAY = "pay";
    public static final String CITY = "city";
    public static final String COLLEGE = "college";
    public static final String LON = "lon";
    public static final String LAT = "lat";
    public static final String ORDER_FIELD = "order_field";
    public static final String ORDER_BY = "order_by";
    public static final String ASC = "asc";
    public static final String PAY_ONLINE = "pay_online";
    public static final String PAY_OFFLINE = "pay_offline";
    public static final String POPULAR = "popular";
    public static final String LOCATION = "location";

    /**
     * Text criteria start as empty strings rather than null, so reading them gives a usable string
     * until a caller assigns null.
     */
    public String keyword = "";
    public int pageNo = 0;
    /**
     * The gender default is VALUE_2 and the pay default is VALUE_0, the same shared digit
     * constants listed above.
     */
    public String gender = VALUE_2;
    public String pay = VALUE_0;
    public String city = "";
    public String college = "";
    public int orderField = 0;
    public String lon = "";
    public String lat = "";

    /**
     * The default direction reuses the DESC constant, whose text is "desc". ASC is the other
     * direction constant.
     */
    public String orderDirection = DESC;
}
