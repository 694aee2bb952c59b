/*
 * Binds one amenity to its list row. setAmenity stores the object, marks a dirty bit and requests
 * a rebind; executeBindings then reads and clears the bits under the object lock and passes the
 * image URLs, name, open hours and location to BindingUtils for four views. Two bits drive the
 * work: 0x1 for a new amenity and 0x2 for a full refresh, and either one rewrites all four views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import com.joooonho.SelectableRoundedImageView;
import com.midanor.building.model.AmenityResponseObject;

import java.util.List;

public class AmenityItemBindingImpl extends AmenityItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long dirtyFlags = -1L;
    // views
    private final FrameLayout container;
    private final TextView titleText;
    private final TextView subtitleText;
    private final TextView locationText;

    public AmenityItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five views are collected with no included layouts and no id-only views, so slots 0 to 4
        // are the tagged views of the row layout.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private AmenityItemBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
            bindingComponent,
            root,
            0,
            (SelectableRoundedImageView) bindings[4]
        );
        this.thumbnail.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.locationText = (TextView) bindings[3];
        this.locationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAmenity(@Nullable AmenityResponseObject amenity) {
        this.amenity = amenity;
        synchronized(this) {
            // Pairs with the lock in executeBindings so that a bit set from another thread is not
            // lost while the flags are being read and reset.
            this.dirtyFlags |= 0x1L;
        }
        // Property id 2 is also the id that setVariable accepts for the amenity.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        AmenityResponseObject amenity;
        String name = null;
        List<String> imageUrls = null;
        List<String> openHours = null;
        String location = null;
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        amenity = this.amenity;
        // Mask 0x3 covers both a new amenity and a full refresh. With a null amenity all four
        // locals stay null and are still passed on, so the views receive nulls instead of keeping
        // an earlier amenity's data.
        if ((dirtyFlags & 0x3L) != 0) {
            if (amenity != null) {
                name = amenity.getName();
                imageUrls = amenity.getImageUrls();
                openHours = amenity.getOpenHours();
                location = amenity.getLocation();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.loadFirstImage(thumbnail, imageUrls);
            BindingUtils.setTextOrHide(titleText, name);
            BindingUtils.setFirstLine(subtitleText, openHours);
            // The open hours list goes into subtitleText while the location string goes into
            // locationText.
            BindingUtils.setTextOrHide(locationText, location);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false to tell the caller this layout has no such variable. A value
        // that is not an AmenityResponseObject fails the cast.
        if (variableId == 2) setAmenity((AmenityResponseObject) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
