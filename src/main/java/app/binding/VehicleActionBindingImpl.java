/*
 * Binds a vehicle layout from five variables. The loading flag picks the vehicle image, the action
 * loads an icon into that same image view, and the vehicle's brand, model and ticket number fill a
 * formatted text line. The view model (as handler) and the binder pass to an included footer
 * binding. Each setter sets its own dirty bit under the object lock and requests a rebind.
 * executeBindings then takes and clears the bits and touches only views whose inputs changed,
 * finishing with the footer's pending bindings. The constructor maps ten view slots and calls
 * invalidateAll, so the first pass binds everything.
 */
package app.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BindingUtils;
import app.building.ui2.ActionDialogFragment;
import com.midanor.building.model.Action;
import com.midanor.building.model.VehicleBaseObject;
import com.midanor.building.model.VehicleResponseObject;
import com.midanor.building.model.binder.AbstractBinder;

public class VehicleActionBindingImpl extends FragmentCallVehicleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final TextView mboundView2;
    private final ImageView mboundView1;
    // One bit per bound variable; 64 marks a full rebind
    private long mDirtyFlags = -1L;

    static 
    {
        // Slot 0 is the root RelativeLayout, 1 the image view, 2 the text view and 3 the included
        // footer; slots 4 to 9 are the views registered by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {
            "footer_action_view_model"
        }, new int[] {
            3
        }, new int[] {
            com.align.android.R.layout.footer_action_view_model
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.align.android.R.id.defaultVehicleImage, 4);
        sViewsWithIds.put(com.align.android.R.id.titleContainer, 5);
        sViewsWithIds.put(com.align.android.R.id.title, 6);
        sViewsWithIds.put(com.align.android.R.id.vehicleRequestContainer, 7);
        sViewsWithIds.put(com.align.android.R.id.progressBar, 8);
        sViewsWithIds.put(com.align.android.R.id.itemsView, 9);
    }

    public VehicleActionBindingImpl(DataBindingComponent dataBindingcomponent, View view)
    {
        this(dataBindingcomponent, view, ViewDataBinding.mapBindings(dataBindingcomponent, view, 10, sIncludes, sViewsWithIds));
    }

    private VehicleActionBindingImpl(DataBindingComponent dataBindingcomponent, View view, Object bindings[])
    {
        // Passes the footer binding and the id-registered views to the superclass in the order its
        // constructor expects, with slot 3 as the footer.
        super(dataBindingcomponent, view, 1, (ActionBinding)bindings[3], (ImageView)bindings[4], (RecyclerView)bindings[9], (ProgressBar)bindings[8], (TextView)bindings[6], (LinearLayout)bindings[5], (LinearLayout)bindings[7]);
        setContainedBinding(footerActionViewModel);
        mboundView0 = (RelativeLayout)bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageView)bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView)bindings[2];
        mboundView2.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setAction(Action action)
    {
        this.action = action;
        synchronized (this)
        {
            // Bit 8 marks the action; the other setters use 2 for the binder, 4 for the view
            // model, 16 for loading and 32 for the vehicle.
            mDirtyFlags = mDirtyFlags | 8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBinder(AbstractBinder binder)
    {
        this.binder = binder;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading)
    {
        this.loading = loading;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 16L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setVehicle(VehicleResponseObject vehicle)
    {
        this.vehicle = vehicle;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 32L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ActionDialogFragment viewModel)
    {
        this.viewModel = viewModel;
        synchronized (this)
        {
            mDirtyFlags = mDirtyFlags | 4L;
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
        // Copies the fields into locals once, so the whole pass uses one consistent set of values
        // even if a setter runs meanwhile.
        AbstractBinder binderValue = binder;
        ActionDialogFragment viewModelValue = viewModel;
        Action actionValue = action;
        boolean loadingValue = loading;
        VehicleBaseObject vehicleValue = vehicle;
        // Mask 80 is the loading bit 16 plus the full-rebind bit 64. For example, after
        // setLoading(true) alone the flags are 16, so only the image is recomputed and the text,
        // footer and icon steps are skipped.
        long imageFlags = dirtyFlags & 80L;
        String requestingText = null;
        Drawable vehicleDrawable;
        if (imageFlags != 0L)
        {
            if (imageFlags != 0L)
            {
                dirtyFlags |= loadingValue ? 256L : 128L;
            }
            Context context;
            int drawableId;
            // When loading is true the image view shows R.drawable.car; otherwise it shows
            // R.drawable.vehicle, both resolved with the image view's own context.
            if (loadingValue)
            {
                context = mboundView1.getContext();
                drawableId = com.align.android.R.drawable.car;
            } else
            {
                context = mboundView1.getContext();
                drawableId = com.align.android.R.drawable.vehicle;
            }
            vehicleDrawable = AppCompatResources.getDrawable(context, drawableId);
        } else
        {
            vehicleDrawable = null;
        }
        // Mask 96 is the vehicle bit 32 plus the full-rebind bit 64.
        long textFlags = dirtyFlags & 96L;
        if (textFlags != 0L)
        {
            String model;
            String ticketNumber;
            // With no vehicle, brand, model and ticket number all reach the format string as null
            // instead of the text step being skipped.
            if (vehicleValue != null)
            {
                requestingText = vehicleValue.getBrand();
                model = vehicleValue.getModel();
                ticketNumber = vehicleValue.getTicketNumber();
            } else
            {
                ticketNumber = null;
                model = null;
            }
            // Formats R.string.requesting_car with brand, model and ticket number as arguments,
            // reusing requestingText, which first held the brand.
            requestingText = mboundView2.getResources().getString(com.align.android.R.string.requesting_car, requestingText, model, ticketNumber);
        }
        // Masks 68 and 66 pair the full-rebind bit with the view-model bit 4 and the binder bit 2,
        // so each footer setter runs only when its own input changed.
        if ((dirtyFlags & 68L) != 0L)
        {
            footerActionViewModel.setHandler(viewModelValue);
        }
        if ((dirtyFlags & 66L) != 0L)
        {
            footerActionViewModel.setBinder(binderValue);
        }
        if ((dirtyFlags & 80L) != 0L)
        {
            ImageViewBindingAdapter.setImageDrawable(mboundView1, vehicleDrawable);
        }
        // Runs after the drawable step on the same image view, so when both run in one pass, as on
        // a full rebind, loadActionIcon is applied last.
        if ((dirtyFlags & 72L) != 0L)
        {
            BindingUtils.loadActionIcon(mboundView1, actionValue);
        }
        if (textFlags != 0L)
        {
            TextViewBindingAdapter.setText(mboundView2, requestingText);
        }
        // Runs the footer's pending bindings now, after its handler and binder have been set
        // above.
        ViewDataBinding.executeBindingsOn(footerActionViewModel);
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
        if (footerActionViewModel.hasPendingBindings())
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
            // Setting 64 makes every mask in executeBindings non-zero, so the next pass rebuilds
            // all views and the footer is invalidated too.
            mDirtyFlags = 64L;
        }
        footerActionViewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each known id is routed to its setter and any other id returns false; id 5 unboxes a
        // Boolean, so passing null there throws NullPointerException.
        if (variableId == 1) setAction((Action) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else if (variableId == 5) setLoading((Boolean) variable);
        else if (variableId == 10) setVehicle((VehicleResponseObject) variable);
        else if (variableId == 4) setViewModel((ActionDialogFragment) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
