/*
 * Binds the views of the fragment_lgtvremote05 layout to typed fields in the same way as
 * RemoteFragment04Binding, but for a smaller set of remote buttons. inflate builds the view tree
 * and passes its root to bind, which looks up each required child by ID in a fixed order and feeds
 * the results to the private constructor. The first missing ID aborts bind with a
 * NullPointerException naming it, so any instance returned has every field non-null. The root view
 * fills both root and rootScroll.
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

import lg.universal.tv.remote.R;
import androidx.viewbinding.ViewBindings;

/**
 * Only bind calls the private constructor, so every instance reflects a tree in which all required
 * IDs were found.
 */
public final class RemoteFragment05Binding {
  /**
   * The same object as rootScroll; both are rootView cast to ScrollView in bind.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final RelativeLayout allButtons;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView channelDown;

  @NonNull
  public final TextView channelUp;

  @NonNull
  public final TextView input;

  @NonNull
  public final TextView menu;

  @NonNull
  public final TextView mute;

  @NonNull
  public final TextView navigateDown;

  @NonNull
  public final TextView navigateLeft;

  @NonNull
  public final TextView navigateRight;

  @NonNull
  public final TextView navigateUp;

  @NonNull
  public final TextView power;

  @NonNull
  public final TextView select;

  @NonNull
  public final TextView volumeDown;

  @NonNull
  public final TextView volumeUp;

  @NonNull
  public final TextView eight;

  @NonNull
  public final TextView five;

  @NonNull
  public final TextView four;

  /**
   * Filled with the root view itself, not found by ID, so it can never cause a missing-view
   * failure.
   */
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final TextView nine;

  @NonNull
  public final TextView one;

  @NonNull
  public final TextView seven;

  @NonNull
  public final TextView six;

  @NonNull
  public final TextView three;

  @NonNull
  public final TextView two;

  @NonNull
  public final TextView zero;

  /**
   * Assigns the arguments as given, with no validation; bind guarantees none of them is null.
   */
  private RemoteFragment05Binding(@NonNull ScrollView root, @NonNull RelativeLayout allButtons,
      @NonNull TextView back, @NonNull TextView channelDown, @NonNull TextView channelUp,
      @NonNull TextView input, @NonNull TextView menu, @NonNull TextView mute,
      @NonNull TextView navigateDown, @NonNull TextView navigateLeft,
      @NonNull TextView navigateRight, @NonNull TextView navigateUp, @NonNull TextView power,
      @NonNull TextView select, @NonNull TextView volumeDown, @NonNull TextView volumeUp,
      @NonNull TextView eight, @NonNull TextView five, @NonNull TextView four,
      @NonNull ScrollView rootScroll, @NonNull TextView nine, @NonNull TextView one,
      @NonNull TextView seven, @NonNull TextView six, @NonNull TextView three,
      @NonNull TextView two, @NonNull TextView zero) {
    this.root = root;
    this.allButtons = allButtons;
    this.back = back;
    this.channelDown = channelDown;
    this.channelUp = channelUp;
    this.input = input;
    this.menu = menu;
    this.mute = mute;
    this.navigateDown = navigateDown;
    this.navigateLeft = navigateLeft;
    this.navigateRight = navigateRight;
    this.navigateUp = navigateUp;
    this.power = power;
    this.select = select;
    this.volumeDown = volumeDown;
    this.volumeUp = volumeUp;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.rootScroll = rootScroll;
    this.nine = nine;
    this.one = one;
    this.seven = seven;
    this.six = six;
    this.three = three;
    this.two = two;
    this.zero = zero;
  }

