/*
 * A frameless, translucent dialog fragment showing rank and today's charm gain, taken from its
 * arguments bundle. The current user's avatar is loaded as a circle. The two buttons report to an
 * optional callback, and only the close icon dismisses the dialog here.
 */
package com.brividor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.util.GlideImageLoader;

/**
 * My place in the charm ranking and the charm gained today, over my avatar. The yes button only
 * tells the callback, which closes the dialog itself; the close icon closes it first.
 */
public class CharmDialog extends SafeShowDialogFragment implements View.OnClickListener {

    public interface CharmDialogCallback {
        void onYesOnclick();

        void onNoOnclick();
    }

    private CharmDialogCallback callback;

    /**
     * Both numbers go into the arguments, where onCreateView reads them back by the same keys.
     */
    public static CharmDialog newInstance(int mySort, int todayAddScore) {
        CharmDialog dialog = new CharmDialog();
        Bundle args = new Bundle();
        args.putInt("mySort", mySort);
        args.putInt("todayAddScore", todayAddScore);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(CharmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two values fill formatted string resources, one for the rank and one for today's
        // gain.
        View view = inflater.inflate(R.layout.charm_dialog, container, false);
        ((TextView) view.findViewById(ViewResourceIds.tv_area_pai_num))
                .setText(getString(R.string.dlg_charm_rank, getArguments().getInt("mySort")));
        ((TextView) view.findViewById(ViewResourceIds.tv_day_pai_num))
                .setText(getString(R.string.dlg_charm_today, getArguments().getInt("todayAddScore")));
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        // With no current user or no image, the avatar view keeps whatever the layout gives it.
        if (user != null && user.getImage() != null) {
            GlideImageLoader.getInstance().loadCircle(getActivity(),
                    (ImageView) view.findViewById(ViewResourceIds.img_pai_head), user.getImage().getImageUrl());
        }
        view.findViewById(ViewResourceIds.tv_pai_yes).setOnClickListener(this);
        view.findViewById(ViewResourceIds.img_pai_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only two views register this listener, so any other id is the yes button.
        if (v.getId() == ViewResourceIds.img_pai_close) {
            // The close icon dismisses before calling onNoOnclick; a yes tap leaves the dialog
            // open for the callback to close.
            dismiss();
            if (callback != null) {
                callback.onNoOnclick();
            }
        } else if (callback != null) {
            callback.onYesOnclick();
        }
    }
}
