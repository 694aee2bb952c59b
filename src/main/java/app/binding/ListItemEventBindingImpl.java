/*
 * Binds an AddToCalendarEventBinder to one event row. setCalendarEventBinder stores the binder,
 * sets a dirty bit and asks for a rebind. executeBindings then reads and clears the bits and uses
 * the binder's type to choose what is visible: type 2 shows the day-of-week text and type 3 keeps
 * the root container. The image URLs, texts and time are filled from the binder's getters, with
 * the name taken from its object cast to FitnessClassResponseObject.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.BindingUtils;
import com.midanor.building.model.FitnessClassResponseObject;
import com.midanor.building.model.binder.AddToCalendarEventBinder;
import com.midanor.building.widget.CrossFadeImageView;

import java.util.Date;
import java.util.List;

public class ListItemEventBindingImpl extends ListItemEventBinding  {

    private static final IncludedLayouts includes = null;
    /**
     * With a null id table, mapBindings fills the slots without any extra id lookups.
     */
    private static final SparseIntArray viewsWithIds = null;

    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;

    // dirty flags: 1 = calendarEventBinder changed, 2 = rebind everything
    private long eventId = -1;

    public ListItemEventBindingImpl(DataBindingComponent bindingComponent,
                                    View root)  {
        // Six slots, indices 0 to 5, as cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ListItemEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the root container and slot 1 the image; the super call takes them in that
        // order, not in slot order.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3], (CrossFadeImageView) bindings[1]
        );
        this.root.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[4];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[5];
        this.mboundView3.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCalendarEventBinder(AddToCalendarEventBinder calendarEventBinder) {
        this.calendarEventBinder = calendarEventBinder;
        synchronized(this) {
            // Set under the lock that executeBindings uses to read and clear the word.
            eventId |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
            long dirtyFlags;
            synchronized (this) {
                // Snapshot and clear: a binder set after this point marks the word again and gets
                // its own pass.
                dirtyFlags = eventId;
                eventId = 0L;
            }
            final AddToCalendarEventBinder ticket0 = calendarEventBinder;
            // Both defined bits, 1 for a changed binder and 2 for a full rebind, lead to a
            // recompute.
            final long changedFlags = dirtyFlags & 0x3L;
            Date calendarEventBinderDate;
            String calendarEventBinderDayOfWeek;
            List<String> calendarEventBinderImageUrls;
            String calendarEventBinderObjectName;
            int dayOfWeekVisibility;
            int containerVisibility = View.VISIBLE;

            if (changedFlags != 0L) {
                FitnessClassResponseObject calendarEventBinderObject;
                int calendarEventBinderType;
                if (ticket0 != null) {
                    calendarEventBinderDate = ticket0.getDate();
                    // If getObject returns anything other than a FitnessClassResponseObject, this
                    // cast throws ClassCastException.
                    calendarEventBinderObject = ((FitnessClassResponseObject) ticket0.getObject());
                    calendarEventBinderDayOfWeek = ticket0.getDayOfWeek();
                    calendarEventBinderType = ticket0.getType();
                    calendarEventBinderImageUrls = ticket0.getImageUrls();
                } else {
                    // A null binder acts as type 0, which hides both the day-of-week text and the
                    // root container.
                    calendarEventBinderType = 0;
                    calendarEventBinderImageUrls = null;
                    calendarEventBinderDate = null;
                    calendarEventBinderObject = null;
                    calendarEventBinderDayOfWeek = null;
                }

                // For example, type 2 gives dayOfWeekVisibility VISIBLE and containerVisibility
                // GONE, type 3 gives GONE and VISIBLE, and type 0 gives GONE for both.
                final boolean isWeekdayHeader = calendarEventBinderType == 2;

                final boolean isClassRow = calendarEventBinderType == 3;

                if (changedFlags != 0L) {
                    dirtyFlags |= isWeekdayHeader ? 0x20L : 0x10L;
                }
                if ((dirtyFlags & 0x3L) != 0L) {
                    dirtyFlags |= isClassRow ? 0x8L : 0x4L;
                }

                // A null object gives a null name, which clears the name text.
                calendarEventBinderObjectName = calendarEventBinderObject != null ? calendarEventBinderObject.getName() : null;

                // day of week is shown only for type 2, the container only for type 3
                dayOfWeekVisibility = isWeekdayHeader ? View.VISIBLE : View.GONE;

                // Type 2 shows the day of week, type 3 shows the container, and any other type hides
                // both.
                if (!isClassRow) {
                    containerVisibility = View.GONE;
                }
            } else {
                // Reached only when neither bit is set, and then the update block below is skipped
                // as well.
                dayOfWeekVisibility = View.VISIBLE;
                calendarEventBinderObjectName = null;
                calendarEventBinderImageUrls = null;
                calendarEventBinderDate = null;
                calendarEventBinderDayOfWeek = null;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Image, day-of-week, name and time are set for every type, even when their
                // surrounding view is hidden.
                this.root.setVisibility(containerVisibility);
                BindingUtils.setCrossFadeImages(this.image, calendarEventBinderImageUrls);

                TextViewBindingAdapter.setText(this.mboundView1, calendarEventBinderDayOfWeek);
                this.mboundView1.setVisibility(dayOfWeekVisibility);
                TextViewBindingAdapter.setText(this.mboundView2, calendarEventBinderObjectName);
                BindingUtils.setTimeText(this.mboundView3, calendarEventBinderDate);
            }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed.
            if (eventId != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops the binder bit, since 0x2 alone already forces every view to
            // update.
            eventId = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is accepted; any other id returns false, and a wrong object type throws
        // ClassCastException.
        if (variableId == 6) setCalendarEventBinder((AddToCalendarEventBinder) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }
}
