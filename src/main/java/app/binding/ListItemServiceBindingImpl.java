/*
 * Binds a ServiceResponseObject to one service row. setService records a dirty bit and requests a
 * rebind; executeBindings then reads and clears the bits. It writes the service's name and
 * location into the two text views and hands its image URLs to the image view. A null service
 * passes null for all three.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.adapter.BindingUtils;
import com.joooonho.SelectableRoundedImageView;
import com.midanor.building.model.ServiceResponseObject;

import java.util.List;

public class ListItemServiceBindingImpl extends ListItemServiceBinding  {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    // views
    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;

    // dirty flags: 1 = service changed, 2 = rebind everything
    private  long rootPath = -1;
    public ListItemServiceBindingImpl(DataBindingComponent bindingComponent,
                                      View root)  {
        // Four slots: the root frame, the two texts and the image at index 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ListItemServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SelectableRoundedImageView) bindings[3]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.image.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setService(ServiceResponseObject service) {
        this.service = service;
        synchronized(this) {
            rootPath |= 0x1L;
        }
        // The property id 8 is the same id that setVariable routes here.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
            long dirtyFlags;
            synchronized (this) {
                dirtyFlags = rootPath;
                // Reading and clearing happen under one lock, so a setService arriving later gets
                // its own pass.
                rootPath = 0L;
            }
            final ServiceResponseObject ticket0 = service;
            final java.lang.String ticket0String;
            final java.lang.String ticket0Address;
            final java.util.List<java.lang.String> ticket0ImageUrls;

            // The getters run only when a bit is set and a service exists; otherwise all three
            // values stay null.
            if ((dirtyFlags & 0x3L) != 0l&&ticket0 != null) {
                ticket0String = ticket0.getName();
                ticket0Address = ticket0.getLocation();
                ticket0ImageUrls = ticket0.getImageUrls();
            } else {
                ticket0String = null;
                ticket0Address = null;
                ticket0ImageUrls = null;
            }

            if ((dirtyFlags & 0x3L) != 0x0L) {
                // Each text follows its own value; for example, a service with a name but a null
                // location sends the name to the first view and null to the second.
                BindingUtils.setTextOrHide(this.mboundView1, ticket0String);
                BindingUtils.setTextOrHide(this.mboundView2, ticket0Address);
                BindingUtils.loadFirstImage(this.image, ticket0ImageUrls);
            }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (rootPath != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending binder bit, since 0x2 already forces all three views to
            // update.
            rootPath = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 8 is accepted; any other id returns false, and a wrong object type throws
        // ClassCastException.
        if (variableId == 8) setService((ServiceResponseObject) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
