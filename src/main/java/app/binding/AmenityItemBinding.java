/*
 * Declares the data-binding contract for one amenity list row: a nullable amenity variable, the
 * public thumbnail view, and factory methods that inflate the list_item_amenity layout into a
 * concrete binding. Callers inflate a row and then pass an amenity through setAmenity, and the
 * concrete subclass writes that amenity's fields into the row's views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;
import com.joooonho.SelectableRoundedImageView;
import com.midanor.building.model.AmenityResponseObject;

public abstract class AmenityItemBinding extends ViewDataBinding {

    protected AmenityResponseObject amenity;
    @NonNull
    public final SelectableRoundedImageView thumbnail;

    protected AmenityItemBinding(Object component, View view, int index, SelectableRoundedImageView thumbnail) {
        super(component, view, index);
        this.thumbnail = thumbnail;
    }

    @NonNull
    public static AmenityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the app-wide default binding component, so
        // rows inflated here use whatever component is registered globally.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AmenityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AmenityItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_amenity, root, attachToRoot, component);
    }

    public abstract void setAmenity(@Nullable AmenityResponseObject amenity);
    @Nullable
    public AmenityResponseObject getAmenity() {
        return amenity;
    }

}
