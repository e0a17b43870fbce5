/*
 * Wraps an inflated remote-control layout and keeps a typed reference to each of its named child
 * views, so callers can reach them without repeated lookups. Callers either call inflate, which
 * inflates the layout and passes the result to bind, or call bind directly on a root that is
 * already inflated. bind checks each required child in turn and builds an instance only when every
 * one is present. Otherwise it throws, naming the first absent id. Once built, an instance holds
 * only final references and never changes them.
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
 * Holds the root ScrollView, one RelativeLayout and the layout's TextView buttons, each checked as
 * non-null by bind before the private constructor runs.
 */
public final class Remote02Binding {
  /**
   * This is the same object as contentScroll; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout allButtonsLayout;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView channelDownButton;

  @NonNull
  public final TextView channelUpButton;

  /**
   * This is not found by a child lookup: bind sets it to the root view cast to ScrollView, so it
   * and getRoot return the same object.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView eightButton;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView fastForwardButton;

  @NonNull
  public final TextView favoriteButton;

  @NonNull
  public final TextView fiveButton;

  @NonNull
  public final TextView fourButton;

  @NonNull
  public final TextView homeButton;

  @NonNull
  public final TextView infoButton;

  @NonNull
  public final TextView inputButton;

  @NonNull
  public final TextView menuButton;

  @NonNull
  public final TextView muteButton;

  @NonNull
  public final TextView navigateDownButton;

  @NonNull
  public final TextView navigateLeftButton;

  @NonNull
  public final TextView navigateRightButton;

  @NonNull
  public final TextView navigateUpButton;

  @NonNull
  public final TextView nineButton;

  @NonNull
  public final TextView oneButton;

  @NonNull
  public final TextView pauseButton;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final TextView powerButton;

  @NonNull
  public final TextView qMenuButton;

  @NonNull
  public final TextView qViewButton;

  @NonNull
  public final TextView rewindButton;

  @NonNull
  public final TextView selectButton;

  @NonNull
  public final TextView sevenButton;

  @NonNull
  public final TextView simplinkButton;

  @NonNull
  public final TextView sixButton;

  @NonNull
  public final TextView stopButton;

  @NonNull
  public final TextView threeButton;

  @NonNull
  public final TextView threeDButton;

  @NonNull
  public final TextView twoButton;

  @NonNull
  public final TextView volumeDownButton;

  @NonNull
  public final TextView volumeUpButton;

  @NonNull
  public final TextView zeroButton;

  /**
   * Arguments are matched by position only, and most parameters share the TextView type, so a
   * reordered call in bind would still compile while wiring buttons to the wrong fields.
   */
  private Remote02Binding(@NonNull ScrollView rootView, @NonNull RelativeLayout allButtonsLayout,
      @NonNull TextView backButton, @NonNull TextView channelDownButton,
      @NonNull TextView channelUpButton, @NonNull ScrollView contentScroll,
      @NonNull TextView eightButton, @NonNull TextView exitButton,
      @NonNull TextView fastForwardButton, @NonNull TextView favoriteButton,
      @NonNull TextView fiveButton, @NonNull TextView fourButton, @NonNull TextView homeButton,
      @NonNull TextView infoButton, @NonNull TextView inputButton, @NonNull TextView menuButton,
      @NonNull TextView muteButton, @NonNull TextView navigateDownButton,
      @NonNull TextView navigateLeftButton, @NonNull TextView navigateRightButton,
      @NonNull TextView navigateUpButton, @NonNull TextView nineButton, @NonNull TextView oneButton,
      @NonNull TextView pauseButton, @NonNull TextView playButton, @NonNull TextView powerButton,
      @NonNull TextView qMenuButton, @NonNull TextView qViewButton, @NonNull TextView rewindButton,
      @NonNull TextView selectButton, @NonNull TextView sevenButton,
      @NonNull TextView simplinkButton, @NonNull TextView sixButton, @NonNull TextView stopButton,
      @NonNull TextView threeButton, @NonNull TextView threeDButton, @NonNull TextView twoButton,
      @NonNull TextView volumeDownButton, @NonNull TextView volumeUpButton,
      @NonNull TextView zeroButton) {
    this.rootView = rootView;
    this.allButtonsLayout = allButtonsLayout;
    this.backButton = backButton;
    this.channelDownButton = channelDownButton;
    this.channelUpButton = channelUpButton;
    this.contentScroll = contentScroll;
    this.eightButton = eightButton;
    this.exitButton = exitButton;
    this.fastForwardButton = fastForwardButton;
    this.favoriteButton = favoriteButton;
    this.fiveButton = fiveButton;
    this.fourButton = fourButton;
    this.homeButton = homeButton;
    this.infoButton = infoButton;
    this.inputButton = inputButton;
    this.menuButton = menuButton;
    this.muteButton = muteButton;
    this.navigateDownButton = navigateDownButton;
    this.navigateLeftButton = navigateLeftButton;
    this.navigateRightButton = navigateRightButton;
    this.navigateUpButton = navigateUpButton;
    this.nineButton = nineButton;
    this.oneButton = oneButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.powerButton = powerButton;
    this.qMenuButton = qMenuButton;
    this.qViewButton = qViewButton;
    this.rewindButton = rewindButton;
    this.selectButton = selectButton;
    this.sevenButton = sevenButton;
    this.simplinkButton = simplinkButton;
    this.sixButton = sixButton;
    this.stopButton = stopButton;
    this.threeButton = threeButton;
    this.threeDButton = threeDButton;
    this.twoButton = twoButton;
    this.volumeDownButton = volumeDownButton;
    this.volumeUpButton = volumeUpButton;
    this.zeroButton = zeroButton;
  }

