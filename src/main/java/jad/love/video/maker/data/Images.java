/*
 * Holds one picked picture: an id and the file path it is decoded from.
 */
package jad.love.video.maker.data;

public class Images {
    public int id;
    public String ImagePath;
}
