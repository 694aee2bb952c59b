/*
 * Maps inflated layouts to their generated data-binding classes for the data binding library. A
 * static table translates each supported layout resource id to a small local constant.
 * getDataBinder looks the id up, checks that the root view's tag names the same layout, and
 * constructs the matching binding class. getLayoutId does the reverse lookup from a tag string
 * through reflection on the layout resource class, and convertBrIdToString names variable ids.
 * collectDependencies adds the base adapters mapper so its layouts can also be resolved.
 */
package com.midanor.building;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;

import app.binding.ActionBindingImpl;
import app.binding.ActionPanelBinding;
import app.binding.AddVisitorBindingImpl;
import app.binding.AddWorkOrderBindingImpl;
import app.binding.AmenityItemBindingImpl;
import app.binding.ChangePasswordBindingImpl;
import app.binding.CommentsBinding;
import app.binding.ForgotPasswordBindingImpl;
import app.binding.FragmentMobileAccessKeyBindingImpl;
import app.binding.FragmentSwitchUnitBindingImpl;
import app.binding.ListItemEventBindingImpl;
import app.binding.ListItemServiceBindingImpl;
import app.binding.ResidenceItemBinding;
import app.binding.SimpleDialogBindingImpl;
import app.binding.VehicleActionBindingImpl;
import app.binding.VehicleItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants for the sixteen supported layouts. They start at 1 because
     * SparseIntArray.get returns 0 for an unknown key, so 0 must stay free to mean "not ours".
     */
    private static final int LAYOUT_FOOTERACTIONVIEWMODEL = 1;
    private static final int LAYOUT_FOOTERACTIONSVIEWMODEL = 2;
    private static final int LAYOUT_FRAGMENTADDVISITOR = 3;
    private static final int LAYOUT_FRAGMENTADDWORKORDER = 4;
    private static final int LAYOUT_FRAGMENTCALLVEHICLE = 5;
    private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 6;
    private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 7;
    private static final int LAYOUT_FRAGMENTMOBILEACCESSKEY = 8;
    private static final int LAYOUT_FRAGMENTSWITCHUNIT = 9;
    private static final int LAYOUT_FRAGMENTVIEWMODELIMAGETOP = 10;
    private static final int LAYOUT_FRAGMENTVIEWMODELSIMPLEDIALOG = 11;
    private static final int LAYOUT_LISTITEMAMENITY = 12;
    private static final int LAYOUT_LISTITEMEVENT = 13;
    private static final int LAYOUT_LISTITEMSERVICE = 14;
    private static final int LAYOUT_LISTITEMUNIT = 15;
    private static final int LAYOUT_LISTITEMVEHICLE = 16;

    /**
     * Capacity 16 matches the sixteen puts in the static block. Adding a layout means adding a
     * constant, a put here and a case in getDataBinder, or the layout silently maps to null.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(16);

    static {
        layoutIds.put(R.layout.footer_action_view_model, LAYOUT_FOOTERACTIONVIEWMODEL);
        layoutIds.put(R.layout.footer_actions_view_model, LAYOUT_FOOTERACTIONSVIEWMODEL);
        layoutIds.put(R.layout.fragment_add_visitor, LAYOUT_FRAGMENTADDVISITOR);
        layoutIds.put(R.layout.fragment_add_work_order, LAYOUT_FRAGMENTADDWORKORDER);
        layoutIds.put(R.layout.fragment_call_vehicle, LAYOUT_FRAGMENTCALLVEHICLE);
        layoutIds.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
        layoutIds.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
        layoutIds.put(R.layout.fragment_mobile_access_key, LAYOUT_FRAGMENTMOBILEACCESSKEY);
        layoutIds.put(R.layout.fragment_switch_unit, LAYOUT_FRAGMENTSWITCHUNIT);
        layoutIds.put(R.layout.fragment_view_model_image_top, LAYOUT_FRAGMENTVIEWMODELIMAGETOP);
        layoutIds.put(R.layout.fragment_view_model_simple_dialog, LAYOUT_FRAGMENTVIEWMODELSIMPLEDIALOG);
        layoutIds.put(R.layout.list_item_amenity, LAYOUT_LISTITEMAMENITY);
        layoutIds.put(R.layout.list_item_event, LAYOUT_LISTITEMEVENT);
        layoutIds.put(R.layout.list_item_service, LAYOUT_LISTITEMSERVICE);
        layoutIds.put(R.layout.list_item_unit, LAYOUT_LISTITEMUNIT);
        layoutIds.put(R.layout.list_item_vehicle, LAYOUT_LISTITEMVEHICLE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single dependency it holds, the mapper from the library's base adapters
        // module.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layout ids missing from the table give 0, skip the whole switch and reach the final null
        // return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Every case requires the root tag to equal "layout/<name>_0" for its layout; a view
            // with no tag throws at once rather than returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: a view inflated from list_item_unit gives local id 15, and with tag
            // "layout/list_item_unit_0" it yields a ResidenceItemBinding. Any other tag throws
            // IllegalArgumentException.
            switch (localizedLayoutId) {
                case LAYOUT_FOOTERACTIONVIEWMODEL: {
                    if ("layout/footer_action_view_model_0".equals(tag)) {
                        return new ActionBindingImpl(component, view);
                    }
                    // The message names the expected layout and echoes the tag received, which
                    // shows when a view came from a different layout than the id passed.
                    throw new IllegalArgumentException("The tag for footer_action_view_model is invalid. Received: " + tag);
                }
                case LAYOUT_FOOTERACTIONSVIEWMODEL: {
                    if ("layout/footer_actions_view_model_0".equals(tag)) {
                        return new ActionPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for footer_actions_view_model is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTADDVISITOR: {
                    if ("layout/fragment_add_visitor_0".equals(tag)) {
                        return new AddVisitorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_visitor is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTADDWORKORDER: {
                    if ("layout/fragment_add_work_order_0".equals(tag)) {
                        return new AddWorkOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_work_order is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCALLVEHICLE: {
                    if ("layout/fragment_call_vehicle_0".equals(tag)) {
                        return new VehicleActionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_call_vehicle is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHANGEPASSWORD: {
                    if ("layout/fragment_change_password_0".equals(tag)) {
                        return new ChangePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFORGOTPASSWORD: {
                    if ("layout/fragment_forgot_password_0".equals(tag)) {
                        return new ForgotPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMOBILEACCESSKEY: {
                    if ("layout/fragment_mobile_access_key_0".equals(tag)) {
                        return new FragmentMobileAccessKeyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mobile_access_key is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSWITCHUNIT: {
                    if ("layout/fragment_switch_unit_0".equals(tag)) {
                        return new FragmentSwitchUnitBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_switch_unit is invalid. Received: " + tag);
                }
                // Binding class names don't always follow the layout names; here
                // fragment_view_model_image_top builds CommentsBinding. Read the pairing from each
                // case, not from the names.
                case LAYOUT_FRAGMENTVIEWMODELIMAGETOP: {
                    if ("layout/fragment_view_model_image_top_0".equals(tag)) {
                        return new CommentsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_view_model_image_top is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTVIEWMODELSIMPLEDIALOG: {
                    if ("layout/fragment_view_model_simple_dialog_0".equals(tag)) {
                        return new SimpleDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_view_model_simple_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMAMENITY: {
                    if ("layout/list_item_amenity_0".equals(tag)) {
                        return new AmenityItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_amenity is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMEVENT: {
                    if ("layout/list_item_event_0".equals(tag)) {
                        return new ListItemEventBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_event is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMSERVICE: {
                    if ("layout/list_item_service_0".equals(tag)) {
                        return new ListItemServiceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_service is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMUNIT: {
                    if ("layout/list_item_unit_0".equals(tag)) {
                        return new ResidenceItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_unit is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMVEHICLE: {
                    if ("layout/list_item_vehicle_0".equals(tag)) {
                        return new VehicleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_vehicle is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Names of the variable ids that the bindings pass to notifyPropertyChanged; 0 is "_all".
     */
    private static final String[] BR_NAMES = {"_all", "action", "amenity", "comment", "viewModel",
            "loading", "binder", "unit", "service", "itemId", "vehicle", "vehicle"};

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside the array, negatives included, give null instead of throwing; for example 4
        // gives "viewModel" and 12 gives null.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }

    /**
     * Maps a root tag such as "layout/list_item_unit_0" to the id of a layout in this table, else 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Only tags of the exact shape "layout/..._0" go on to reflection; null or any other shape
        // gives 0.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // Strips the 7-character "layout/" prefix and the "_0" suffix to get the field name,
            // then reads that static int from R.layout. For example, "layout/list_item_unit_0"
            // yields the field name list_item_unit.
            int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A layout that exists in R.layout but is missing from the table still gives 0, so
            // this agrees with getDataBinder on which layouts are handled.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
