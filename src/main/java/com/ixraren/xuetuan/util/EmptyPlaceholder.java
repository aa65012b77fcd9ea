/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixraren.xuetuan.util;

public class EmptyPlaceholder {

}
