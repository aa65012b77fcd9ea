/*
 * Mutable pair of int bounds, start and end, with no checks.
 */
package com.ixraren.xuetuan.bean;

public class PageRange {
    public int start;
    public int end;
}
