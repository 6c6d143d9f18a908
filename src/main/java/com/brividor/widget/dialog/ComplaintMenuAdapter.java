/*
 * Binds a list of ComplaintQuResponse items to menu rows that each show one item's name. The
 * owning menu dialog supplies the data and the item click listener through the BaseListAdapter
 * base.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.ComplaintQuResponse;
import com.brividor.widget.BaseRecyclerAdapter;
import com.brividor.widget.BaseListAdapter;

final class ComplaintMenuAdapter extends BaseListAdapter<ComplaintQuResponse> {

    ComplaintMenuAdapter(Context context) {
        super(context);
    }

    /**
     * The row holder passes its layout id to the base holder and reads the enclosing adapter's
     * data each time it binds, so it keeps no copy of the list.
     */
    private final class ComplaintMenuViewHolder extends BaseRecyclerAdapter.ItemViewHolder {

        private final TextView nameView;

        ComplaintMenuViewHolder() {
            super(LayoutRes.dialog_videoreport_menu_item);
            nameView = findViewById(ViewResourceIds.tv_menu_text);
        }

        @Override
        public void onBindView(int position) {
            // A null list leaves the row text unchanged. A position past the end of a non-null
            // list makes get throw.
            if (ComplaintMenuAdapter.this.getData() != null) {
                nameView.setText(ComplaintMenuAdapter.this.getData().get(position).getName());
            }
        }
    }

    @Override
    @NonNull
    public ComplaintMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ComplaintMenuViewHolder();
    }
}
