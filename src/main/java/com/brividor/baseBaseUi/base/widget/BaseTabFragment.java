/*
 * Builds the tab bar from FragmentParams once both the view and the tab list exist, then switches
 * child fragments as tabs are clicked. selectTab hides every child fragment whose tag starts with
 * "tab_" except the chosen one, and adds the chosen one on its first selection under "tab_" plus
 * its id. It then marks that tab's title selected and tells the focus listener the new and
 * previous ids. Two clicks on the same tab within 500 ms also reach the double-click listener.
 */
package com.brividor.baseBaseUi.base.widget;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.DrawableIds;
import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.message.FragmentParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar and the area above it where the selected tab's fragment shows.
 * Each FragmentParams is one tab: its type is the tab id, containerId the icon, tag the title,
 * titleResId the title colours, and addToBackStack marks the tab selected at start. Fragments are
 * added on first selection and then hidden and shown, so each keeps its state.
 */
public class BaseTabFragment extends Fragment {
    /**
     * Milliseconds allowed between two clicks on one tab for them to count as a double click.
     */
    private static final long DOUBLE_CLICK_TIME = 500;
    private final List<FragmentParams> tabs = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * -1 means no tab is selected; it is set back to -1 before each rebuild.
     */
    private int selectedTabId = -1;
    private long lastClickTime;
    private int lastClickTabId = -1;
    private OnTabFocusChangeListener focusChangeListener;
    private OnTabDoubleClickListener doubleClickListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_tab_fragment, container, false);
        tabBar = view.findViewById(ViewResourceIds.tabs_rg);
        // It is called here and from initTabs; whichever of the two runs last builds the bar.
        buildTabs();
        return view;
    }

    public void initTabs(FragmentActivity activity, List<FragmentParams> list, OnTabFocusChangeListener listener) {
        tabs.clear();
        tabs.addAll(list);
        focusChangeListener = listener;
        buildTabs();
    }

    /** Runs once both the tabs and the view are there, whichever comes last. */
    private void buildTabs() {
        if (tabBar == null || tabs.isEmpty()) {
            return;
        }
        tabBar.removeAllViews();
        tabViews.clear();
        // The first tab is the default; any tab with addToBackStack replaces it, and the last such
        // tab wins.
        int start = tabs.get(0).getType();
        for (final FragmentParams param : tabs) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.base_tab_item, tabBar, false);
            TextView title = tab.findViewById(ViewResourceIds.tab_rb);
            title.setText(param.getTag());
            title.setCompoundDrawablesWithIntrinsicBounds(0, param.getContainerId(), 0, 0);
            // titleResId is loaded as a colour state list, so the title's colour follows its
            // selected state.
            ColorStateList colors = ContextCompat.getColorStateList(tab.getContext(), param.getTitleResId());
            title.setTextColor(colors);
            tab.findViewById(ViewResourceIds.tv_msg_num_tab).setBackgroundResource(DrawableIds.tab_msg_num_bg);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(param.getType());
                }
            });
            tabBar.addView(tab);
            tabViews.add(tab);
            if (param.isAddToBackStack()) {
                start = param.getType();
            }
        }
        // Cleared so a rebuild that starts on the already selected tab is not skipped by
        // selectTab.
        selectedTabId = -1;
        selectTab(start);
    }

    private void onTabClick(int tabId) {
        long now = System.currentTimeMillis();
        // Clicks at 1000 and 1400 ms on one tab are 400 ms apart, so this fires; selectTab then
        // does nothing because that tab is already selected.
        if (tabId == lastClickTabId && now - lastClickTime < DOUBLE_CLICK_TIME && doubleClickListener != null) {
            doubleClickListener.onDoubleClick(tabId);
        }
        lastClickTabId = tabId;
        lastClickTime = now;
        selectTab(tabId);
    }

    /** An id no tab has, or the tab already selected, changes nothing. */
    public void selectTab(int tabId) {
        int index = indexOf(tabId);
        // Child transactions need this fragment to be attached, so the call is ignored until it
        // is.
        if (index < 0 || tabId == selectedTabId || !isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        int previous = selectedTabId;
        Fragment fragment = tabs.get(index).getFragment();
        for (Fragment added : manager.getFragments()) {
            String tag = added.getTag();
            // Only tab fragments are hidden; other child fragments are left as they are.
            if (added != fragment && tag != null && tag.startsWith("tab_")) {
                transaction.hide(added);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // This tag is what the hide loop looks for on later switches.
            transaction.add(ViewResourceIds.tab_content_pager, fragment, "tab_" + tabId);
        }
        // This commit still works after the state has been saved, but the change may be lost if
        // that state is restored.
        transaction.commitAllowingStateLoss();
        selectedTabId = tabId;
        for (int i = 0; i < tabViews.size(); i++) {
            // Exactly one title is selected, and the colour state lists from buildTabs pick its
            // colours.
            tabViews.get(i).findViewById(ViewResourceIds.tab_rb).setSelected(i == index);
        }
        if (focusChangeListener != null) {
            // previous is -1 on the first selection after a build.
            focusChangeListener.OnFocusChange(tabId, previous);
        }
    }

    private int indexOf(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getType() == tabId) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedTabId() {
        return selectedTabId;
    }

    public int getTabBarHeight() {
        return tabBar == null ? 0 : tabBar.getHeight();
    }

    /** Shows num on the tab's red badge, "99+" above 99; 0 or less hides it. textSize is in sp. */
    public void setTabBadge(int tabId, int num, int textSize) {
        int index = indexOf(tabId);
        // Also guards against tabs given before the views exist, when tabViews is still empty.
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        TextView badge = tabViews.get(index).findViewById(ViewResourceIds.tv_msg_num_tab);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // 150 shows as "99+"; 0 sets "0" but the next line hides the badge.
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        badge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnTabDoubleClickListener(OnTabDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public interface OnTabFocusChangeListener {
        void OnFocusChange(int tabId, int previousTabId);
    }

    public interface OnTabDoubleClickListener {
        void onDoubleClick(int tabId);
    }
}
