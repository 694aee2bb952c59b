/*
 * Fills the simple dialog. Each setter stores its value, marks a dirty bit and requests a rebind;
 * executeBindings reads the flags once under the lock and updates only the views touched by those
 * bits. The binder supplies title, content and subtitle1, and the timestamp plus subtitle1 feed
 * the time text. The view model and binder are forwarded to the two included footer bindings,
 * which are executed at the end of the same pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

public class SimpleDialogBindingImpl extends SimpleDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root overlay, includes the two footer layouts in slots 5 and 6. The content
        // container is found by id in slot 7, which gives 8 slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(
                0,
                new String[] {"footer_actions_view_model", "footer_action_view_model"},
                new int[] {5, 6},
                new int[] {R.layout.footer_actions_view_model, R.layout.footer_action_view_model});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentContainer, 7);
    }

    /**
     * Input bits: 0x4 binder, 0x8 timestamp, 0x10 view model, 0x20 invalidateAll. 0x40 and 0x80
     * are set only on the local copy. The field starts with every bit set until the constructor's
     * invalidateAll replaces it with 0x20.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout overlay;
    private final TextView titleText;
    private final TextView timeText;
    private final ScrollView scrollView;
    private final TextView subtitleText;

    public SimpleDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SimpleDialogBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
            bindingComponent,
            root,
            2,
            (MenuTouchBinding) bindings[5],
            (LinearLayout) bindings[7],
            (ActionBinding) bindings[6]
        );
        // Links both included bindings to this one as their container, so the hasPendingBindings
        // and invalidateAll cascades below cover them.
        setContainedBinding(this.footerActions);
        setContainedBinding(this.footerAction);
        this.overlay = (RelativeLayout) bindings[0];
        this.overlay.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.scrollView = (ScrollView) bindings[3];
        this.scrollView.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ActionDialogFragment viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBinder(@Nullable AbstractBinder binder) {
        this.binder = binder;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        synchronized(this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String infoText = null;
        String title = null;
        boolean visible = false;
        int scrollVisibility = 0;
        String subtitle = null;

        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing within one lock means a setter that races with the rebind keeps
            // its bit and its own requestRebind for the next pass, instead of losing the change.
            this.dirtyFlags = 0;
        }
        AbstractBinder binder = this.binder;
        long timestamp = this.timestamp;
        ActionDialogFragment viewModel = this.viewModel;
        // Mask 0x2c means binder, timestamp or refresh. subtitle1 is re-read even when only the
        // timestamp changed, because the time text needs both.
        if ((dirtyFlags & 0x2cL) != 0) {
            long bindingFlags = dirtyFlags & 0x24L;
            if (binder != null) {
                infoText = binder.getSubtitle1();
            }
            if (bindingFlags != 0) {
                if (binder != null) {
                    title = binder.getTitle();
                    subtitle = binder.getContent();
                }
                // Example: content "Closed" has length 6, so the scroll view is VISIBLE. Null or
                // "" gives 0 and GONE.
                visible = (subtitle != null ? subtitle.length() : 0) > 0;
                if (bindingFlags != 0) {
                    // Records whether content was found. The later steps test only the input bits.
                    dirtyFlags |= visible ? 0x80L : 0x40L;
                }
                scrollVisibility = visible ? View.VISIBLE : View.GONE;
            }
        }
        // The view model becomes the handler of both footer bindings when it changes or on a full
        // refresh.
        if ((dirtyFlags & 0x30L) != 0) {
            this.footerActions.setHandler(viewModel);
            this.footerAction.setHandler(viewModel);
        }
        // When only the timestamp changed, the title, content and footer binders are left as they
        // are.
        if ((dirtyFlags & 0x24L) != 0) {
            this.footerActions.setBinder(binder);
            this.footerAction.setBinder(binder);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.scrollView.setVisibility(scrollVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // With a null binder, infoText stays null and only the timestamp reaches the time
            // text.
            BindingUtils.setTimeOrText(this.timeText, timestamp, infoText);
        }
        // Runs the included bindings in the same pass, so the handler and binder just given to
        // them take effect right away.
        ViewDataBinding.executeBindingsOn(this.footerActions);
        ViewDataBinding.executeBindingsOn(this.footerAction);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) return true;
        }
        if (this.footerActions.hasPendingBindings()) return true;
        if (this.footerAction.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone passes every mask in executeBindings (0x2c, 0x30, 0x24), so a full
            // refresh rewrites every view. The call then cascades to both included bindings.
            this.dirtyFlags = 0x20;
        }
        this.footerActions.invalidateAll();
        this.footerAction.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 takes a Long and unboxes it, so passing null for it throws a NullPointerException.
        if (variableId == 4) setViewModel((ActionDialogFragment) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else if (variableId == 9) setTimestamp((Long) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
