/*
 * Shows a multi-select list of tags and returns the chosen ids. newInstance packs a show type and
 * the preselected ids. onCreateView loads tag beans from ProfileOptions when the show type is "1"
 * and binds them to TagAdapter. The selected-id list decides what is checked: row clicks add or
 * remove ids, and getView rebuilds each bean's check flag from it. OK requires at least one id,
 * dismisses, and passes the list to OnTypeSelectListener; showDialog records the host activity
 * used to inflate rows.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.pullrefresh.TowHeadRefreshListView;
import com.brividor.model.bean.IdNamePairBean;
import com.brividor.data.ProfileOptions;
import com.brividor.ui.TrinkBaseActivity;

import java.util.ArrayList;

public class TagTypeDialog extends SafeShowDialogFragment implements View.OnClickListener {
    /**
     * Set only by showDialog; when null, rows are inflated with the list's own context.
     */
    private TrinkBaseActivity activity;
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    /**
     * Overwritten from the arguments in onCreateView; only "1" loads tags.
     */
    private String showType = "1";
    private TowHeadRefreshListView listView;
    private TagAdapter adapter;
    private ProfileOptions tagManager;
    /**
     * Ids of the checked tags; bean check flags are rebuilt from this list each time a row is
     * drawn.
     */
    private ArrayList<String> selectedIds;
    private ArrayList<IdNamePairBean> selectedItems;
    private OnTypeSelectListener selectListener;


    @Override
    public void dismiss() {
        try{
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        if(ViewResourceIds.tv_tag_type_dialog_cancel  == v.getId()){
            dismiss();
        }else if(ViewResourceIds.tv_tag_type_dialog_ok  == v.getId()){
            // An empty selection shows a toast and keeps the dialog open.
            if(selectedIds == null || selectedIds.size() == 0) {
                AppUtils.showToast("" + getString(StringRes.str_please_select_at_least_one_label));
                return;
            }
            // The dialog closes before the listener receives the ids.
            dismiss();
            if(selectListener != null) {
                selectListener.onSelectTypeClick(selectedIds);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be present, as newInstance provides; a missing showType reads as null,
        // which loads no tags.
        showType = getArguments().getString("showType");
        if(selectedIds != null) {
            selectedIds = null;
        }
        // Preselected ids from the arguments; null falls back to an empty list so clicks can add
        // to it.
        selectedIds = getArguments().getStringArrayList("selectId");
        if(selectedIds == null) {
            selectedIds = new ArrayList<String>();
        }
        View view = inflater.inflate(LayoutRes.dialog_tag_type_list_layout, container, false);
        titleView = (TextView) view.findViewById(ViewResourceIds.tv_tag_type_dialog_title);
        cancelView = (TextView) view.findViewById(ViewResourceIds.tv_tag_type_dialog_cancel);
        okView = (TextView) view.findViewById(ViewResourceIds.tv_tag_type_dialog_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        listView = (TowHeadRefreshListView) view.findViewById(ViewResourceIds.lv_tag_type_dialog_list);

        // The default ProfileOptions instance is fetched once and kept across view recreation.
        if(tagManager == null) {
            tagManager = ProfileOptions.getDefaultInstance();
        }
        if(selectedItems != null) {
            selectedItems = null;
        }
        // Any other show type leaves selectedItems null and the title unset, so the adapter
        // reports zero rows.
        if("1".equals(showType)) {
            selectedItems = tagManager.getCharacter();
            titleView.setText("" +getString(StringRes.str_my_label));
        }
        // Rows are inflated with the activity stored by showDialog, or with the list's context
        // when none is stored.
        adapter = new TagAdapter(selectedItems, activity);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // Toggles the bean and the id list together, then updates the row's checkbox directly
        // instead of refreshing the adapter. For a bean with id "7" and selectedIds ["3"], a first
        // tap gives ["3","7"] and a second tap gives ["3"] again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    TagAdapter.ViewHolder holder = (TagAdapter.ViewHolder) view.getTag();
                    IdNamePairBean item = holder.item;
                    if(item != null) {
                        AppLogger.infoWithTag("Test", item.getName());
                        if(item.isCheck()) {
                            item.setCheck(false);
                            // remove(Object) drops only the first id string equal to the bean's
                            // id.
                            selectedIds.remove(item.getId());
                        } else {
                            item.setCheck(true);
                            selectedIds.add(item.getId());
                        }
                        CheckBox checkBox = view.findViewById(ViewResourceIds.cb_tag_type_list_item_option);
                        checkBox.setChecked(item.isCheck());
                    }
                } catch(Exception e) {

                }
            }
        });
        return view;
    }

    /**
     * Holds the tag beans and sets their check flags from the enclosing dialog's selectedIds when
     * rows are drawn.
     */
    private class TagAdapter extends BaseAdapter {

        private TrinkBaseActivity activity;
        private ArrayList<IdNamePairBean> items = new ArrayList<>();

        public TagAdapter(ArrayList<IdNamePairBean> items, TrinkBaseActivity activity) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields an empty list rather than a failure, so getItem and getView are
            // not reached for it.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows get a ViewHolder stored as the view tag; recycled rows reuse it.
            if(convertView == null) {
                convertView = View.inflate(activity != null ? activity : parent.getContext(), LayoutRes.dialog_tag_type_list_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(ViewResourceIds.cb_tag_type_list_item_option);
                holder.nameView = (TextView) convertView.findViewById(ViewResourceIds.tv_tag_type_list_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IdNamePairBean item = items.get(position);
            // Check state is derived from the currently selected ids
            item.setCheck(false);
            if(selectedIds != null) {
                // Every selected id is compared: with ["3","7"], the bean with id "7" is checked
                // and one with id "5" stays unchecked.
                for(String it : selectedIds) {
                    if(item.getId().equals(it)) {
                        item.setCheck(true);
                    }
                }
            }
            holder.checkBox.setChecked(item.isCheck());
            holder.nameView.setText(item.getName());
            // Storing the bean lets the item-click listener reach it from the clicked view.
            holder.item = item;
            return convertView;
        }

        public class ViewHolder {
            CheckBox checkBox;
            TextView nameView;
            public IdNamePairBean item;
        }
    }

    /**
     * The id list goes into the arguments under "selectId"; null is allowed and becomes an empty
     * list in onCreateView.
     */
    public static TagTypeDialog newInstance(String showType, ArrayList<String> tempIds) {

        Bundle args = new Bundle();
        args.putString("showType", showType);
        args.putStringArrayList("selectId", tempIds);
        TagTypeDialog fragment = new TagTypeDialog();
        fragment.setArguments(args);

        return fragment;
    }

    public void setSelectListener(OnTypeSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnTypeSelectListener {
        void onSelectTypeClick(ArrayList<String> tempIds);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch(IllegalStateException e) {
            e.printStackTrace();

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch(Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try{
            return super.show(transaction, tag);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void showDialog(FragmentManager fragmentManager, Context context) {
        AppLogger.infoWithTag("Test", "show--typeDialog");
        // The cast requires a TrinkBaseActivity and throws ClassCastException otherwise; the
        // stored activity is later used to inflate rows.
        activity = (TrinkBaseActivity) context;
        // Nothing is shown when the activity is null or finishing, when the manager is null, or
        // when this fragment is already added.
        if(activity != null && !activity.isFinishing()) {
            if(fragmentManager != null) {
                try {
                    if (!isAdded()) {
                        show(fragmentManager, "dialog");
                    }
                } catch(IllegalStateException e) {
                    e.printStackTrace();

                    if (fragmentManager != null) {
                        if (!isAdded()) {
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(this, "dialog");
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
            }
        }
    }
}
