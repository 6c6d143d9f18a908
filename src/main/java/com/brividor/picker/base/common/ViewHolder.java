/*
 * Inflates a row layout once and caches the child views looked up in it, so a recycled row skips
 * repeated findViewById calls. get either builds a holder or takes it back from a recycled row's
 * tag. The setters fetch a view by id through getView, cast it to the needed widget type and
 * return the holder so calls can be chained.
 */
package com.brividor.picker.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.image.loader.ImageLoader;

/**
 * One row of a CommonAdapter. The row view keeps its holder as tag, and the holder keeps the views
 * it has looked up.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row must have been made by this class, since its tag is cast back to
        // ViewHolder. A null convertView means a new row is inflated.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A miss searches the row's view tree once. A null result is stored too, but SparseArray
        // returns it as null, so that id is searched again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    /**
     * Loads the image file at path into the view on the shared file loader.
     */
    public ViewHolder setImagePath(int viewId, String path) {
        ImageLoader.createLoader(3, ImageLoader.QueueOrder.LIFO).displayImage(path, (ImageView) getView(viewId));
        return this;
    }
}
