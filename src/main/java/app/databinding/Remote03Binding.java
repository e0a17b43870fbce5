/*
 * Binds a smaller remote layout with power, menu, previous, select and four direction buttons,
 * following the same pattern as the larger binding. inflate produces the view, and bind checks
 * each required child before building a holder of final references. If a child is missing, bind
 * throws with the resource name of the first one absent in lookup order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import lg.universal.tv.remote.R;

/**
 * Constructed only through bind, which ensures that every field is non-null.
 */
public final class Remote03Binding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout allButtonsLayout;

  /**
   * Shares its object with rootView; both are the root view as cast by bind.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView menuButton;

  @NonNull
  public final TextView navigateDownButton;

  @NonNull
  public final TextView navigateLeftButton;

  @NonNull
  public final TextView navigateRightButton;

  @NonNull
  public final TextView navigateUpButton;

  @NonNull
  public final TextView powerButton;

  @NonNull
  public final TextView previousButton;

  @NonNull
  public final TextView selectButton;

  private Remote03Binding(@NonNull ScrollView rootView, @NonNull RelativeLayout allButtonsLayout,
      @NonNull ScrollView contentScroll, @NonNull TextView menuButton,
      @NonNull TextView navigateDownButton, @NonNull TextView navigateLeftButton,
      @NonNull TextView navigateRightButton, @NonNull TextView navigateUpButton,
      @NonNull TextView powerButton, @NonNull TextView previousButton,
      @NonNull TextView selectButton) {
    this.rootView = rootView;
    this.allButtonsLayout = allButtonsLayout;
    this.contentScroll = contentScroll;
    this.menuButton = menuButton;
    this.navigateDownButton = navigateDownButton;
    this.navigateLeftButton = navigateLeftButton;
    this.navigateRightButton = navigateRightButton;
    this.navigateUpButton = navigateUpButton;
    this.powerButton = powerButton;
    this.previousButton = previousButton;
    this.selectButton = selectButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Remote03Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for that parent while
    // returning the root itself. The root is added only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lgtvremote03, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the larger binding, the ScrollView cast here happens only after all nine child lookups
   * succeed, so a missing child is always reported before a wrong root type is detected.
   */
  @NonNull
  public static Remote03Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the code after this block knows which lookup failed.
    missingId: {
      id = R.id.AllButtons;
      RelativeLayout allButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allButtonsLayout == null) {
        break missingId;
      }

      id = R.id.Menu;
      TextView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.Navigate_Down;
      TextView navigateDownButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateDownButton == null) {
        break missingId;
      }

      id = R.id.Navigate_Left;
      TextView navigateLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateLeftButton == null) {
        break missingId;
      }

      id = R.id.Navigate_Right;
      TextView navigateRightButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateRightButton == null) {
        break missingId;
      }

      id = R.id.Navigate_Up;
      TextView navigateUpButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateUpButton == null) {
        break missingId;
      }

      id = R.id.Power;
      TextView powerButton = ViewBindings.findChildViewById(rootView, id);
      if (powerButton == null) {
        break missingId;
      }

      id = R.id.Previous;
      TextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.Select;
      TextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The root view itself is the scroll container.
      ScrollView contentScroll = (ScrollView) rootView;

      // The cast root fills both the rootView and contentScroll parameters. Arguments are
      // positional, so their order must match the constructor's parameter order.
      return new Remote03Binding(contentScroll, allButtonsLayout, contentScroll, menuButton,
          navigateDownButton, navigateLeftButton, navigateRightButton, navigateUpButton,
          powerButton, previousButton, selectButton);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
