/*
 * Collects typed references to the views of the fragment_home layout, so callers can reach them
 * without their own findViewById calls. inflate() builds the view tree from the layout and hands
 * its root to bind(). bind() looks up every required view by id under that root and passes the
 * results, with the root itself, to the private constructor. If any lookup comes back null, bind()
 * stops at that view and throws, so a returned binding never holds a null view. Every field is
 * final and set once, and getRoot() returns the root ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;
import com.midanor.building.widget.WrapContentHeightViewPager;

import com.align.android.R;

/**
 * The constructor is private, so instances come only from bind() or inflate(). The class is final,
 * so no subclass adds views.
 */
public final class FragmentHomeBinding {
  /**
   * The action containers are declared as action1, action10, action11, action12, then action2 to
   * action9. The constructor parameters, the assignments and the bind() lookups all repeat this
   * text sort order, so keep all four lists in step when adding or removing one.
   */
  public final ConstraintLayout action1;

  public final ConstraintLayout action10;

  public final ConstraintLayout action11;

  public final ConstraintLayout action12;

  public final ConstraintLayout action2;

  public final ConstraintLayout action3;

  public final ConstraintLayout action4;

  public final ConstraintLayout action5;

  public final ConstraintLayout action6;

  public final ConstraintLayout action7;

  public final ConstraintLayout action8;

  public final ConstraintLayout action9;

  /**
   * Typed as WrapContentHeightViewPager, so bind() casts the found view to that class and fails
   * with ClassCastException if the layout uses a different pager there.
   */
  public final WrapContentHeightViewPager announcements;

  public final ImageView backgroundImage;

  /**
   * Same object as the public root field. bind() passes the root view twice, once as rootView and
   * once as root, so getRoot() and root never differ.
   */
  @NonNull
  private final ConstraintLayout rootView;

  public final ConstraintLayout root;

  /**
   * The guidelines are looked up like any other view, so removing one from the layout makes bind()
   * throw even though a Guideline draws nothing.
   */
  public final Guideline guideline1;

  public final Guideline guideline2;

  public final Guideline guideline3;

  public final ConstraintLayout homeActions;

  /**
   * Spacers are typed as plain View, so bind() stores them without a cast and accepts any view
   * class at those ids.
   */
  public final View horizontalSpacer0;

  public final View horizontalSpacer1;

  public final View horizontalSpacer2;

  public final View horizontalSpacer3;

  public final TextView info;

  public final ImageView lightGradientImage;

  public final ImageView logo;

  public final RelativeLayout noDataContainer;

  public final TextView residenceNumber;

  public final View spacer0L;

  public final View spacer0R;

  public final View spacer1L;

  public final View spacer1R;

  public final View spacer2L;

  public final View spacer2R;

  public final View spacer3L;

  public final View spacer3R;

  public final View spacer4L;

  public final View spacer4R;

  public final TextView switchUnit;

  public final ImageView toolbarImage;

  public final ConstraintLayout unlock;

  public final TextView userFullName;

  public final ImageView userImage;

