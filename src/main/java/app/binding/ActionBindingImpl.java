/*
 * Binds an AbstractBinder and an ActionDialogFragment handler to the action layout. The setters
 * record a dirty bit and request a rebind; executeBindings later reads and clears those bits under
 * the instance lock. It then pushes the binder's resource ids into the button and message views
 * and sets the progress container's visibility. Click listeners are attached only on a full rebind
 * and route back into onClick with a callback id, which either hands the click to the handler or
 * dismisses it. hasPendingBindings and invalidateAll work on the same flag word.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.adapter.BindingUtils;
import callback.ActionClickListener;
import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

public class ActionBindingImpl extends ActionBinding implements ActionClickListener.ActionClickHandler {

    private static final IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 6 to 9 of the array filled by mapBindings; the other slots are the
     * views whose tags the constructor clears.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.statusMessage, 6);
        viewsWithIds.put(R.id.customActionErrorMessage, 7);
        viewsWithIds.put(R.id.horizontalLine, 8);
        viewsWithIds.put(R.id.actionProgressBar, 9);
    }

    // views
    private final FrameLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    // dirty flags: 1 = binder changed, 2 = handler changed, 4 = rebind everything
    private long flags = -0x1L;

    public ActionBindingImpl(DataBindingComponent bindingComponent,
                             View root)  {
        // Ten slots are requested, matching the highest index, 9, cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private ActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (Button) bindings[4], (ProgressBar) bindings[9], (TextView) bindings[3]
            , (Button) bindings[5], (TextView) bindings[7], (TextView) bindings[2]
            , (RelativeLayout) bindings[1], (View) bindings[8], (FrameLayout) bindings[6]
        );
        this.button.setTag(null);
        this.actionExecutedMessage.setTag(null);
        this.actionButton.setTag(null);
        this.actionFailedMessage.setTag(null);
        this.actionProgressContainer.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Callback ids pick the branch in onClick: button uses 1, actionButton
        // uses 2.
        mCallback2 = new ActionClickListener(this, 2);
        mCallback1 = new ActionClickListener(this, 1);
        // Sets the full-rebind bit 0x4, so the first executeBindings attaches both click listeners
        // and binds with a still-null binder.
        invalidateAll();
    }

    @Override
    public void setHandler(ActionDialogFragment handler) {
        this.handler = handler;
        // Bits are set under the same lock that executeBindings uses to read and clear them, while
        // the rebind request is made outside it.
        synchronized(this) {
            flags |= 0x2L;
        }
        // The property id 4 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBinder(AbstractBinder binder) {
        this.binder = binder;
        synchronized(this) {
            flags |= 0x1L;
        }
        // The property id 6 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
            long dirtyFlags;
            synchronized (this) {
                // Snapshot and clear: a setter running after this point sets fresh bits and
                // triggers another pass instead of being lost.
                dirtyFlags = flags;
                flags = 0L;
            }
            final AbstractBinder bindingBinder0 = binder;
            // Only bit 1 (binder) and bit 4 (full rebind) affect binder-derived values. For
            // example, after setHandler alone dirtyFlags is 0x2, and 0x2 & 0x5 is 0, so no view is
            // touched.
            final long binderFlags = dirtyFlags & 0x5L;
            int bindingBindingActionResourceId = 0;
            int bindingBindingActionExecutedResourceId;
            int bindingBindingActionFailedResourceId;
            int progressContainerVisibility;

            if (binderFlags != 0L) {
                int binderActionResourceId0;
                if (bindingBinder0 != null) {
                    bindingBindingActionExecutedResourceId = bindingBinder0.getActionExecutedResourceId();
                    binderActionResourceId0 = bindingBinder0.getActionResourceId();
                    bindingBindingActionFailedResourceId = bindingBinder0.getActionFailedResourceId();
                } else {
                    // With no binder every resource id is 0, so the progress container is hidden.
                    bindingBindingActionFailedResourceId = 0;
                    bindingBindingActionExecutedResourceId = 0;
                    binderActionResourceId0 = 0;
                }
                // A zero action id counts as no action. For example, ids (0, x, y) hide the
                // progress container but still push x and y into the two messages.
                final boolean hasAction = binderActionResourceId0 != 0;
                if (binderFlags != 0L) {
                    dirtyFlags |= hasAction ? 0x10L : 0x8L;
                }
                // the action container is hidden when there is no action
                progressContainerVisibility = hasAction ? View.VISIBLE : View.GONE;
                bindingBindingActionResourceId = binderActionResourceId0;
            } else {
                bindingBindingActionFailedResourceId = 0;
                // This branch runs only when neither bit 1 nor bit 4 is set, and then the update
                // block below is skipped too, so these defaults never reach a view.
                progressContainerVisibility = View.VISIBLE;
                bindingBindingActionExecutedResourceId = 0;
            }

            // The listeners are fixed objects built in the constructor, so one attachment per full
            // rebind is enough.
            if ((dirtyFlags & 0x4L) != 0L) {
                this.button.setOnClickListener(mCallback1);
                this.actionButton.setOnClickListener(mCallback2);
            }
            if ((dirtyFlags & 0x5L) != 0L) {
                // A zero id from a null binder is passed on unchanged to BindingUtils.
                BindingUtils.setButtonText(this.button, bindingBindingActionResourceId);
                BindingUtils.setTextResource(this.actionExecutedMessage, bindingBindingActionExecutedResourceId);
                BindingUtils.setTextResource(this.actionFailedMessage, bindingBindingActionFailedResourceId);
                this.actionProgressContainer.setVisibility(progressContainerVisibility);
            }
    }

    @Override
    public final void onClick(int id, View view) {
        // Ids match those given to ActionClickListener in the constructor: 1 for button and 2 for
        // actionButton; any other id does nothing.
        switch(id) {
            case 1: {
                // Fields are copied to locals so the null check and the call see the same handler
                // even if setHandler runs meanwhile; the binder may be null and is passed as is.
                AbstractBinder binding = binder;
                ActionDialogFragment handler = this.handler;
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onClickListener(handler, view, binding);
                }
                break;
            }
            case 2: {
                ActionDialogFragment handler1 = this.handler;
                boolean handlerJavaLangObjectNull = (handler1) != (null);
                if (handlerJavaLangObjectNull) {
                    // actionButton only dismisses the handler and ignores the binder.
                    handler1.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including one set by a setter but not yet bound, counts as pending.
            if (flags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops earlier bits, since 0x4 alone already makes every
            // binder-dependent view and both listeners update.
            flags = 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and change nothing, while a known id given an object of the
        // wrong type throws ClassCastException.
        if (variableId == 4) setHandler((ActionDialogFragment) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields there is no field change to react to.
        return false;
    }
}
