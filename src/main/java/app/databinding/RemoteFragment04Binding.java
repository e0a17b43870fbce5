/*
 * Holds typed references to the views of the fragment_lgtvremote04 layout, so callers can reach
 * each remote button without doing their own ID lookups. An instance comes only from inflate or
 * bind. inflate builds the view tree from the layout and hands its root to bind, which resolves
 * every required child by ID and passes them all to the private constructor. Resolution is
 * all-or-nothing: the first ID not found stops bind with a NullPointerException naming that ID, so
 * a returned binding never holds a null view.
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
 * Final with a private constructor, so bind is the only path that creates an instance and decides
 * which views must exist and in what order they are checked.
 */
public final class RemoteFragment04Binding {
  /**
   * Returned by getRoot. bind sets it to the same object as rootScroll, because both come from
   * casting rootView.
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
  public final TextView exit;

  @NonNull
  public final TextView fastForward;

  @NonNull
  public final TextView favorite;

  @NonNull
  public final TextView home;

  @NonNull
  public final TextView info;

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
  public final TextView pause;

  @NonNull
  public final TextView play;

  @NonNull
  public final TextView power;

  @NonNull
  public final TextView qMenu;

  @NonNull
  public final TextView qView;

  @NonNull
  public final TextView rewind;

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
   * Not looked up by ID: bind fills it with the root view itself, so it is the same object as root
   * rather than a nested scroll container.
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
  public final TextView threeD;

  @NonNull
  public final TextView two;

  @NonNull
  public final TextView zero;

  /**
   * Only stores references and does no null checks of its own; it relies on bind having already
   * rejected any missing view.
   */
  private RemoteFragment04Binding(@NonNull ScrollView root, @NonNull RelativeLayout allButtons,
      @NonNull TextView back, @NonNull TextView channelDown, @NonNull TextView channelUp,
      @NonNull TextView exit, @NonNull TextView fastForward, @NonNull TextView favorite,
      @NonNull TextView home, @NonNull TextView info, @NonNull TextView input,
      @NonNull TextView menu, @NonNull TextView mute, @NonNull TextView navigateDown,
      @NonNull TextView navigateLeft, @NonNull TextView navigateRight,
      @NonNull TextView navigateUp, @NonNull TextView pause, @NonNull TextView play,
      @NonNull TextView power, @NonNull TextView qMenu, @NonNull TextView qView,
      @NonNull TextView rewind, @NonNull TextView select, @NonNull TextView volumeDown,
      @NonNull TextView volumeUp, @NonNull TextView eight, @NonNull TextView five,
      @NonNull TextView four, @NonNull ScrollView rootScroll, @NonNull TextView nine,
      @NonNull TextView one, @NonNull TextView seven, @NonNull TextView six,
      @NonNull TextView three, @NonNull TextView threeD, @NonNull TextView two,
      @NonNull TextView zero) {
    this.root = root;
    this.allButtons = allButtons;
    this.back = back;
    this.channelDown = channelDown;
    this.channelUp = channelUp;
    this.exit = exit;
    this.fastForward = fastForward;
    this.favorite = favorite;
    this.home = home;
    this.info = info;
    this.input = input;
    this.menu = menu;
    this.mute = mute;
    this.navigateDown = navigateDown;
    this.navigateLeft = navigateLeft;
    this.navigateRight = navigateRight;
    this.navigateUp = navigateUp;
    this.pause = pause;
    this.play = play;
    this.power = power;
    this.qMenu = qMenu;
    this.qView = qView;
    this.rewind = rewind;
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
    this.threeD = threeD;
    this.two = two;
    this.zero = zero;
  }

  /**
   * Returns the view passed to bind, cast to ScrollView, so the layout's top element must be a
   * ScrollView.
   */
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static RemoteFragment04Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent and return the layout's own top view rather than the parent; attaching is then done
    // explicitly below.
    View root = inflater.inflate(R.layout.fragment_lgtvremote04, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if an ID is missing the exception is thrown even though
    // the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, not only one produced by inflate. rootView must be a
   * ScrollView, or the casts below throw ClassCastException once the earlier lookups have passed.
   */
  @NonNull
  public static RemoteFragment04Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the throw that follows it, while full
    // success returns from inside, so the code after the block runs only on failure.
    missingId: {
      // id is updated before each lookup, so at a break it names exactly the view that was
      // missing. For example, if AllButtons and Back resolve but Channel_Down does not, id equals
      // R.id.Channel_Down when the block exits.
      id = R.id.AllButtons;
      // Searches the descendants of rootView for the ID and yields null when none matches. The
      // target type is inferred from the variable, so a view of another class carrying this ID
      // fails with ClassCastException at this assignment rather than at the null check.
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

      id = R.id.Exit;
      TextView exit = ViewBindings.findChildViewById(rootView, R.id.Exit);
      if (exit == null) {
        break missingId;
      }

      id = R.id.Fast_Forward;
      TextView fastForward = ViewBindings.findChildViewById(rootView, R.id.Fast_Forward);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.Favorite;
      TextView favorite = ViewBindings.findChildViewById(rootView, R.id.Favorite);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.Home;
      TextView home = ViewBindings.findChildViewById(rootView, R.id.Home);
      if (home == null) {
        break missingId;
      }

      id = R.id.Info;
      TextView info = ViewBindings.findChildViewById(rootView, R.id.Info);
      if (info == null) {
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

      id = R.id.Pause;
      TextView pause = ViewBindings.findChildViewById(rootView, R.id.Pause);
      if (pause == null) {
        break missingId;
      }

      id = R.id.Play;
      TextView play = ViewBindings.findChildViewById(rootView, R.id.Play);
      if (play == null) {
        break missingId;
      }

      id = R.id.Power;
      TextView power = ViewBindings.findChildViewById(rootView, R.id.Power);
      if (power == null) {
        break missingId;
      }

      id = R.id.QMenu;
      TextView qMenu = ViewBindings.findChildViewById(rootView, R.id.QMenu);
      if (qMenu == null) {
        break missingId;
      }

      id = R.id.Q_View;
      TextView qView = ViewBindings.findChildViewById(rootView, R.id.Q_View);
      if (qView == null) {
        break missingId;
      }

      id = R.id.Rewind;
      TextView rewind = ViewBindings.findChildViewById(rootView, R.id.Rewind);
      if (rewind == null) {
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

      // The root cannot be missing, so this step has no id update or null check. It sits in this
      // spot to keep the constructor's parameter order.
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

      id = R.id.threeD;
      TextView threeD = ViewBindings.findChildViewById(rootView, R.id.threeD);
      if (threeD == null) {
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

      // The root is cast again here for the root parameter, so root and rootScroll receive the
      // same object.
      return new RemoteFragment04Binding((ScrollView) rootView, allButtons, back, channelDown,
          channelUp, exit, fastForward, favorite, home, info, input, menu, mute, navigateDown,
          navigateLeft, navigateRight, navigateUp, pause, play, power, qMenu, qView, rewind,
          select, volumeDown, volumeUp, eight, five, four, rootScroll, nine, one, seven, six, three,
          threeD, two, zero);
    }
    // getResourceName gives the full name in package:type/entry form, for example one ending in
    // id/Channel_Down, so the message is readable without mapping the raw integer back to a name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception, never a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
