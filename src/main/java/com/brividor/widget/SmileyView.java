/*
 * A grid keyboard that edits a bound EditText. The adapter builds one image cell per smiley text
 * plus one trailing delete cell. Each tap goes through onItemClick, which either trims text before
 * the cursor or replaces the selection with the parser's spanned text. Until setEditText is
 * called, taps do nothing.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.brividor.DrawableIds;

/**
 * Smiley keyboard: a grid of every smiley and a delete key at the end. A smiley goes into the
 * bound EditText at the cursor, shown as its picture; delete removes what is before the cursor.
 */
public class SmileyView extends GridView implements AdapterView.OnItemClickListener {
    /**
     * Cell i shows SMILEY_RES_IDS[i] and inserts getSmileyTexts()[i], so the two arrays are paired
     * by index.
     */
    private final SmileyParser parser;
    private EditText editText;

    public SmileyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parser = SmileyParser.getInstance(context);
        setNumColumns(7);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the delete key. With 20 texts there are 21 cells, and position
                // 20 is delete.
                return parser.getSmileyTexts().length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is; its size, padding and image are all reset
                // below.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                // The cell is 40 dp tall; at density 2 that is 80 px, with 16 px padding on every
                // side.
                int cell = (int) (40 * getResources().getDisplayMetrics().density);
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, cell));
                view.setPadding(cell / 5, cell / 5, cell / 5, cell / 5);
                view.setImageResource(position < getCount() - 1 ? SmileyParser.SMILEY_RES_IDS[position] : DrawableIds.delete_smiley);
                return view;
            }
        });
        setOnItemClickListener(this);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText == null) {
            return;
        }
        String[] texts = parser.getSmileyTexts();
        // Only the last cell reaches here, since its position equals texts.length.
        if (position >= texts.length) {
            // A smiley right before the cursor goes as a whole, anything else one character.
            int cursor = editText.getSelectionStart();
            // A cursor of 0, or -1 when there is no selection, removes nothing.
            if (cursor > 0) {
                String before = editText.getText().subSequence(0, cursor).toString();
                int from = cursor - 1;
                // The first text in array order that ends the prefix wins, not the longest. For
                // "ab:)" and ":)", from becomes cursor - 2 and both characters go.
                for (String text : texts) {
                    if (before.endsWith(text)) {
                        from = cursor - text.length();
                        break;
                    }
                }
                editText.getText().delete(from, cursor);
            }
            return;
        }
        // getSelectionStart and getSelectionEnd can be -1, so they are clamped to 0. Min and max
        // below handle a selection made backwards.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), parser.addSmileySpans(texts[position]));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for every row, so the whole keyboard shows without scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
