/*
 * Runs when a NumberRollingView finishes rolling. It parses the shown text as an int, stores it as
 * the panel's speed and copies it into TrinkApplication.activeCount; empty text leaves both
 * unchanged.
 */
package com.brividor.widget;

import android.text.TextUtils;

import com.brividor.TrinkApplication;

final class RollEndListener implements NumberRollingView.OnRollEndListener{
    final NumberRollingView rollingView;
    final HomeBottonRelation relation;

    @Override
    public final void onRollEnd() {
                CharSequence charSequence = rollingView.getText().toString();
                if (!(TextUtils.isEmpty(charSequence))) {
                    HomeBottonRelation.setSpeed(relation, Integer.parseInt(rollingView.getText().toString()));
                    TrinkApplication.activeCount = HomeBottonRelation.getSpeed(relation);
                }
            }
    RollEndListener(NumberRollingView numberRollingView, HomeBottonRelation relation) {
        this.rollingView = numberRollingView;
        this.relation = relation;
    }
}
