/*
 * DialogFragment base whose show refuses to add the fragment twice and replaces any fragment
 * already holding the same tag. When the normal show throws, it falls back to adding the fragment
 * in a state-loss commit. Dismissal likewise tries the state-loss-tolerant form first.
 */
package com.brividor.widget.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SafeShowDialogFragment extends DialogFragment {


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            try {
                // Skips instances that are already attached, leaving, or visible, so a second call
                // never adds the fragment twice.
                if (this.isAdded() || this.isRemoving() || this.isVisible())
                    return;

                // Remove any previous dialog with this tag
                Fragment prev = manager.findFragmentByTag(tag);
                if (prev != null) {
                    // A fragment already registered under this tag is removed before this one is
                    // shown.
                    manager.beginTransaction().remove(prev).commitAllowingStateLoss();
                }

                super.show(manager, tag);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Checks again so the fallback add never attaches an instance that is already
                // attached.
                if (this.isAdded() || this.isRemoving() || this.isVisible())
                    return;

                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.isAdded() || this.isRemoving() || this.isVisible())
                return;

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Not shown over an activity that is already finishing.
     */
    public void show(FragmentManager manager, Context context, String tag) {
        // Contexts that are not an Activity always go on to show; an Activity is skipped only
        // while it is finishing.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            show(manager, tag);
        }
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
    public void onStart() {
        super.onStart();

    }
}