  /**
   * Takes the root first, then the views in field order. It only stores references and does no
   * checks, relying on bind() to have rejected nulls.
   */
  private FragmentHomeBinding(@NonNull final ConstraintLayout rootView,
      final ConstraintLayout action1, final ConstraintLayout action10,
      final ConstraintLayout action11, final ConstraintLayout action12,
      final ConstraintLayout action2, final ConstraintLayout action3,
      final ConstraintLayout action4, final ConstraintLayout action5,
      final ConstraintLayout action6, final ConstraintLayout action7,
      final ConstraintLayout action8, final ConstraintLayout action9,
      final WrapContentHeightViewPager announcements, final ImageView backgroundImage,
      final ConstraintLayout root, final Guideline guideline1, final Guideline guideline2,
      final Guideline guideline3, final ConstraintLayout homeActions,
      final View horizontalSpacer0, final View horizontalSpacer1, final View horizontalSpacer2,
      final View horizontalSpacer3, final TextView info, final ImageView lightGradientImage,
      final ImageView logo, final RelativeLayout noDataContainer, final TextView residenceNumber,
      final View spacer0L, final View spacer0R, final View spacer1L, final View spacer1R,
      final View spacer2L, final View spacer2R, final View spacer3L, final View spacer3R,
      final View spacer4L, final View spacer4R, final TextView switchUnit,
      final ImageView toolbarImage, final ConstraintLayout unlock, final TextView userFullName,
      final ImageView userImage) {
    this.rootView = rootView;
      this.action1 = action1;
      this.action10 = action10;
      this.action11 = action11;
      this.action12 = action12;
      this.action2 = action2;
      this.action3 = action3;
      this.action4 = action4;
      this.action5 = action5;
      this.action6 = action6;
      this.action7 = action7;
      this.action8 = action8;
      this.action9 = action9;
      this.announcements = announcements;
      this.backgroundImage = backgroundImage;
      this.root = root;
      this.guideline1 = guideline1;
      this.guideline2 = guideline2;
      this.guideline3 = guideline3;
      this.homeActions = homeActions;
      this.horizontalSpacer0 = horizontalSpacer0;
      this.horizontalSpacer1 = horizontalSpacer1;
      this.horizontalSpacer2 = horizontalSpacer2;
      this.horizontalSpacer3 = horizontalSpacer3;
      this.info = info;
      this.lightGradientImage = lightGradientImage;
      this.logo = logo;
      this.noDataContainer = noDataContainer;
      this.residenceNumber = residenceNumber;
      this.spacer0L = spacer0L;
      this.spacer0R = spacer0R;
      this.spacer1L = spacer1L;
      this.spacer1R = spacer1R;
      this.spacer2L = spacer2L;
      this.spacer2R = spacer2R;
      this.spacer3L = spacer3L;
      this.spacer3R = spacer3R;
      this.spacer4L = spacer4L;
      this.spacer4R = spacer4R;
      this.switchUnit = switchUnit;
      this.toolbarImage = toolbarImage;
      this.unlock = unlock;
      this.userFullName = userFullName;
      this.userImage = userImage;
  }

