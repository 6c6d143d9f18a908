/*
 * Adds layout-change and attach callbacks to the ViewFlow listener contract.
 */
package com.brividor.widget.viewflow;

public interface ViewFlowCallback extends ViewFlow.ViewFlowListener {
	void onLayoutChanged(int newLayoutx, int newLayouty , int oldLayoutx ,int oldLayouty);
    void onViewFlowAttached(ViewFlow viewFlow);
}
