/*
 * Lets the user edit one profile field, chosen by the "flag_key" argument: a nickname typed into a
 * length-limited text box, or any other field picked from a scrolling list. onCreate fixes the
 * style and obtains the ProfileOptions source, then onCreateView reads the key and builds either
 * the text layout or the picker layout. Picker lists come from fixed numeric ranges or from
 * ProfileOptions. Both layouts report through OnCompleteListener2 with the key and the chosen
 * value and then close, and a touch outside the root's first child also closes. selectedIndex is
 * shared state: the list builders write it, the picker listener updates it and the OK button reads
 * it.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.ColorRes;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.StyleIds;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.data.ProfileOptions;
import com.brividor.model.bean.IdNamePairBean;
import com.brividor.util.AppUtils;
import com.brividor.widget.pickerView.PickerView;

import java.util.ArrayList;

public class ProfileEditDialog extends DialogFragment {
    private TextView counterView;
    private EditText inputView;
    private OnCompleteListener2 listener;
    /**
     * Labels shown by the picker; for list fields each entry is the name of the option at the same
     * position in options, so one index addresses both arrays.
     */
    private String[] displayValues;
    /**
     * Position in displayValues; starts at 0, may be preset from the passed-in current value, then
     * follows the picker and is read by the OK button.
     */
    private int selectedIndex;
    private String flagKey;
    private PickerView picker;
    private ArrayList<IdNamePairBean> options;

    private ProfileOptions repository;

    /**
     * Nickname character limit; currentLength holds the text length seen by the latest edit
     * callback.
     */
    private int currentLength, maxLength = 15;
    /**
     * Last accepted text of at most maxLength characters, used to restore the box when an
     * over-long edit arrives while it is already full.
     */
    private String lastText = "";


    /**
     * Receives the dialog's flag key and either a String (nickname, height, weight) or an
     * IdNamePairBean taken from options.
     */
    public interface OnCompleteListener2 {
        void onComplete(String flagKey, Object resultBean);
    }

    /**
     * Only the field key is passed, so no entry is preselected and the picker starts at index 0.
     */
    public static ProfileEditDialog newInstance(String bean) {
        ProfileEditDialog dialog = new ProfileEditDialog();
        Bundle args = new Bundle();
        args.putString("flag_key", bean);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * If data is an IdNamePairBean it is matched by id; otherwise value is matched against the
     * labels (height, weight), the option id (blood type) or the option name (other lists).
     */
    public static ProfileEditDialog newInstanceWithValue(String bean, IdNamePairBean data, String value) {
        ProfileEditDialog dialog = new ProfileEditDialog();
        Bundle args = new Bundle();
        args.putSerializable("change_data_flag_key", data);
        args.putString("change_value_flag_key", value);
        args.putString("flag_key", bean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode makes the window resize around the soft keyboard instead of being covered by
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnCompleteListener(OnCompleteListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // inputView is only set for the nickname layout, where the keyboard is opened, so
        // cancelling there hides it.
        if (inputView != null) AppUtils.hideKeyboard(inputView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the picker theme; the repository is fetched here because
        // setupPickerView, called from onCreateView, reads it.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.AgePickerTheme);
        repository = ProfileOptions.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Only "change_nick_flag_key" gets the text layout; every other key, known or not, gets
        // the picker layout.
        flagKey = getArguments().getString("flag_key");
        if ("change_nick_flag_key".equals(flagKey)) {
            v = inflater.inflate(LayoutRes.change_nick_dialog, container, false);
            setupInputView(v);
        } else {
            v = inflater.inflate(LayoutRes.new_age_picker_dialog_layout, container, false);
            setupPickerView(v);
        }

        // Touch coordinates on the root share a space with its child's left, top, right and
        // bottom, so a point outside that rectangle lies in the surrounding area.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof ViewGroup) {
                    View dialogView = ((ViewGroup) v).getChildAt(0);
                    if (dialogView != null) {
                        float y = event.getY();
                        float x = event.getX();
                        Rect rect = new Rect(dialogView.getLeft(), dialogView.getTop(), dialogView.getRight(), dialogView.getBottom());
                        if (!rect.contains((int) x, (int) y)) {
                            if (inputView != null) AppUtils.hideKeyboard(inputView);
                            ProfileEditDialog.this.dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed, so normal touch handling of the
                // views continues.
                return false;
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (displayValues != null) {
            displayValues = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // isAdded keeps the same fragment from being added twice; when the normal show throws
            // IllegalStateException, as FragmentManager does after state is saved, the add is
            // retried with commitAllowingStateLoss.
            if (!isAdded()) super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!isAdded()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Sets title, unit, labels and selectedIndex for flagKey, then wires the picker, its arrows
     * and the OK button.
     */
    private void setupPickerView(View dialogView) {
        TextView tv_title = (TextView) dialogView.findViewById(ViewResourceIds.age_dialog_title);
        TextView tv_unit = (TextView) dialogView.findViewById(ViewResourceIds.right_title);
        IdNamePairBean oldData = null;
        if (getArguments().getSerializable("change_data_flag_key") instanceof IdNamePairBean)
            oldData = (IdNamePairBean) getArguments().getSerializable("change_data_flag_key");
        // Cleared first so only height, weight and blood type show a unit.
        tv_unit.setText("");
        if ("change_height_flag_key".equals(flagKey)) {
            tv_title.setText("");
            displayValues = createHeightValues();
            String value = getArguments().getString("change_value_flag_key");
            if (!TextUtils.isEmpty(value)) {
                // Example: value "172" matches index 22 because labels start at "150"; an
                // unmatched value leaves selectedIndex unchanged.
                for (int i = 0; i < displayValues.length; i++) {
                    if (value.equals(displayValues[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            tv_unit.setText("cm");
        } else if ("change_weight_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_weight));
            displayValues = createWeightValues();
            String value = getArguments().getString("change_value_flag_key");
            if (!TextUtils.isEmpty(value)) {
                for (int i = 0; i < displayValues.length; i++) {
                    if (value.equals(displayValues[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            tv_unit.setText("" + getString(StringRes.str_jin));
        } else if ("change_blood_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_blood));
            options = repository.getBloodType();
            displayValues = buildIdOptions(oldData);
            tv_unit.setText("" + getString(StringRes.str_type_ing));
        } else if ("change_xl_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_education));
            options = repository.getEducation();
            displayValues = buildNameOptions(oldData);
        } else if ("change_matcher_xl_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.str_the_minimum_degree_ing));

            options = repository.getEducation();

            // Puts an entry with id "0" and the un_limited text at the front unless the list
            // already starts with id "0", so every later index shifts by one.
            if (!("0".equals(options.get(0).getId()))) {
                IdNamePairBean bean = new IdNamePairBean();
                bean.setId("0");
                bean.setName("" + getResources().getString(StringRes.un_limited));
                options.add(0, bean);
            }
            displayValues = buildNameOptions(oldData);
        } else if ("change_work_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_work));
            options = repository.getWork();
            displayValues = buildNameOptions(oldData);
        } else if ("change_role_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_role));
            options = repository.getRole();
            displayValues = buildNameOptions(oldData);
        } else if ("change_income_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_income));
            options = repository.getIncome();
            displayValues = buildNameOptions(oldData);
        } else if ("change_matcher_income_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.str_a_minimum_income_ing));

            options = repository.getIncome();
            // Same front entry as the education minimum, checked by id so a list already starting
            // with "0" gets no second one.
            if (!("0".equals(options.get(0).getId()))) {
                IdNamePairBean bean = new IdNamePairBean();
                bean.setId("0");
                bean.setName("" + getResources().getString(StringRes.un_limited));
                options.add(0, bean);
            }
            displayValues = buildNameOptions(oldData);
        } else if ("change_charm_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_charm));
            options = repository.getBodyPart();
            displayValues = buildNameOptions(oldData);
        } else if ("change_housing_situation_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.str_the_housing_situation));
            options = repository.getHouse();
            displayValues = buildNameOptions(oldData);
        } else if ("change_other_love_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_other_space_love));
            options = repository.getLoveStyle();
            displayValues = buildNameOptions(oldData);
        } else if ("change_love_opposite_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_like_oppisition));
            options = repository.getLikeSex();
            displayValues = buildNameOptions(oldData);
        } else if ("change_sex_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_sex));
            options = repository.getPremaritalSex();
            displayValues = buildNameOptions(oldData);
        } else if ("change_liverel_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_partent));
            options = repository.getParentsLiveWith();
            displayValues = buildNameOptions(oldData);
        } else if ("change_ch_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_child));
            options = repository.getChildStatus();
            displayValues = buildNameOptions(oldData);
        } else if ("change_marr_flag_key".equals(flagKey)) {
            tv_title.setText("" + getString(StringRes.key_marriage));
            options = repository.getMarriage();
            displayValues = buildNameOptions(oldData);
        } else if ("like_type_flag_key".equals(flagKey)) {

        } else if ("like_option_flag_key".equals(flagKey)) {

        }

        // For the two like_ keys and any unmatched key no list is built, so displayValues stays
        // null and the picker, arrows and OK button are left unwired.
        if (displayValues != null) {
            picker = (PickerView) dialogView.findViewById(ViewResourceIds.number_picker_1);
            // Picker values are indexes 0 to length - 1 into displayValues, e.g. 0 to 49 for
            // height.
            picker.setMaxValue(displayValues.length - 1);
            picker.setMinValue(0);
            picker.setDisplayedValues(displayValues);
            picker.setFocusable(true);
            picker.setFocusableInTouchMode(true);
            picker.setEditTextInput(false);
            ImageView up = (ImageView) dialogView.findViewById(ViewResourceIds.num_up_1);
            ImageView down = (ImageView) dialogView.findViewById(ViewResourceIds.num_down_1);
            ((Button) dialogView.findViewById(ViewResourceIds.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Height and weight have no options list, so the label itself is the
                        // result; other fields return the bean at the same index, checked against
                        // the list size first.
                        if ("change_height_flag_key".equals(flagKey) || "change_weight_flag_key".equals(flagKey)) {
                            listener.onComplete(flagKey, displayValues[selectedIndex]);
                        } else {
                            if (selectedIndex < options.size())
                                listener.onComplete(flagKey, options.get(selectedIndex));
                        }

                    }
                    // The dialog closes whether or not a listener is set.
                    ProfileEditDialog.this.dismiss();
                }
            });
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.changeValueByOne(false);
                }
            });
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.changeValueByOne(true);
                }
            });
            picker.setOnValueChangedListener(new PickerView.OnValueChangedListener() {
                @Override
                public void onValueChange(PickerView view, int oldValue, int newValue) {
                    selectedIndex = newValue;
                }
            });
            // Applied after the range and labels are set, so the preset index falls within 0 to
            // maxValue.
            picker.setValue(selectedIndex);
        }
    }

    /**
     * Opens the keyboard, shows "0/15" in the counter, and wires the OK button and the length
     * limiter.
     */
    private void setupInputView(View view) {
        maxLength = 15;
        counterView = (TextView) view.findViewById(ViewResourceIds.size);
        inputView = (EditText) view.findViewById(ViewResourceIds.et_input_dialog_content);
        AppUtils.showKeyboard(inputView);
        updateCounter("0");
        view.findViewById(ViewResourceIds.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputView != null) {
                    AppUtils.hideKeyboard(inputView);
                    // An empty nickname is not reported, but the dialog still closes.
                    if (null != listener && !TextUtils.isEmpty(inputView.getText().toString())) {
                        listener.onComplete(flagKey, inputView.getText().toString());
                    }
                }
                ProfileEditDialog.this.dismiss();
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the widget rather than s; both hold the current text at this point.
                String temp = inputView.getText().toString();
                currentLength = temp.length();
                // Trace with maxLength 15: lastText "abc" and a 20-character paste give length 20,
                // so the first 15 characters are kept and stored; another character typed when
                // lastText already has 15 restores lastText, dropping that character wherever it
                // went.
                if (currentLength > maxLength) {
                    String newInput = temp.substring(0, maxLength);
                    if (lastText.length() == maxLength)
                        newInput = lastText;
                    else
                        lastText = newInput;
                    // setText fires this watcher again with length 15, which takes the
                    // equal-length branch, stores lastText and moves the cursor to the end.
                    inputView.setText(newInput);
                    inputView.setSelection(maxLength);
                    AppUtils.showToast("" + getString(StringRes.str_entered_is_too_long));
                } else if (currentLength < maxLength) {
                    lastText = temp;
                } else {
                    lastText = temp;
                    inputView.setSelection(maxLength);
                }
                // currentLength is a field, so the nested call caused by setText has already set
                // it to 15 and the counter ends at "15/15" after a truncation.
                updateCounter(String.valueOf(currentLength));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fifty labels "150" to "199"; index i shows 150 + i.
     */
    private String[] createHeightValues() {
        String[] array = new String[50];
        int j = 0;
        for (int i = 150; i < 200; i++) {
            array[j] = String.valueOf(i);
            j++;
        }
        return array;
    }

    /**
     * Fifty labels "40" to "89"; index i shows 40 + i.
     */
    private String[] createWeightValues() {
        String[] array = new String[50];
        int j = 0;
        for (int i = 40; i < 90; i++) {
            array[j] = String.valueOf(i);
            j++;
        }
        return array;
    }

    /**
     * Returns option names and preselects by id: oldData's id when given, otherwise the
     * "change_value_flag_key" argument compared with ids, else index 0. No loop breaks, so the
     * last matching entry wins; null options give null.
     */
    private String[] buildIdOptions(IdNamePairBean oldData) {
        if (options != null) {
            int n = options.size();
            String[] array = new String[n];

            if (oldData == null) {
                n = options.size();
                array = new String[n];
                if (getArguments().getString("change_value_flag_key") != null) {
                    String tempName = getArguments().getString("change_value_flag_key");
                    for (int i = 0; i < n; i++) {
                        if (tempName.equals(options.get(i).getId())) {
                            selectedIndex = i;
                        }
                        array[i] = options.get(i).getName();
                    }
                } else {
                    for (int i = 0; i < n; i++) {
                        array[i] = options.get(i).getName();
                    }
                    selectedIndex = 0;
                }

            } else {
                for (int i = 0; i < n; i++) {
                    if (oldData.getId().equals(options.get(i).getId())) {
                        selectedIndex = i;
                    }
                    array[i] = options.get(i).getName();
                }
            }
            return array;
        }
        return null;
    }

    /**
     * Works like buildIdOptions, except the argument value is compared with names and an empty
     * value matches nothing; oldData is still compared by id.
     */
    private String[] buildNameOptions(IdNamePairBean oldData) {
        if (options != null) {
            int n = options.size();
            String[] array = new String[n];

            if (oldData == null) {
                n = options.size();
                array = new String[n];
                if (getArguments().getString("change_value_flag_key") != null) {
                    String tempName = getArguments().getString("change_value_flag_key");
                    for (int i = 0; i < n; i++) {
                        if (!TextUtils.isEmpty(tempName) && tempName.equals(options.get(i).getName())) {
                            selectedIndex = i;
                        }
                        array[i] = options.get(i).getName();
                    }
                } else {
                    for (int i = 0; i < n; i++) {
                        array[i] = options.get(i).getName();
                    }
                    selectedIndex = 0;
                }

            } else {
                for (int i = 0; i < n; i++) {
                    // An empty id in oldData selects no entry, but every name is still filled.
                    if (!StringUtils.isEmpty(oldData.getId()) && oldData.getId().equals((options.get(i) != null ? options.get(i).getId() : ""))) {
                        selectedIndex = i;
                    }
                    array[i] = options.get(i).getName();
                }
            }
            return array;
        }
        return null;
    }

    /**
     * Example: string "7" with maxLength 15 gives "7/15" with only "7" coloured; the span covers
     * string.length() characters, so a count of "12" colours both digits.
     */
    private void updateCounter(String string) {
        String endString = String.format("%s/" + maxLength, string);
        SpannableStringBuilder builder = new SpannableStringBuilder(endString);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.color_f25e3d)),
                0, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        counterView.setText(builder);
    }
}