  /**
   * The returned view is the one passed to bind, so the layout's top element must be a ScrollView.
   */
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static RemoteFragment05Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies the parent's layout params and returns
    // the inflated top view itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_lgtvremote05, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so a missing ID throws even when the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts a tree from this layout whether or not it came from inflate; lookups follow a fixed
   * order, and the first failure decides which ID the exception reports.
   */
  @NonNull
  public static RemoteFragment05Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Exits early through break on the first missing view and returns from inside on success, so
    // the lines after the block run only on failure.
    missingId: {
      // Set before each lookup so that, after a break, it still holds the ID that was not found;
      // if Menu is absent but all earlier views exist, id ends as R.id.Menu.
      id = R.id.AllButtons;
      // Yields null when no descendant has the ID. The result is cast to the variable's type, so a
      // view of another class with this ID throws ClassCastException here.
      RelativeLayout allButtons = ViewBindings.findChildViewById(rootView, R.id.AllButtons);
      if (allButtons == null) {
        break missingId;
      }

      id = R.id.Back;
      TextView back = ViewBindings.findChildViewById(rootView, R.id.Back);
      if (back == null) {
        break missingId;
      }

      id = R.id.Channel_Down;
      TextView channelDown = ViewBindings.findChildViewById(rootView, R.id.Channel_Down);
      if (channelDown == null) {
        break missingId;
      }

      id = R.id.Channel_Up;
      TextView channelUp = ViewBindings.findChildViewById(rootView, R.id.Channel_Up);
      if (channelUp == null) {
        break missingId;
      }

      id = R.id.Input;
      TextView input = ViewBindings.findChildViewById(rootView, R.id.Input);
      if (input == null) {
        break missingId;
      }

      id = R.id.Menu;
      TextView menu = ViewBindings.findChildViewById(rootView, R.id.Menu);
      if (menu == null) {
        break missingId;
      }

      id = R.id.Mute;
      TextView mute = ViewBindings.findChildViewById(rootView, R.id.Mute);
      if (mute == null) {
        break missingId;
      }

      id = R.id.Navigate_Down;
      TextView navigateDown = ViewBindings.findChildViewById(rootView, R.id.Navigate_Down);
      if (navigateDown == null) {
        break missingId;
      }

      id = R.id.Navigate_Left;
      TextView navigateLeft = ViewBindings.findChildViewById(rootView, R.id.Navigate_Left);
      if (navigateLeft == null) {
        break missingId;
      }

      id = R.id.Navigate_Right;
      TextView navigateRight = ViewBindings.findChildViewById(rootView, R.id.Navigate_Right);
      if (navigateRight == null) {
        break missingId;
      }

      id = R.id.Navigate_Up;
      TextView navigateUp = ViewBindings.findChildViewById(rootView, R.id.Navigate_Up);
      if (navigateUp == null) {
        break missingId;
      }

      id = R.id.Power;
      TextView power = ViewBindings.findChildViewById(rootView, R.id.Power);
      if (power == null) {
        break missingId;
      }

      id = R.id.Select;
      TextView select = ViewBindings.findChildViewById(rootView, R.id.Select);
      if (select == null) {
        break missingId;
      }

      id = R.id.Volume_Down;
      TextView volumeDown = ViewBindings.findChildViewById(rootView, R.id.Volume_Down);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.Volume_Up;
      TextView volumeUp = ViewBindings.findChildViewById(rootView, R.id.Volume_Up);
      if (volumeUp == null) {
        break missingId;
      }

      id = R.id.eight;
      TextView eight = ViewBindings.findChildViewById(rootView, R.id.eight);
      if (eight == null) {
        break missingId;
      }

      id = R.id.five;
      TextView five = ViewBindings.findChildViewById(rootView, R.id.five);
      if (five == null) {
        break missingId;
      }

      id = R.id.four;
      TextView four = ViewBindings.findChildViewById(rootView, R.id.four);
      if (four == null) {
        break missingId;
      }

      // The root needs no null check; its place in the sequence matches the constructor's
      // parameter order.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.nine;
      TextView nine = ViewBindings.findChildViewById(rootView, R.id.nine);
      if (nine == null) {
        break missingId;
      }

      id = R.id.one;
      TextView one = ViewBindings.findChildViewById(rootView, R.id.one);
      if (one == null) {
        break missingId;
      }

      id = R.id.seven;
      TextView seven = ViewBindings.findChildViewById(rootView, R.id.seven);
      if (seven == null) {
        break missingId;
      }

      id = R.id.six;
      TextView six = ViewBindings.findChildViewById(rootView, R.id.six);
      if (six == null) {
        break missingId;
      }

      id = R.id.three;
      TextView three = ViewBindings.findChildViewById(rootView, R.id.three);
      if (three == null) {
        break missingId;
      }

      id = R.id.two;
      TextView two = ViewBindings.findChildViewById(rootView, R.id.two);
      if (two == null) {
        break missingId;
      }

      id = R.id.zero;
      TextView zero = ViewBindings.findChildViewById(rootView, R.id.zero);
      if (zero == null) {
        break missingId;
      }

      // rootView is cast again for root, so root and rootScroll receive the same object.
      return new RemoteFragment05Binding((ScrollView) rootView, allButtons, back, channelDown,
          channelUp, input, menu, mute, navigateDown, navigateLeft, navigateRight, navigateUp, power,
          select, volumeDown, volumeUp, eight, five, four, rootScroll, nine, one, seven, six, three,
          two, zero);
    }
    // The resource name in package:type/entry form makes the failure readable, for example one
    // ending in id/Menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
