/*
 * Holds the matching screen's state shared with the controller: the host activity, whether a match
 * is running, a key flag the controller sets on cancel, and a list of integers.
 */
package com.brividor.ui.matching.controller;

import androidx.fragment.app.FragmentActivity;

import com.brividor.ui.TrinkBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MatchBean {

    private boolean isMatching;
    private boolean isKey;
    private final List<Integer> listIndex = new ArrayList<>();
    private FragmentActivity mActivity;

    public MatchBean(FragmentActivity activity, boolean isMatching, boolean isKey) {
        this.mActivity = activity;
        this.isMatching = isMatching;
        this.isKey = isKey;
    }

    public void addData(int integer) {
        listIndex.add(integer);
    }

    public void addDataIndex(int index,int integer) {
        listIndex.add(index,integer);
    }

    /**
     * The int parameter selects List.remove(int), so this removes by position: on [5, 7],
     * removeIndex(1) leaves [5].
     */
    public void removeIndex(int index) {
        listIndex.remove(index);
    }

    public void clearList() {
        listIndex.clear();
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public boolean isKey() {
        return isKey;
    }

    public boolean isMatching() {
        return isMatching;
    }

    /**
     * Accepts only the app's base activity type, which must extend FragmentActivity for this
     * assignment to compile.
     */
    public void setActivity(TrinkBaseActivity activity) {
        this.mActivity = activity;
    }

    public void setKey(boolean key) {
        isKey = key;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }
}