  /**
   * Returns the top-level view that was passed to bind, which is what a caller adds to a hierarchy
   * or displays.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null, because the inflated view is then added
   * with parent.addView; with false, parent may be null and the root stays detached.
   */
  @NonNull
  public static Remote02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the inflater use parent to build layout parameters for the
    // root, and it returns the inflated root itself rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_lgtvremote02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by resource id in a fixed order and returns a binding only if
   * every lookup succeeds. The first null stops the search, so if both Back and zero are absent
   * the exception names Back. rootView must also be a ScrollView, or the cast partway through
   * throws ClassCastException.
   */
  @NonNull
  public static Remote02Binding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it identifies the view that was
    // missing.
    int id;
    // The labeled block gives one exit: any missing view jumps past the return to the error path
    // below, instead of needing a separate throw after each lookup.
    missingId: {
      id = R.id.AllButtons;
      // findChildViewById returns null rather than throwing when no view with this id is found
      // under the root, and that null is what triggers the break.
      RelativeLayout allButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allButtonsLayout == null) {
        break missingId;
      }

      id = R.id.Back;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.Channel_Down;
      TextView channelDownButton = ViewBindings.findChildViewById(rootView, id);
      if (channelDownButton == null) {
        break missingId;
      }

      id = R.id.Channel_Up;
      TextView channelUpButton = ViewBindings.findChildViewById(rootView, id);
      if (channelUpButton == null) {
        break missingId;
      }

      id = R.id.Exit;
      TextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.Fast_Forward;
      TextView fastForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = R.id.Favorite;
      TextView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.Home;
      TextView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.Info;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.Input;
      TextView inputButton = ViewBindings.findChildViewById(rootView, id);
      if (inputButton == null) {
        break missingId;
      }

      id = R.id.Menu;
      TextView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.Mute;
      TextView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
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

      id = R.id.Pause;
      TextView pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.Play;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.Power;
      TextView powerButton = ViewBindings.findChildViewById(rootView, id);
      if (powerButton == null) {
        break missingId;
      }

      id = R.id.QMenu;
      TextView qMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (qMenuButton == null) {
        break missingId;
      }

      id = R.id.Q_View;
      TextView qViewButton = ViewBindings.findChildViewById(rootView, id);
      if (qViewButton == null) {
        break missingId;
      }

      id = R.id.Rewind;
      TextView rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.Select;
      TextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.Simplink;
      TextView simplinkButton = ViewBindings.findChildViewById(rootView, id);
      if (simplinkButton == null) {
        break missingId;
      }

      id = R.id.Stop;
      TextView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.Volume_Down;
      TextView volumeDownButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeDownButton == null) {
        break missingId;
      }

      id = R.id.Volume_Up;
      TextView volumeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeUpButton == null) {
        break missingId;
      }

      // The digit buttons are looked up after the capitalised ids; the order only changes which id
      // the error reports when several are missing.
      id = R.id.eight;
      TextView eightButton = ViewBindings.findChildViewById(rootView, id);
      if (eightButton == null) {
        break missingId;
      }

      id = R.id.five;
      TextView fiveButton = ViewBindings.findChildViewById(rootView, id);
      if (fiveButton == null) {
        break missingId;
      }

      id = R.id.four;
      TextView fourButton = ViewBindings.findChildViewById(rootView, id);
      if (fourButton == null) {
        break missingId;
      }

      // The root view itself is the scroll container.
      ScrollView contentScroll = (ScrollView) rootView;

      // The cast above runs after the four lookup and before this one, so a root that is not a
      // ScrollView, but has those earlier buttons, fails with ClassCastException even if a later
      // button is also missing.
      id = R.id.nine;
      TextView nineButton = ViewBindings.findChildViewById(rootView, id);
      if (nineButton == null) {
        break missingId;
      }

      id = R.id.one;
      TextView oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      id = R.id.seven;
      TextView sevenButton = ViewBindings.findChildViewById(rootView, id);
      if (sevenButton == null) {
        break missingId;
      }

      id = R.id.six;
      TextView sixButton = ViewBindings.findChildViewById(rootView, id);
      if (sixButton == null) {
        break missingId;
      }

      id = R.id.three;
      TextView threeButton = ViewBindings.findChildViewById(rootView, id);
      if (threeButton == null) {
        break missingId;
      }

      id = R.id.threeD;
      TextView threeDButton = ViewBindings.findChildViewById(rootView, id);
      if (threeDButton == null) {
        break missingId;
      }

      id = R.id.two;
      TextView twoButton = ViewBindings.findChildViewById(rootView, id);
      if (twoButton == null) {
        break missingId;
      }

      id = R.id.zero;
      TextView zeroButton = ViewBindings.findChildViewById(rootView, id);
      if (zeroButton == null) {
        break missingId;
      }

      // contentScroll is passed twice, first as rootView and then as the contentScroll field, so
      // both refer to the cast root.
      return new Remote02Binding(contentScroll, allButtonsLayout, backButton,
          channelDownButton, channelUpButton, contentScroll, eightButton, exitButton,
          fastForwardButton, favoriteButton, fiveButton, fourButton, homeButton, infoButton,
          inputButton, menuButton, muteButton, navigateDownButton, navigateLeftButton,
          navigateRightButton, navigateUpButton, nineButton, oneButton, pauseButton, playButton,
          powerButton, qMenuButton, qViewButton, rewindButton, selectButton, sevenButton,
          simplinkButton, sixButton, stopButton, threeButton, threeDButton, twoButton,
          volumeDownButton, volumeUpButton, zeroButton);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full package, type and entry name, so the message names the view instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught here, so the exception also propagates out of inflate to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
