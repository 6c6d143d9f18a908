package com.brividor.picker.base.bean;

/**
 * One folder of images in the picker: its name, how many images it holds, the path of its first
 * image (shown as its thumbnail) and whether it is the folder being shown.
 */
public class ImageFolder {
    private String name;
    private int count;
    private String firstImagePath;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The first image's path.
     */
    public String getPath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
