// Stand-in for the searchable spinner library's SearchableSpinner: shows the selected row of its
// adapter; a tap lists all rows in a dialog to pick from, and setSelectedItem picks a row from code.
// Each pick is told to the OnItemSelectedListener.
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

public class SearchableSpinner extends FrameLayout {
    private ListAdapter adapter;
    private OnItemSelectedListener listener;
    private int selectedPosition = -1;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            if (adapter != null) {
                new AlertDialog.Builder(getContext())
                        .setAdapter(adapter, (dialog, which) -> setSelectedItem(which))
                        .show();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedPosition = -1;
        removeAllViews();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows row position and tells the listener, as a pick by the user does. */
    public void setSelectedItem(int position) {
        selectedPosition = position;
        removeAllViews();
        View row = adapter.getView(position, null, this);
        addView(row);
        if (listener != null) {
            listener.onItemSelected(row, position, adapter.getItemId(position));
        }
    }

    public Object getSelectedItem() {
        return selectedPosition < 0 ? null : adapter.getItem(selectedPosition);
    }
}
