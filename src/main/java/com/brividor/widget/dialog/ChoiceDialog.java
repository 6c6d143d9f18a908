package com.brividor.widget.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * Confirm dialog with a title, a message, an optional description and OK/Cancel buttons, or a
 * list of items when opened with an ItemClickListener. The strings come in one array: title and
 * message, then either the OK label alone (three strings) or the description, the OK label and the
 * Cancel label (five strings). An empty string leaves its part out or keeps the default label.
 * flag names the place that opened the dialog and is handed back to item clicks.
 */
public class ChoiceDialog extends SafeShowDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface ConfirmListener {
        void onClickOk();

        void onClickCancal();
    }

    public interface ItemClickListener {
        void onItemClickListener(int flag, String label);
    }

    /**
     * flag 16 is the notice delete prompt, opened without a text of its own.
     */
    private static final int FLAG_DELETE_NOTICE = 16;

    private ConfirmListener confirmListener;
    private ItemClickListener itemListener;
    private String[] items;

    public static ChoiceDialog newInstance(int flag, String[] strs, ConfirmListener listener) {
        ChoiceDialog dialog = new ChoiceDialog();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putStringArray("strs", strs);
        dialog.setArguments(args);
        dialog.confirmListener = listener;
        return dialog;
    }

    public static ChoiceDialog create(int flag, String[] strs, ConfirmListener listener) {
        return newInstance(flag, strs, listener);
    }

    public static ChoiceDialog createWithOptions(int flag, String[] strs, ConfirmListener listener) {
        return newInstance(flag, strs, listener);
    }

    public static ChoiceDialog showChoice(int flag, String message, ConfirmListener listener) {
        return newInstance(flag, new String[]{"", message}, listener);
    }

    public static ChoiceDialog create(int flag, int mode, String message, ConfirmListener listener) {
        ChoiceDialog dialog = newInstance(flag, new String[]{"", message}, listener);
        dialog.setMode(mode);
        return dialog;
    }

    /**
     * Shows the strings as a list; a tap closes the dialog and reports the flag and the label.
     */
    public static ChoiceDialog create(int flag, String[] items, ItemClickListener listener) {
        ChoiceDialog dialog = newInstance(flag, null, null);
        dialog.getArguments().putStringArray("items", items);
        dialog.itemListener = listener;
        return dialog;
    }

    /**
     * Kept with the arguments: the kind of content the caller opened the dialog for.
     */
    public void setMode(int mode) {
        getArguments().putInt("mode", mode);
    }

    public void show(FragmentManager manager) {
        show(manager, "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choice_dialog_layout, container, false);
        String[] strs = getArguments().getStringArray("strs");
        items = getArguments().getStringArray("items");
        String title = text(strs, 0);
        String message = text(strs, 1);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message) && getArguments().getInt("flag") == FLAG_DELETE_NOTICE) {
            message = getString(R.string.dlg_delete_notice);
        }
        String desc = strs != null && strs.length >= 5 ? strs[2] : null;
        String ok = text(strs, strs != null && strs.length >= 5 ? 3 : 2);
        String cancel = strs != null && strs.length >= 5 ? strs[4] : null;
        setText(view, ViewResourceIds.dialog_title, title);
        setText(view, ViewResourceIds.dialog_message, message);
        setText(view, ViewResourceIds.dialog_desc, desc);
        TextView okView = view.findViewById(ViewResourceIds.btn_right);
        TextView cancelView = view.findViewById(ViewResourceIds.btn_left);
        if (!TextUtils.isEmpty(ok)) {
            okView.setText(ok);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        }
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        if (items != null) {
            ListView listView = view.findViewById(ViewResourceIds.dialog_msg_scroll);
            listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
            listView.setOnItemClickListener(this);
            listView.setVisibility(View.VISIBLE);
            okView.setVisibility(View.GONE);
        }
        return view;
    }

    private static String text(String[] strs, int index) {
        return strs != null && strs.length > index ? strs[index] : null;
    }

    private static void setText(View root, int id, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = root.findViewById(id);
            view.setText(Html.fromHtml(text));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes first, then tells the listener. Backing out of the dialog tells nobody.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (confirmListener == null) {
            return;
        }
        if (v.getId() == ViewResourceIds.btn_right) {
            confirmListener.onClickOk();
        } else {
            confirmListener.onClickCancal();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (itemListener != null) {
            itemListener.onItemClickListener(getArguments().getInt("flag"), items[position]);
        }
    }
}
