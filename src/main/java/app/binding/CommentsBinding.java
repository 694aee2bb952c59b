/*
 * Binds the comments dialog screen. Four variables (binder, item id, view model, commentable) each
 * set a dirty bit and request a rebind. executeBindings turns the binder's header, title,
 * subtitles and content into text, images and visibilities, and runs the two included footer
 * bindings in the same pass. Besides the input bits, executeBindings sets extra bits in its local
 * copy of the flags to record which way a test went, and later steps read some of them to decide
 * whether a second string must be checked. Clicks on the comments title go through onClick to the
 * commentable, together with the current view model.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ActionClickListener;
import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

public class CommentsBinding extends FragmentViewModelImageTopBinding implements ActionClickListener.ActionClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 15 (a RelativeLayout) includes the two footer layouts, whose bindings land in slots
        // 16 and 17. The four views mapped by id take slots 18 to 21, which gives 22 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(
            15,
            new String[] {"footer_actions_view_model", "footer_action_view_model"},
            new int[] {16, 17},
            new int[] {R.layout.footer_actions_view_model, R.layout.footer_action_view_model});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentContainer, 18);
        sViewsWithIds.put(R.id.overlayOperation, 19);
        sViewsWithIds.put(R.id.overlayOperationProgressBar, 20);
        sViewsWithIds.put(R.id.overlayOperationTextView, 21);
    }
    // views
    private final RelativeLayout root;
    private final TextView subtitleText;
    private final View divider;
    private final ScrollView scrollView;
    private final ImageView logoImage;
    private final ImageView headerImage;
    private final LinearLayout headerContainer;
    private final TextView headerTitleText;
    private final TextView titleText;
    private final RelativeLayout overlayContainer;
    private final TextView timeText;
    /**
     * Input bits: 0x4 binder, 0x8 item id, 0x10 view model, 0x20 comment, 0x40 invalidateAll.
     * Higher bits are only ever set on the local copy inside executeBindings. The field starts
     * with every bit set and is replaced with 0x40 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    // click listener
    private final View.OnClickListener commentsClickListener;

    public CommentsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private CommentsBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
            bindingComponent,
            root,
            2,
            (MenuTouchBinding) bindings[16],
            (ImageView) bindings[5],
            (TextView) bindings[14],
            (TextView) bindings[13],
            (LinearLayout) bindings[18],
            (RelativeLayout) bindings[15],
            (ConstraintLayout) bindings[1],
            (ActionBinding) bindings[17],
            (RelativeLayout) bindings[19],
            (ProgressBar) bindings[20],
            (TextView) bindings[21]
        );
        // Links the included header and footer bindings to this one as their container.
        // hasPendingBindings, invalidateAll and executeBindings then treat them as children.
        setContainedBinding(this.header);
        this.image.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.contentLayout.setTag(null);
        this.footerLayout.setTag(null);
        setContainedBinding(this.footer);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.subtitleText = (TextView) bindings[10];
        this.subtitleText.setTag(null);
        this.divider = (View) bindings[11];
        this.divider.setTag(null);
        this.scrollView = (ScrollView) bindings[12];
        this.scrollView.setTag(null);
        this.logoImage = (ImageView) bindings[2];
        this.logoImage.setTag(null);
        this.headerImage = (ImageView) bindings[3];
        this.headerImage.setTag(null);
        this.headerContainer = (LinearLayout) bindings[4];
        this.headerContainer.setTag(null);
        this.headerTitleText = (TextView) bindings[6];
        this.headerTitleText.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.overlayContainer = (RelativeLayout) bindings[8];
        this.overlayContainer.setTag(null);
        this.timeText = (TextView) bindings[9];
        this.timeText.setTag(null);
        setRootTag(root);
        // onClick never inspects its id argument, so the 1 passed here does not select any
        // behaviour.
        this.commentsClickListener = new ActionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setComment(@Nullable AbstractBinder.Commentable comment) {
        this.mComment = comment;
        synchronized(this) {
            this.dirtyFlags |= 0x20L;
        }
        // Property ids 3, 4, 6 and 9 are the same ids that setVariable routes to these four
        // setters.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ActionDialogFragment viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }


    @Override
    public void setBinder(@Nullable AbstractBinder binder) {
        this.mBinder = binder;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setItemId(long itemId) {
        this.mItemId = itemId;
        synchronized(this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void onClick(int id, View view) {
        // Both variables are read at click time, not at bind time, so a view model or comment set
        // after the last rebind is still used. When there is no comment, the click does nothing.
        ActionDialogFragment viewModel = this.mViewModel;
        AbstractBinder.Commentable comment = this.mComment;
        boolean comments = comment != null;
        if (comments) {
            comment.onCommentsClick(viewModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // get dirty flags and reset
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // get variable values
        AbstractBinder binder = this.mBinder;
        long itemId = this.mItemId;
        ActionDialogFragment viewModel = this.mViewModel;
        AbstractBinder.Commentable comment = this.mComment;
        boolean showFooterLayout = true;
        boolean headerTitleAvailable;
        int contentVisibility;
        boolean subtitle1Empty;
        int headerSmallImageResId;
        String content;
        String headerTitle;
        String headerLogoUrl;
        String headerImageUrl;
        String title;
        String subtitle2;
        int headerContainerVisibility;
        String subtitle1;
        // check dirty flags
        if ((dirtyFlags & 0x4cL) != 0L) {
            long flags = dirtyFlags & 0x44L;
            if (flags != 0L) {
                if (binder != null) {
                    headerSmallImageResId = binder.getHeaderSmallImageResourceId();
                    content = binder.getContent();
                    headerTitle = binder.getHeaderTitle();
                    headerLogoUrl = binder.getHeaderLogoUrl();
                    headerImageUrl = binder.getHeaderImageUrl();
                    title = binder.getTitle();
                    subtitle2 = binder.getSubtitle2();
                } else {
                    content = null;
                    headerTitle = null;
                    headerLogoUrl = null;
                    headerImageUrl = null;
                    title = null;
                    subtitle2 = null;
                    headerSmallImageResId = 0;
                }
                // A null content counts as length 0. Both null and an empty string therefore hide
                // the divider and the scroll view.
                int contentLength = content != null ? content.length() : 0;
                boolean headerTitleEmpty = TextUtils.isEmpty(headerTitle);
                if (flags != 0L) {
                    // 0x100 or 0x80 records a missing or present header title. Below,
                    // 0x100000/0x80000 record content and 0x400000/0x200000 record header title
                    // availability. Of all the recorded bits, later steps read only 0x4000,
                    // 0x200000 and 0x8000.
                    dirtyFlags |= headerTitleEmpty ? 0x100L : 0x80L;
                }
                boolean hasContent = contentLength > 0;
                headerContainerVisibility = headerTitleEmpty ? View.GONE : View.VISIBLE;
                headerTitleAvailable = !headerTitleEmpty;
                if ((dirtyFlags & 0x44L) != 0L) {
                    dirtyFlags |= hasContent ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x44L) != 0L) {
                    dirtyFlags |= headerTitleAvailable ? 0x400000L : 0x200000L;
                }
                contentVisibility = hasContent ? View.VISIBLE : View.GONE;
            } else {
                content = null;
                headerTitle = null;
                headerLogoUrl = null;
                headerImageUrl = null;
                title = null;
                subtitle2 = null;
                contentVisibility = 0;
                headerSmallImageResId = 0;
                headerContainerVisibility = 0;
                headerTitleAvailable = false;
            }
            if (binder != null) {
                subtitle1 = binder.getSubtitle1();
            } else {
                subtitle1 = null;
            }
            long subtitleFlags = dirtyFlags & 0x44L;
            if (subtitleFlags != 0L) {
                subtitle1Empty = TextUtils.isEmpty(subtitle1);
                if (subtitleFlags != 0L) {
                    // 0x4000 marks an empty first subtitle, and it is the only case in which the
                    // second subtitle is tested below. Otherwise subtitlesEmpty stays false.
                    dirtyFlags |= subtitle1Empty ? 0x4000L : 0x2000L;
                }
            } else {
                subtitle1Empty = false;
            }
        } else {
            // None of these defaults reaches a view, because every view update that would use them
            // is gated by a mask that is zero on this path.
            content = null;
            headerLogoUrl = null;
            headerImageUrl = null;
            subtitle2 = null;
            headerTitle = null;
            title = null;
            subtitle1 = null;
            headerSmallImageResId = 0;
            contentVisibility = 0;
            headerTitleAvailable = false;
            subtitle1Empty = false;
            headerContainerVisibility = 0;
        }
        // Mask 0x60 means a new comment or a full refresh. A null comment gives null text and
        // GONE.
        long commentFlags = dirtyFlags & 0x60L;
        int commentsVisibility;
        String commentText;
        if (commentFlags != 0L) {
            boolean hasComment = comment != null;
            if (commentFlags != 0L) {
                dirtyFlags |= hasComment ? 0x1000L : 0x800L;
            }
            commentText = comment != null ? comment.getCommentsText() : null;
            commentsVisibility = hasComment ? View.VISIBLE : View.GONE;
        } else {
            commentText = null;
            commentsVisibility = 0;
        }
        boolean subtitlesEmpty;
        // Example: subtitle1 "" and subtitle2 "Lobby" set 0x4000, subtitlesEmpty becomes false and
        // the overlay is VISIBLE. Subtitle1 "" with subtitle2 null leaves it true, so the overlay
        // is GONE.
        if ((dirtyFlags & 0x4000L) != 0L) {
            subtitlesEmpty = TextUtils.isEmpty(subtitle2);
        } else {
            subtitlesEmpty = false;
        }
        boolean showHeaderImage;
        // showHeaderImage ends up true when either the header title or the header image URL is
        // non-empty. The URL is checked only when the title is missing.
        if ((dirtyFlags & 0x200000L) != 0L) {
            showHeaderImage = !TextUtils.isEmpty(headerImageUrl);
        } else {
            showHeaderImage = false;
        }
        long headerFlags = dirtyFlags & 0x44L;
        int overlayContainerVisibility;
        if (headerFlags != 0L) {
            // the overlay is hidden only when both subtitles are empty
            if (!subtitle1Empty) {
                subtitlesEmpty = false;
            }
            if (headerTitleAvailable) {
                showHeaderImage = true;
            }
            if (headerFlags != 0L) {
                dirtyFlags |= subtitlesEmpty ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x44L) != 0L) {
                dirtyFlags |= showHeaderImage ? 0x10000L : 0x8000L;
            }
            overlayContainerVisibility = subtitlesEmpty ? View.GONE : View.VISIBLE;
        } else {
            showHeaderImage = false;
            overlayContainerVisibility = 0;
        }
        // The logo URL is checked only when 0x8000 was set, meaning there is neither a header
        // title nor a header image. Example: title "", image "", logo "a.png" sets 0x100, 0x200000
        // and 0x8000, and the footer layout becomes VISIBLE.
        boolean headerLogoUrlAvailable = (dirtyFlags & 0x8000L) != 0L ? !TextUtils.isEmpty(headerLogoUrl) : false;
        long footerFlags = dirtyFlags & 0x44L;
        int footerLayoutVisibility;
        if (footerFlags != 0L) {
            // shown when there is a header title, a header image or a logo
            if (!showHeaderImage) {
                showFooterLayout = headerLogoUrlAvailable;
            }
            if (footerFlags != 0L) {
                dirtyFlags |= showFooterLayout ? 0x400L : 0x200L;
            }
            footerLayoutVisibility = showFooterLayout ? View.VISIBLE : View.GONE;
        } else {
            footerLayoutVisibility = 0;
        }
        // Mask 0x50 means the view model changed or a full refresh; the view model becomes the
        // handler of both included bindings.
        if ((dirtyFlags & 0x50L) != 0L) {
            this.header.setHandler(viewModel);
            this.footer.setHandler(viewModel);
        }
        // Every binder-derived view is updated together under 0x44, so a change to only the view
        // model, comment or item id does not reload the images.
        if ((dirtyFlags & 0x44L) != 0L) {
            this.header.setBinder(binder);
            BindingUtils.setThemedIcon(this.image, headerSmallImageResId);
            TextViewBindingAdapter.setText(this.subtitle, content);
            this.footerLayout.setVisibility(footerLayoutVisibility);
            this.footer.setBinder(binder);
            BindingUtils.setTextOrHide(this.subtitleText, subtitle2);
            this.divider.setVisibility(contentVisibility);
            this.scrollView.setVisibility(contentVisibility);
            BindingUtils.loadImage(this.logoImage, headerLogoUrl);
            BindingUtils.loadImage(this.headerImage, headerImageUrl);
            this.headerContainer.setVisibility(headerContainerVisibility);
            TextViewBindingAdapter.setText(this.headerTitleText, headerTitle);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.overlayContainer.setVisibility(overlayContainerVisibility);
        }
        // Set only on a full refresh, which the constructor triggers once. The listener reads the
        // current variables when clicked, so it never needs replacing.
        if ((dirtyFlags & 0x40L) != 0L) {
            // click listener for comments
            this.title.setOnClickListener(this.commentsClickListener);
        }
        if ((dirtyFlags & 0x60L) != 0L) {
            // setTextOrHide runs after setVisibility, so any visibility it applies replaces the
            // one set from the comment check.
            this.title.setVisibility(commentsVisibility);
            BindingUtils.setTextOrHide(this.title, commentText);
        }
        if ((dirtyFlags & 0x4cL) != 0L) {
            // Runs on a binder change, an item-id change or a refresh, and passes the item id
            // together with subtitle1.
            BindingUtils.setTimeOrText(this.timeText, itemId, subtitle1);
        }
        // The included bindings are executed at the end of this pass, so the handler and binder
        // just given to them take effect right away.
        executeBindingsOn(this.header);
        executeBindingsOn(this.footer);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) return true;
        }
        // Pending work in either included binding also counts as pending for this screen.
        if (this.header.hasPendingBindings()) return true;
        if (this.footer.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x40L;
        }
        // A full refresh cascades to the included bindings, so they redraw as well.
        this.header.invalidateAll();
        this.footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 takes a Long and unboxes it, so passing null for it throws a NullPointerException.
        if (variableId == 3) setComment((AbstractBinder.Commentable) variable);
        else if (variableId == 4) setViewModel((ActionDialogFragment) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else if (variableId == 9) setItemId((Long) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
