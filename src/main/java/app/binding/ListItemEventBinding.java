/*
 * Data-binding base for the list_item_event row. It exposes the row's root container and
 * cross-fading image view and holds the single bound variable, an AddToCalendarEventBinder. The
 * static inflate methods create the concrete binding through the data-binding library. The
 * subclass implements the setter that stores the binder and schedules a rebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;
import com.midanor.building.model.binder.AddToCalendarEventBinder;
import com.midanor.building.widget.CrossFadeImageView;

public abstract class ListItemEventBinding extends ViewDataBinding {

    protected ListItemEventBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout root_, CrossFadeImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.root = root_;
        this.image = image;
    }
    protected AddToCalendarEventBinder calendarEventBinder;
    public final RelativeLayout root;
    public final CrossFadeImageView image;
    public abstract void setCalendarEventBinder(AddToCalendarEventBinder calendarEventBinder);

    public AddToCalendarEventBinder getCalendarEventBinder() {
        return calendarEventBinder;
    }

    public static ListItemEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set through DataBindingUtil, which may be null if
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListItemEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the layout and returns its generated binding; the cast relies
        // on that layout producing this type.
        return (ListItemEventBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_event, root, attachToRoot, bindingComponent);
    }
}
