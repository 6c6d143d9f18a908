/*
 * Callback that reports the chosen position and item of a choice dialog.
 */
package com.brividor.widget.dialog;

/**
 * 选择项回调接口
 */
public interface ItemSelectListener<T> {

    void onSelected(ChoiceDialogView dialog, int position, T item);
}