  /**
   * Returns the root that inflate() produced or that was passed to bind(), typed as
   * ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast for root throws ClassCastException, and each
   * id must resolve to a view of the declared class below it. Lookups run in field order and the
   * first null wins. For example, with action1 present and action10 absent, id holds R.id.action10
   * when the break happens, so the error names that id and the later lookups never run.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull final View rootView) {
    // Declared outside the labeled block so its last value survives the break and tells the code
    // after the block which view was missing.
    int id;
    // A break out of this block is the only way to reach the throw below; the success path returns
    // from inside it.
    missingId: {
      // Each step assigns id before the lookup, which is why the throw can name the failed view.
      // Swapping the two lines would report the previous view's id instead.
      id = R.id.action1;
      final ConstraintLayout action1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action10;
      final ConstraintLayout action10 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action10 == null) {
        break missingId;
      }

      id = R.id.action11;
      final ConstraintLayout action11 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action11 == null) {
        break missingId;
      }

      id = R.id.action12;
      final ConstraintLayout action12 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action12 == null) {
        break missingId;
      }

      id = R.id.action2;
      final ConstraintLayout action2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.action3;
      final ConstraintLayout action3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action3 == null) {
        break missingId;
      }

      id = R.id.action4;
      final ConstraintLayout action4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action4 == null) {
        break missingId;
      }

      id = R.id.action5;
      final ConstraintLayout action5 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action5 == null) {
        break missingId;
      }

      id = R.id.action6;
      final ConstraintLayout action6 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action6 == null) {
        break missingId;
      }

      id = R.id.action7;
      final ConstraintLayout action7 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action7 == null) {
        break missingId;
      }

      id = R.id.action8;
      final ConstraintLayout action8 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action8 == null) {
        break missingId;
      }

      id = R.id.action9;
      final ConstraintLayout action9 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (action9 == null) {
        break missingId;
      }

      id = R.id.announcements;
      final WrapContentHeightViewPager announcements = (WrapContentHeightViewPager) ViewBindings.findChildViewById(rootView, id);
      if (announcements == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      final ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so it can never be the missing view. This cast
      // is what enforces the ConstraintLayout requirement.
      final ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.guideline1;
      final Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      final Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      final Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.homeActions;
      final ConstraintLayout homeActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (homeActions == null) {
        break missingId;
      }

      id = R.id.horizontalSpacer0;
      final View horizontalSpacer0 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSpacer0 == null) {
        break missingId;
      }

      id = R.id.horizontalSpacer1;
      final View horizontalSpacer1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSpacer1 == null) {
        break missingId;
      }

      id = R.id.horizontalSpacer2;
      final View horizontalSpacer2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSpacer2 == null) {
        break missingId;
      }

      id = R.id.horizontalSpacer3;
      final View horizontalSpacer3 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSpacer3 == null) {
        break missingId;
      }

      id = R.id.info;
      final TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lightGradientImage;
      final ImageView lightGradientImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lightGradientImage == null) {
        break missingId;
      }

      id = R.id.logo;
      final ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.noDataContainer;
      final RelativeLayout noDataContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (noDataContainer == null) {
        break missingId;
      }

      id = R.id.residenceNumber;
      final TextView residenceNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (residenceNumber == null) {
        break missingId;
      }

      id = R.id.spacer0L;
      final View spacer0L = ViewBindings.findChildViewById(rootView, id);
      if (spacer0L == null) {
        break missingId;
      }

      id = R.id.spacer0R;
      final View spacer0R = ViewBindings.findChildViewById(rootView, id);
      if (spacer0R == null) {
        break missingId;
      }

      id = R.id.spacer1L;
      final View spacer1L = ViewBindings.findChildViewById(rootView, id);
      if (spacer1L == null) {
        break missingId;
      }

      id = R.id.spacer1R;
      final View spacer1R = ViewBindings.findChildViewById(rootView, id);
      if (spacer1R == null) {
        break missingId;
      }

      id = R.id.spacer2L;
      final View spacer2L = ViewBindings.findChildViewById(rootView, id);
      if (spacer2L == null) {
        break missingId;
      }

      id = R.id.spacer2R;
      final View spacer2R = ViewBindings.findChildViewById(rootView, id);
      if (spacer2R == null) {
        break missingId;
      }

      id = R.id.spacer3L;
      final View spacer3L = ViewBindings.findChildViewById(rootView, id);
      if (spacer3L == null) {
        break missingId;
      }

      id = R.id.spacer3R;
      final View spacer3R = ViewBindings.findChildViewById(rootView, id);
      if (spacer3R == null) {
        break missingId;
      }

      id = R.id.spacer4L;
      final View spacer4L = ViewBindings.findChildViewById(rootView, id);
      if (spacer4L == null) {
        break missingId;
      }

      id = R.id.spacer4R;
      final View spacer4R = ViewBindings.findChildViewById(rootView, id);
      if (spacer4R == null) {
        break missingId;
      }

      id = R.id.switchUnit;
      final TextView switchUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (switchUnit == null) {
        break missingId;
      }

      id = R.id.toolbarImage;
      final ImageView toolbarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.unlock;
      final ConstraintLayout unlock = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      id = R.id.userFullName;
      final TextView userFullName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      id = R.id.userImage;
      final ImageView userImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // Every local is non-null here. The same root view is passed once cast for rootView and once
      // as root.
      return new FragmentHomeBinding((ConstraintLayout) rootView, action1, action10, action11,
          action12, action2, action3, action4, action5, action6, action7, action8, action9,
          announcements, backgroundImage, root, guideline1, guideline2, guideline3, homeActions,
          horizontalSpacer0, horizontalSpacer1, horizontalSpacer2, horizontalSpacer3, info,
          lightGradientImage, logo, noDataContainer, residenceNumber, spacer0L, spacer0R, spacer1L,
          spacer1R, spacer2L, spacer2R, spacer3L, spacer3R, spacer4L, spacer4R, switchUnit,
          toolbarImage, unlock, userFullName, userImage);
    }
    // Turns the numeric id into its resource name, so the message shows a readable package:id/name
    // rather than a raw integer.
    final String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: either every view was found, or the caller gets this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build layout params suited to parent
    // without adding the view; adding is left to the branch below.
    final View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Adding happens before bind(), so an exception from bind() leaves the new view already inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The result is the same as calling bind() on the inflated root directly.
    return bind(root);
  }
}
