/*
 * Binds the forgot-password layout by mapping the inflated tree into three slots and forwarding
 * the presenter, as handler, and the binder to the included footer binding. Setters record a dirty
 * bit under the object lock and request a rebind. executeBindings then takes and clears the bits
 * and updates only what changed before running the footer's pending bindings. The constructor ends
 * with invalidateAll, so the first pass binds everything.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.building.ui2.ActionDialogFragment;
import com.midanor.building.model.binder.AbstractBinder;

public class ForgotPasswordBindingImpl extends ForgotPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ActionBinding mboundView0;
    private final LinearLayout mboundView01;
    /**
     * Bit 1 is the binder, bit 2 the presenter and bit 4 a full rebind; the -1 start is replaced
     * by 4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static 
    {
        // Slot 0 is the root LinearLayout, slot 1 the included footer binding and slot 2 the email
        // field.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {
            "footer_action_view_model"
        }, new int[] {
            1
        }, new int[] {
            com.align.android.R.layout.footer_action_view_model
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.align.android.R.id.email, 2);
    }

    public ForgotPasswordBindingImpl(DataBindingComponent dataBindingcomponent, View view)
    {
        this(dataBindingcomponent, view, ViewDataBinding.mapBindings(dataBindingcomponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ForgotPasswordBindingImpl(DataBindingComponent dataBindingcomponent, View view, Object bindings[])
    {
        super(dataBindingcomponent, view, 0, (EditText)bindings[2]);
        mboundView0 = (ActionBinding)bindings[1];
        setContainedBinding(mboundView0);
        mboundView01 = (LinearLayout)bindings[0];
        // Clearing the root's tag removes the marker that mapBindings used to find it.
        mboundView01.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setBinder(AbstractBinder binder)
    {
        mBinder = binder;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPresenter(ActionDialogFragment presenter)
    {
        mPresenter = presenter;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AbstractBinder binder = mBinder;
        ActionDialogFragment presenter = mPresenter;
        // Mask 5 covers the binder bit or a full rebind, and mask 6 the presenter bit or a full
        // rebind; after setBinder alone the flags are 1, so only the binder is pushed.
        long binderFlags = dirtyFlags & 5L;
        if ((dirtyFlags & 6L) != 0L)
        {
            mboundView0.setHandler(presenter);
        }
        if (binderFlags != 0L)
        {
            mboundView0.setBinder(binder);
        }
        ViewDataBinding.executeBindingsOn(mboundView0);
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        // Pending work inside the footer counts too, since its changes set no bits here.
        if (mboundView0.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Assigning 4 replaces any single-variable bits, and 4 alone already passes both masks
            // in executeBindings.
            mDirtyFlags = 4L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false so the caller can tell this layout lacks the variable.
        if (variableId == 6) setBinder((AbstractBinder) variable);
        else if (variableId == 4) setPresenter((ActionDialogFragment) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
