/*
 * Empty class with no members; it does not extend BaseShape.
 */
package com.ixraren.whiteboard.whiteboard.shape;

public class NullShape {
}
