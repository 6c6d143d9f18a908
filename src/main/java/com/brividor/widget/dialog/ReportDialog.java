/*
 * Shows a report form that names the reported user and offers a text input and a confirm button.
 * The button passes a report type and the typed text to the hosting activity. The name is set
 * through setReportedName before showing, kept across recreation through onSaveInstanceState and
 * read back in onCreate, which runs before onCreateView builds the views in initViews. A touch on
 * the root outside its first child closes the dialog, and the window resizes for the soft
 * keyboard.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.StyleIds;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.UserSpaceCentreActivity;

public class ReportDialog extends DialogFragment implements View.OnClickListener {

    private String reportedName;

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

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onCreateView, lets initViews format the name after recreation; on
        // a fresh start the value comes from setReportedName.
        if (savedInstanceState != null) {
            reportedName = savedInstanceState.getString("reportedName");
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the dialog window resize to the space left above the soft keyboard
        // instead of staying full height.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(LayoutRes.report_dialog, container, false);
        initViews(view);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击其他区域消失
                if (v instanceof ViewGroup) {
                    View view = ((ViewGroup) v).getChildAt(0);
                    if (view != null) {
                        // x holds the event's vertical coordinate and y its horizontal one, so
                        // contains(y, x) tests (horizontal, vertical) in the order Rect expects.
                        // The event and the child bounds are both relative to the root view.
                        float x = event.getY(), y = event.getX();
                        Rect rect = new Rect(view.getLeft(),view.getTop(),view.getRight(),view.getBottom());
                        boolean bool = rect.contains((int) y, (int) x);

                        if(!bool){
                            dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                // Returning false leaves the touch unconsumed, so normal handling still proceeds
                // after the check.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("reportedName", reportedName);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // In the fallback, commitAllowingStateLoss is not wrapped here, so an exception it
            // throws reaches the caller.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public static ReportDialog newInstance() {
        ReportDialog chatHistoryDialog = new ReportDialog();
        return chatHistoryDialog;
    }

    private EditText reportInput;

    /**
     * Call this before the view is built; the value is read only in initViews and in
     * onSaveInstanceState.
     */
    public void setReportedName(String reportedName) {
        this.reportedName = reportedName;
    }

    private void initViews(View view) {
        reportInput = (EditText) view.findViewById(ViewResourceIds.reportEdit);
        TextView reportName = view.findViewById(ViewResourceIds.report_name);
        // If setReportedName was never called, reportedName is null and String.format writes
        // "null" into the text.
        reportName.setText(String.format(getString(StringRes.str_report_name),reportedName));

        Button sure = (Button) view.findViewById(ViewResourceIds.sure);
        reportType = 1;
        // Only the two host activity types receive reportType and the text; under any other host
        // the click just dismisses.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reportType == -1){
                    AppUtils.showToast(""+getString(StringRes.str_content_of_the_report));
                    return;
                }
                if(getActivity() instanceof UserSpaceCentreActivity){
                    String content = reportInput.getText().toString();
                    ((UserSpaceCentreActivity) getActivity()).getReport(reportType,content);
                }else if(getActivity() instanceof MessageContentActivity){
                    String content = reportInput.getText().toString();
                    ((MessageContentActivity) getActivity()).getReport(reportType,content);
                }
                dismiss();
            }
        });
    }


    /**
     * Set to 1 in initViews each time the view is built, and sent unchanged with the typed text.
     */
    int reportType;
}
