/*
 * Plain mutable record for one listed file and its row's selection state.
 */
package app.files.model;

public class MediaItem {
    public String path;
    public boolean selected;
    public int color;
    public int iconRes;
    public String title;
    public long size;
    public String extension;
}
