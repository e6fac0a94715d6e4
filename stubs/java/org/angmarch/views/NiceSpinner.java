// Stand-in for NiceSpinner (org.angmarch.views): a text field showing the chosen entry of a list
// adapter; a tap opens the list below it, and choosing an entry shows it, updates
// getSelectedIndex() and calls the OnItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class NiceSpinner extends TextView {

    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final float dp;
    private ListAdapter adapter;
    private ListPopupWindow popup;
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setSingleLine(true);
        setPadding(getPaddingLeft(), getPaddingTop(), Math.max(getPaddingRight(), (int) (28 * dp)), getPaddingBottom());
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /** Shows the adapter's entries; the first one becomes the selection. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        setText(adapter != null && adapter.getCount() > 0 ? String.valueOf(adapter.getItem(0)) : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Shows the entry at this index as chosen, without calling the listener. */
    public void setSelectedIndex(int position) {
        // NiceSpinner does nothing here without an adapter and throws IllegalArgumentException for
        // a position past the adapter's count; this checks neither, so with no adapter the getItem
        // call fails with a NullPointerException.
        selectedIndex = position;
        setText(String.valueOf(adapter.getItem(position)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showDropDown() {
        if (adapter == null || adapter.getCount() == 0 || !isEnabled()) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;
                    setText(String.valueOf(adapter.getItem(position)));
                    popup.dismiss();
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            });
        }
        popup.setAdapter(adapter);
        popup.setWidth(getWidth());
        popup.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = 5 * dp;
        float cx = getWidth() - 14 * dp, cy = getHeight() / 2f;
        arrowPaint.setColor(getCurrentTextColor());
        arrow.reset();
        arrow.moveTo(cx - size, cy - size / 2);
        arrow.lineTo(cx + size, cy - size / 2);
        arrow.lineTo(cx, cy + size / 2);
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
