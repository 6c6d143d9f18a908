/*
 * Shows a fixed three rows of the help-and-feedback item layout and binds no data into them. The
 * adapter itself is the click listener of every row. A click passes the row view and the string of
 * its tag to the registered listener.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.LayoutRes;

public class HelpFeedBackAdapter extends RecyclerView.Adapter<HelpFeedBackAdapter.RecyclerHolder> implements View.OnClickListener {

  private Context mContext;

  public HelpFeedBackAdapter(Context context){
    mContext = context;
  }

  /**
   * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
   */
  private OnRecyclerViewItemClickListener mOnItemClickListener = null;

  public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, String data);
  }

  @Override
  public void onClick(View v) {
    if (mOnItemClickListener != null) {
      // Rows are told apart only by their view tag, read when the click happens.
      mOnItemClickListener.onItemClick(v, v.getTag().toString());
    }
  }

  public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  static class RecyclerHolder extends RecyclerView.ViewHolder {
    TextView  my_wallet_item_nickname,my_wallet_item_type;
    private RecyclerHolder(View view) {
      super(view);
    }
  }

  @NonNull
  @Override
  public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_my_helpfeed_back_layout, parent, false);
    // One listener instance is shared by all rows.
    view.setOnClickListener(this);
    return new RecyclerHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
  }

  @Override
  public int getItemCount() {
    // The row count is constant and does not depend on any data.
    return 3;
  }
}
