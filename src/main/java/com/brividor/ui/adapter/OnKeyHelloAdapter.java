/*
 * Shows up to four user cards, each with a rounded photo, a height label and a nickname. setData
 * appends to the backing list and clearData empties it, but neither calls notifyDataSetChanged, so
 * callers must refresh the list themselves. getView inflates a card only when no recycled view is
 * given and caches its child views in a ViewHolder stored as the view's tag. Each later call
 * reuses that holder and binds the entry at the requested position.
 */
package com.brividor.ui.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OnKeyHelloAdapter extends BaseAdapter{
	/**
	 * Used both for inflating cards and for reading the display metrics that size them.
	 */
	private TrinkBaseActivity activity;
	/**
	 * Starts empty and grows only through setData. getView reads it by position, so entries must
	 * line up with what the list shows.
	 */
	private List<UserBaseBean> userBases;
	
	public OnKeyHelloAdapter(TrinkBaseActivity activity) {
		this.activity=activity;
		userBases=new ArrayList<UserBaseBean>();
	}

	/**
	 * The first load passes a null URL so the card shows the loader's empty state before any real
	 * photo is requested. The full image URL is preferred, and the thumbnail URL is used only when
	 * the full one is empty.
	 */
	private void setUserHeadPhoto(ImageView userImage, final UserBaseBean userBase){
		GlideImageLoader.getInstance().loadCroppedEdge(activity, userImage, null, 10);
		if (userBase!=null) {
			ImageBean image=userBase.getImage();
			if (image!=null) {
				String thumnailUrl=image.getImageUrl();
				if (StringUtils.isEmpty(thumnailUrl)) {
					thumnailUrl=image.getThumbnailUrl();
				}
				// Only URLs starting with "http" are loaded, with corner radius 10. Otherwise the
				// card keeps the placeholder loaded above, not a recycled card's photo.
				if (!StringUtils.isEmpty(thumnailUrl) && thumnailUrl.startsWith("http")) {
					GlideImageLoader.getInstance().loadCroppedEdge(activity, userImage, thumnailUrl, 10);
				}
			}
		}
	}
	
	/**
	 * Empties the list in place without notifying observers. A list that is already empty is left
	 * untouched.
	 */
	public void clearData() {
		if (userBases != null && userBases.size() > 0) {
			userBases.clear();
		}

	}
	
	@Override
	public int getCount() {
		// The count is capped at 4 and never exceeds the size of userBases. getView reads
		// positions 0 to 3 directly.
		return Math.min(4, userBases.size());
	}

	@Override
	public Object getItem(int position) {
		return userBases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			// Layout params are built here only, so a recycled card keeps the height it was first
			// given.
			convertView=View.inflate(activity, LayoutRes.dialog_onkey_hello_item, null);
			DisplayMetrics outMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int height = outMetrics.heightPixels; //屏幕高度
			// Each card is a quarter of the screen height, so four cards span one screen. For
			// example, a 1920 px tall display gives cards 480 px high.
			FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height/4);
			convertView.setLayoutParams(layoutParams);
			viewHolder.userImage=(ImageView) convertView.findViewById(ViewResourceIds.iv_onkey_hello_item);
			viewHolder.tv_hello_item_age = (TextView)convertView.findViewById(ViewResourceIds.tv_hello_item_age);
			viewHolder.tv_hello_item_name = (TextView)convertView.findViewById(ViewResourceIds.tv_hello_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled card keeps whatever it showed before.
		UserBaseBean userBase=userBases.get(position);
		if (userBase!=null) {
			setUserHeadPhoto(viewHolder.userImage, userBase);
			// The age view shows the user's height with a "cm" suffix. For example, a height of
			// 170 is shown as "170cm".
			viewHolder.tv_hello_item_age.setText(String.format("%scm", userBase.getHeight()));
			viewHolder.tv_hello_item_name.setText(userBase.getNickName());
			// Lets code holding the card's tag reach the user it was last bound to.
			viewHolder.userBase=userBase;
		}
		return convertView;
	}
	
	/**
	 * Appends without clearing, so calling it twice keeps both batches.
	 */
	public void setData(List<UserBaseBean> list){
		userBases.addAll(list);
	}
	
	/**
	 * Child views are found once per inflated card and reused on every later bind.
	 */
	public static class ViewHolder{
		ImageView userImage;
		TextView tv_hello_item_age;
		TextView tv_hello_item_name;
		public UserBaseBean userBase;
	}
}
