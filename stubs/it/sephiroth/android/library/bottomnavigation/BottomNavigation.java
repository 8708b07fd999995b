/*
 * Stand-in for sephiroth's Material-BottomNavigation 2.x (the served build needs the retired
 * support libraries), written from the article screen's calls: a bar with one button per entry of
 * the menu named by app:bbn_entries, telling its listener which entry was selected or reselected.
 */
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import makeup.app.artist.tips.tutorial.R;

/**
 * Lays out one equal-width plain text label per entry of the bbn_entries menu, without the library
 * bar's icons, colours, badges or animation. A click with no listener set is dropped and does not
 * change the selection.
 */
public class BottomNavigation extends LinearLayout {

    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int id, int position, boolean fromUser);

        void onMenuItemReselect(int id, int position, boolean fromUser);
    }

    private OnMenuItemSelectionListener listener;
    private int selected = -1;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigation);
        int entries = array.getResourceId(R.styleable.BottomNavigation_bbn_entries, 0);
        array.recycle();
        if (entries != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new android.view.MenuInflater(context).inflate(entries, menu);
            for (int i = 0; i < menu.size(); i++) {
                addEntry(menu.getItem(i), i);
            }
        }
    }

    private void addEntry(MenuItem item, int position) {
        TextView button = new TextView(getContext());
        button.setId(item.getItemId());
        button.setText(item.getTitle());
        button.setGravity(Gravity.CENTER);
        button.setPadding(8, 24, 8, 24);
        button.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (position == selected) {
                listener.onMenuItemReselect(item.getItemId(), position, true);
            } else {
                selected = position;
                listener.onMenuItemSelect(item.getItemId(), position, true);
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }
}
