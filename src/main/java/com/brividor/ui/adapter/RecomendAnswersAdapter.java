/*
 * List adapter that shows plain answer strings, one row each, inflating msg_recommend_item and
 * reusing rows through a holder stored as the view's tag. setData appends to what is already held,
 * and clearData empties the list and refreshes.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

import java.util.ArrayList;

public class RecomendAnswersAdapter extends BaseAdapter {

	private Context mContext;

	ArrayList<String> listAnswer;

	public RecomendAnswersAdapter(Context mContext) {
		listAnswer = new ArrayList<>();
		this.mContext = mContext;
	}

	public void clearData() {
		listAnswer.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listAnswer != null ? listAnswer.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row is inflated and its holder stored as the view's tag. A recycled row gets its
		// holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, LayoutRes.msg_recommend_item, null);
			vh.answer = convertView.findViewById(ViewResourceIds.qa_answers_item_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The size check only guards an empty list, since positions come from the list view and
		// stay below getCount.
		if(listAnswer != null && listAnswer.size() > 0){
			String a = listAnswer.get(position);
			vh.answer.setText(a);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView numberView;
		private TextView answer;
	}

	/**
	 * Appends to the current answers, and a null list throws from addAll. The view is not
	 * refreshed until notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<String> list) {
		this.listAnswer.addAll(list);
	}
}
