/*
 * Holds fixed subject-name lists and a table from names to codes. basicSubjects has five names,
 * and allSubjects has seven, the first five matching basicSubjects in order. subjectCodes maps
 * eleven names to the codes 1001 through 1011, which covers every allSubjects name plus four
 * others.
 */
package com.ixraren.xuetuan.notify;

import java.util.HashMap;

/**
 * 科目信息表.
 * 
 */
public class SubjectTable {

    /** 基础科目. **/
    public static final String[] basicSubjects = {
            "\u8bed\u6587", "\u6570\u5b66", "\u82f1\u8bed", "\u7269\u7406", "\u5316\u5b66"
    };

    /** 扩展科目列表. **/
    public static final String[] allSubjects = {
            "\u8bed\u6587", "\u6570\u5b66", "\u82f1\u8bed", "\u7269\u7406", "\u5316\u5b66", "\u751f\u7269", "\u6587\u7efc"
    };

    /** 科目对应科目代码. **/
    public static final HashMap<String, String> subjectCodes = new HashMap<String, String>();
    static {
        // Keys must match the array strings exactly, or a lookup returns null.
        subjectCodes.put("\u8bed\u6587", "1001");
        subjectCodes.put("\u6570\u5b66", "1002");
        subjectCodes.put("\u82f1\u8bed", "1003");
        subjectCodes.put("\u7269\u7406", "1004");
        subjectCodes.put("\u5316\u5b66", "1005");
        subjectCodes.put("\u751f\u7269", "1006");
        subjectCodes.put("\u653f\u6cbb", "1007");
        subjectCodes.put("\u5386\u53f2", "1008");
        subjectCodes.put("\u5730\u7406", "1009");
        subjectCodes.put("\u6587\u7efc", "1010");
        subjectCodes.put("\u7406\u7efc", "1011");
    }
}
