/*
 * Keeps an optional list of items of type T behind a RecyclerView adapter, so the item count
 * always follows that list and reads 0 while it is null.
 */
package com.brividor.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<BaseRecyclerAdapter.ItemViewHolder> {

	private List<T> data;


	public BaseListAdapter(@NonNull Context context) {
		super(context);
	}

	public int getDataCount(){
		return data == null ? 0 : data.size();
	}


	@Nullable
	public List<T> getData() {
		return data;
	}

	public void setData(@Nullable List<T> data) {
		// Passing null clears the list, and getItemCount then returns 0.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return getDataCount();
	}
}
