/*
 * Binds a panel of up to four action buttons to an AbstractBinder and sends their taps to an
 * ActionDialogFragment handler. Each setter stores its variable, sets a bit in dirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock, then
 * copies the binder's first four actions into the item, icon and label views. The four click
 * listeners are built once in the constructor and attached only on a full rebind; each reports its
 * fixed slot number to onClick, which passes the tapped view on to the handler.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import app.building.ui2.ActionDialogFragment;
import callback.ActionClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.widget.TouchableLinearLayout;

public class ActionPanelBinding extends MenuTouchBinding implements ActionClickListener.ActionClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // horizontalLine has no binding tag, so mapBindings finds it by this id and puts it in
        // slot 13, the last of the 14 slots; slot 0 is the root and slots 1 to 12 hold the four
        // item, icon and label views.
        sViewsWithIds.put(R.id.horizontalLine, 13);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // OnClickListener
    private final android.view.View.OnClickListener actionListener4;
    /**
     * Each listener carries a slot number from 1 to 4 that matches items one to four, and that
     * number comes back to onClick as sourceId.
     */
    private final android.view.View.OnClickListener actionListener2;
    private final android.view.View.OnClickListener actionListener3;
    private final android.view.View.OnClickListener actionListener1;
    // 0x1: binder changed, 0x2: handler changed, 0x4: full rebind
    private long dirtyFlags = -1;

    public ActionPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 14 views as an array, which the
        // private constructor casts slot by slot into the view fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActionPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (TouchableLinearLayout) bindings[1], (TouchableLinearLayout) bindings[4], (TouchableLinearLayout) bindings[7], (TouchableLinearLayout) bindings[10], (ImageView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[8], (ImageView) bindings[11], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[9], (TextView) bindings[12], (View) bindings[13]
        );
        // Clearing these tags frees them, so executeBindings can later store each item's Action in
        // its tag.
        itemOne.setTag(null);
        itemTwo.setTag(null);
        itemThree.setTag(null);
        itemFour.setTag(null);
        iconOne.setTag(null);
        iconTwo.setTag(null);
        iconThree.setTag(null);
        iconFour.setTag(null);
        labelOne.setTag(null);
        labelTwo.setTag(null);
        labelThree.setTag(null);
        labelFour.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // bind listeners
        actionListener4 = new ActionClickListener(this, 4);
        actionListener2 = new ActionClickListener(this, 2);
        actionListener3 = new ActionClickListener(this, 3);
        actionListener1 = new ActionClickListener(this, 1);
        // Replaces the initial -1 with exactly 0x4, so the first executeBindings reads the binder
        // (0x4 falls inside mask 0x5) and also attaches the listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags inside one lock means a setter that runs during this pass
        // sets bits for the next pass instead of having them wiped here.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AbstractBinder binder = this.binder;
        AbstractBinder.Action binderAction4 = null;
        AbstractBinder.Action binderAction2 = null;
        AbstractBinder.Action binderAction3 = null;
        AbstractBinder.Action binderAction1 = null;
        String binderAction4Name = null;
        String binderAction2Name = null;
        String binderAction3Name = null;
        String binderAction1Name = null;
        int binderHasActionsVisibility = 0;
        int binderAction1Visibility = 0;
        int binderAction2Visibility = 0;
        int binderAction3Visibility = 0;
        int binderAction4Visibility = 0;

        // Mask 0x5 means binder changed or full rebind. For example, after setBinder alone the
        // flags are 0x1, so actions, names and visibilities are recomputed but the listeners are
        // left as they are.
        if ((dirtyFlags & 0x5L) != 0) {
            boolean binderHasActions = false;
            // With a null binder every action and name stays null and binderHasActions stays
            // false, so rootLayout and all four items end up GONE. Action indexes 0 to 3 feed
            // items one to four.
            if (binder != null) {
                binderAction4 = binder.getAction(3);
                binderAction2 = binder.getAction(1);
                binderHasActions = binder.hasActions();
                binderAction3 = binder.getAction(2);
                binderAction1 = binder.getAction(0);
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (binderHasActions) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if (binderAction4 != null) {
                binderAction4Name = binderAction4.name;
            }
            if (binderAction2 != null) {
                binderAction2Name = binderAction2.name;
            }
            if (binderAction3 != null) {
                binderAction3Name = binderAction3.name;
            }
            if (binderAction1 != null) {
                binderAction1Name = binderAction1.name;
            }
            // hasActions alone decides whether the whole panel shows; a single item also needs a
            // non-empty name.
            binderHasActionsVisibility = (binderHasActions) ? (View.VISIBLE) : (View.GONE);

            // TextUtils.isEmpty treats null and "" alike, so a slot with no action and a slot
            // whose action has an empty name are both hidden.
            boolean binderAction2Empty = TextUtils.isEmpty(binderAction2Name);
            boolean binderAction3Empty = TextUtils.isEmpty(binderAction3Name);
            boolean binderAction4Empty = TextUtils.isEmpty(binderAction4Name);
            boolean binderAction1Empty = TextUtils.isEmpty(binderAction1Name);
            if ((dirtyFlags & 0x5L) != 0) {
                if (binderAction4Empty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (binderAction2Empty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (binderAction3Empty) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (binderAction1Empty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // an action without a name hides its button
            binderAction4Visibility = (binderAction4Empty) ? (View.GONE) : (View.VISIBLE);
            binderAction1Visibility = (binderAction1Empty) ? (View.GONE) : (View.VISIBLE);
            binderAction2Visibility = (binderAction2Empty) ? (View.GONE) : (View.VISIBLE);
            binderAction3Visibility = (binderAction3Empty) ? (View.GONE) : (View.VISIBLE);
        }
        // Listeners are set only on a full rebind. onClick reads this.handler at tap time, so a
        // new handler takes effect without reattaching them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.itemOne.setOnClickListener(actionListener1);
            this.itemTwo.setOnClickListener(actionListener2);
            this.itemThree.setOnClickListener(actionListener3);
            this.itemFour.setOnClickListener(actionListener4);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The item's tag holds its Action, or null for an empty slot, so the view later passed
            // to the handler carries the action it shows.
            this.itemOne.setTag(binderAction1);
            this.itemOne.setVisibility(binderAction1Visibility);
            this.itemTwo.setTag(binderAction2);
            this.itemTwo.setVisibility(binderAction2Visibility);
            this.itemThree.setTag(binderAction3);
            this.itemThree.setVisibility(binderAction3Visibility);
            this.itemFour.setTag(binderAction4);
            this.itemFour.setVisibility(binderAction4Visibility);
            BindingUtils.loadBinderActionIcon(this.iconOne, binderAction1);
            BindingUtils.loadBinderActionIcon(this.iconTwo, binderAction2);
            BindingUtils.loadBinderActionIcon(this.iconThree, binderAction3);
            BindingUtils.loadBinderActionIcon(this.iconFour, binderAction4);
            TextViewBindingAdapter.setText(this.labelOne, binderAction1Name);
            TextViewBindingAdapter.setText(this.labelTwo, binderAction2Name);
            TextViewBindingAdapter.setText(this.labelThree, binderAction3Name);
            TextViewBindingAdapter.setText(this.labelFour, binderAction4Name);
            this.rootLayout.setVisibility(binderHasActionsVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending binder bit; nothing is lost,
            // because 0x4 alone triggers every update in executeBindings.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable ActionDialogFragment Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBinder(@Nullable AbstractBinder Binder) {
        this.binder = Binder;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        boolean handlerJavaLangObjectNull = false;
        ActionDialogFragment handler = this.handler;

        switch (sourceId) {
            case 1: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onClickListener(handler, view, null);
                }
                break;
            }
            case 2: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onClickListener(handler, view, null);
                }
                break;
            }
            case 3: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onClickListener(handler, view, null);
                }
                break;
            }
            case 4: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onClickListener(handler, view, null);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 4 and 6 go to the typed setters through a cast, so a value of the wrong type throws
        // ClassCastException; any other id returns false and changes nothing.
        if (variableId == 4) setHandler((ActionDialogFragment) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no field change by itself triggers a rebind.
        return false;
    }
}
