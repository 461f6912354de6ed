package app.presenter;

import android.view.View;

/** A tapped row of ButtonSelector's count list: its item and position go to the list's listener. */
public final class CountItemClickListener implements View.OnClickListener {
    public final ButtonSelector.CountAdapter adapter;
    public final int position;
    public final ButtonSelector.CountAdapter.CountHolder holder;

    public CountItemClickListener(ButtonSelector.CountAdapter adapter, int position,
                                  ButtonSelector.CountAdapter.CountHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragmentListener != null) {
            adapter.fragmentListener.onItemClick(adapter.items.get(position), position);
        }
    }
}
