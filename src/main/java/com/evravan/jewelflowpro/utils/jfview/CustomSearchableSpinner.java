/*
 * Turns a tap on the spinner into a search dialog: on finger-up it copies the adapter's items as
 * strings into a list under a text box, narrows the list to case-insensitive substring matches as
 * the user types, and on a pick selects the matching adapter position and closes the dialog. Every
 * touch event is consumed, so touches never reach the spinner's own drop-down.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a dialog with a search box over the adapter's items (their text);
 * picking one selects it. Screens that wrap the touch in their own listener hand it on to
 * onTouch.
 */
public class CustomSearchableSpinner extends AppCompatSpinner implements View.OnTouchListener {
    private String title = "";

    public CustomSearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public CustomSearchableSpinner(Context context, String title) {
        this(context);
        this.title = title;
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up opens the dialog, but down and move are still consumed by returning true.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        SpinnerAdapter adapter = getAdapter();
        // With no adapter, or while disabled, the tap is swallowed and nothing opens.
        if (adapter == null || !isEnabled()) return true;
        List<String> names = new ArrayList<>();
        // Each row's text is String.valueOf of the adapter item, so a null item shows as "null".
        for (int i = 0; i < adapter.getCount(); i++) names.add(String.valueOf(adapter.getItem(i)));
        // Maps each visible row to its adapter position; e.g. items Gold, Silver, Rose Gold with
        // query "gold" give shown = [0, 2], so row 1 selects position 2.
        List<Integer> shown = new ArrayList<>();
        ArrayAdapter<String> list = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        EditText search = new EditText(getContext());
        search.setHint(android.R.string.search_go);
        ListView listView = new ListView(getContext());
        listView.setAdapter(list);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(listView);
        Runnable filter = () -> {
            // Both sides are lowercased with the default locale, so matching ignores case, and a
            // query with no text matches every item.
            String query = search.getText().toString().toLowerCase();
            shown.clear();
            list.clear();
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).toLowerCase().contains(query)) {
                    shown.add(i);
                    list.add(names.get(i));
                }
            }
        };
        // Runs before the watcher is attached, so the dialog opens listing all items.
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setView(content)
                .setNegativeButton(android.R.string.cancel, null).create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position is a row of the filtered list; shown and the list are rebuilt together in
            // filter, which keeps their indices aligned.
            setSelection(shown.get(position));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
