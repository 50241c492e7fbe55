/*
 * Turns a plain view click into an indexed callback. Each instance holds one listener and a fixed
 * index, and passes that index with the clicked view on every click.
 */
package ui.click;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

    public interface IndexedClickListener {
        void onIndexedClick(int index, View view);
    }

    final IndexedClickListener listener;
    final int index;

    public ClickForwarder(IndexedClickListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.listener.onIndexedClick(this.index, view);
    }
}
