/*
 * View binding for the activity_list_data layout. It inflates the layout, or takes an existing
 * root, and looks up five required child views by id. It keeps those views as public final fields
 * along with the root. Both inflate overloads end in bind, the one place where lookup happens. A
 * missing child aborts with an exception naming its id instead of returning a partly filled
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.align.android.R;

public final class ActivityListDataBinding {

    private final RelativeLayout rootView;
    /**
     * Holds the same object as rootView, cast once in bind.
     */
    public final RelativeLayout root;
    public final TextView info;
    public final RecyclerView itemsView;
    public final ImageView logo;
    public final RelativeLayout noDataContainer;
    public final SwipeRefreshLayout swipeContainer;
    // Don't access the constructor directly. Use the inflate methods instead.
    private ActivityListDataBinding(RelativeLayout rootView
        , RelativeLayout root_, TextView info
        , RecyclerView itemsView, ImageView logo
        , RelativeLayout noDataContainer, SwipeRefreshLayout swipeContainer
    ) {
        this.rootView = rootView;
        this.root = root_;
        this.info = info;
        this.itemsView = itemsView;
        this.logo = logo;
        this.noDataContainer = noDataContainer;
        this.swipeContainer = swipeContainer;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityListDataBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityListDataBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params from it, and
        // the view is added only when asked. If attachToParent is true, parent must not be null,
        // or addView throws.
        View root = inflater.inflate(R.layout.activity_list_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityListDataBinding bind(View rootView) {
        RelativeLayout root;
        TextView info;
        int id;
        // Labelled block: each failed lookup breaks out while id still holds the missing id, which
        // the code after the block turns into the message.
        missingId: {
            // Throws ClassCastException if the given root is not a RelativeLayout.
            root = (RelativeLayout) rootView;
            id = R.id.info;
            // Searches the root's children for the id rather than matching the root itself.
            info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.itemsView;
            RecyclerView itemsView = ViewBindings.findChildViewById(rootView, id);
            if (itemsView == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.noDataContainer;
            RelativeLayout noDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (noDataContainer == null) {
                break missingId;
            }

            id = R.id.swipeContainer;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            return new ActivityListDataBinding((RelativeLayout) rootView, root, info, itemsView, logo
                , noDataContainer, swipeContainer);
        }
        // Turns the numeric id into its resource name so the message says which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
