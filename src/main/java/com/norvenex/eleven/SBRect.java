/*
 * Plain holder for a rectangle's bounds and a colour, passed as a message object.
 */
package com.norvenex.eleven;

public class SBRect {
    public int xmin;
    public int xmax;
    public int ymin;
    public int ymax;
    public int color;
}
