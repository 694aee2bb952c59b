package callback;

import android.view.View;

/**
 * A click listener for a bound view that tells its handler which view (by source id) was clicked.
 */
public class ActionClickListener implements View.OnClickListener {

    public interface ActionClickHandler {
        void onClick(int sourceId, View view);
    }

    private final ActionClickHandler handler;
    private final int sourceId;

    public ActionClickListener(ActionClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
