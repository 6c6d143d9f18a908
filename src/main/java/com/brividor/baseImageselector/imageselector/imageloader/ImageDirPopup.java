/*
 * Shows a popup list of image folders and reports each tapped folder to a listener. initViews
 * finds the list view, takes the first folder as the current selection and binds rows that show a
 * check mark, name, cover image and photo count. setupListeners attaches the click handler to that
 * list view, so it depends on initViews having run first. On each tap the selected flag moves from
 * the previous folder to the tapped one before the listener is told.
 */
package com.brividor.baseImageselector.imageselector.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.picker.base.bean.ImageFolder;
import com.brividor.picker.base.common.CommonAdapter;
import com.brividor.picker.base.common.PopupBase;
import com.brividor.picker.base.common.ViewHolder;

import java.util.List;

public class ImageDirPopup extends PopupBase<ImageFolder> {

	public interface OnDirSelectedListener {
		void selected(ImageFolder folder);
	}

	private ListView dirListView;
	private OnDirSelectedListener dirSelectedListener;
	private ImageFolder selectedDir;
	public ImageDirPopup(int width, int height, List<ImageFolder> folders,
						 View relativeAnchor) {
		super(relativeAnchor, width, height, true, folders);
	}

	@Override
	public void onDismiss() {

	}

	@Override
	protected void onUpdate(Object... uiList) {

	}

	@Override
	public void setupListeners() {
		dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// With no listener set, taps are ignored and the selection does not move.
				if (dirSelectedListener != null) {
					ImageFolder folder = folders.get(position);
					folder.setSelected(true);
					// The old flag is cleared only when a different folder is tapped, so tapping
					// the current folder again keeps it marked. Example: selectedDir is folder 0
					// and position 2 is tapped, so folder 2 becomes true, folder 0 becomes false
					// and selectedDir becomes folder 2.
					if(folder != selectedDir){
						selectedDir.setSelected(false);
					}
					selectedDir = folder;
					dirSelectedListener.selected(folder);
				}
			}
		});
	}

	@Override
	public void initViews() {
		dirListView = (ListView) findViewById(ViewResourceIds.id_list_dir);
		// With a null or empty list, selectedDir stays null and nothing is marked as current.
		if (folders != null && folders.size() > 0) {
			selectedDir = folders.get(0);
		}
		dirListView.setAdapter(new CommonAdapter<ImageFolder>(context, folders,
				LayoutRes.list_dir_item) {
			@Override
			public void convert(ViewHolder helper, ImageFolder item) {
				// An unselected row gets a null bitmap rather than being left alone, so a row that
				// showed the check mark earlier loses it.
				if(item.isSelected()){
					helper.setImageResource(ViewResourceIds.btn_dir_choose, DrawableIds.dir_choose);
				}else{
					helper.setImageBitmap(ViewResourceIds.btn_dir_choose, (Bitmap)null);
				}
				helper.setText(ViewResourceIds.id_dir_item_name, item.getName());
				helper.setImagePath(ViewResourceIds.id_dir_item_image,
						item.getPath());
				// Plural rule for the label: a count of 1 gives "1 photo", 0 gives "0 photos" and
				// 3 gives "3 photos".
				helper.setText(ViewResourceIds.id_dir_item_count, item.getCount()
						+ (item.getCount() == 1 ? " photo" : " photos"));
			}

		});

	}



	/**
	 * Until this is called, item clicks change nothing.
	 */
	public void setDirSelectedListener(OnDirSelectedListener dirSelectedListener) {
		this.dirSelectedListener = dirSelectedListener;
	}

}
