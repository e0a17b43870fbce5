/*
 * Gives typed access to the views of a remote-control layout whose root is a scroll view. inflate
 * builds the view tree from the layout resource, optionally adds it to a parent, and hands the
 * root to bind. bind looks up one relative layout and a set of text views by id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException with that id's
 * resource name. On success each view is stored in a final public field; because the constructor
 * is private and bind checks every lookup, a binding it returns holds no null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lg.universal.tv.remote.R;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the fragment_lgtvremote01 layout, whose root is a scroll view.
 */
public final class FragmentLgtvremote01Binding {
	
	/**
	 * Returned by getRoot; bind passes the same scroll view here and to rootScrollView, so the two
	 * fields always refer to one object.
	 */
	private final ScrollView rootView;

	/**
	 * Found under the id AllButtons; it is the only child binding that is not a TextView.
	 */
	public final RelativeLayout allButtons;

	public final TextView back;

	/**
	 * Found under the id Channel_Down. Field names are camel-cased forms of the ids: Fast_Forward
	 * becomes fastForward and Navigate_Left becomes navigateLeft.
	 */
	public final TextView channelDown;

	public final TextView channelUp;

	public final TextView exit;

	public final TextView fastForward;

	public final TextView favorite;

	public final TextView home;

	public final TextView info;

	public final TextView input;

	public final TextView menu;

	public final TextView mute;

	public final TextView navigateDown;

	public final TextView navigateLeft;

	public final TextView navigateRight;

	public final TextView navigateUp;

	public final TextView pause;

	public final TextView play;

	public final TextView power;

	/**
	 * Found under the id QMenu, which sorts before Q_View because an upper-case M comes before an
	 * underscore; that is why qMenu is looked up before qView.
	 */
	public final TextView qMenu;

	/**
	 * Found under the id Q_View; qView and qMenu differ only in the underscore of their ids, so
	 * take care to keep the two apart when editing.
	 */
	public final TextView qView;

	public final TextView rewind;

	public final TextView select;

	public final TextView simplink;

	public final TextView stop;

	public final TextView volumeDown;

	public final TextView volumeUp;

	public final TextView eight;

	public final TextView five;

	public final TextView four;

	/** The root scroll view, the same view as the root view. */
	public final ScrollView rootScrollView;

	public final TextView nine;

	public final TextView one;

	public final TextView seven;

	public final TextView six;

	public final TextView three;

	public final TextView threeD;

	public final TextView two;

	public final TextView zero;

	/**
	 * Private, so bind is the only way to build an instance. It only stores its 40 arguments,
	 * which arrive already checked for null. Their order matches the field order, so a new view
	 * must be added to the fields, this parameter list, the assignments, and the call in bind at
	 * the same position.
	 */
	private FragmentLgtvremote01Binding(
		ScrollView rootView,
		RelativeLayout allButtons,
		TextView back,
		TextView channelDown,
		TextView channelUp,
		TextView exit,
		TextView fastForward,
		TextView favorite,
		TextView home,
		TextView info,
		TextView input,
		TextView menu,
		TextView mute,
		TextView navigateDown,
		TextView navigateLeft,
		TextView navigateRight,
		TextView navigateUp,
		TextView pause,
		TextView play,
		TextView power,
		TextView qMenu,
		TextView qView,
		TextView rewind,
		TextView select,
		TextView simplink,
		TextView stop,
		TextView volumeDown,
		TextView volumeUp,
		TextView eight,
		TextView five,
		TextView four,
		ScrollView rootScrollView,
		TextView nine,
		TextView one,
		TextView seven,
		TextView six,
		TextView three,
		TextView threeD,
		TextView two,
		TextView zero
	) {
		this.rootView = rootView;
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
		this.simplink = simplink;
		this.stop = stop;
		this.volumeDown = volumeDown;
		this.volumeUp = volumeUp;
		this.eight = eight;
		this.five = five;
		this.four = four;
		this.rootScrollView = rootScrollView;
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
	 * Binds a given view to an {@link FragmentLgtvremote01Binding}, infers views
	 * using {@link R.id}
	 */
	public static FragmentLgtvremote01Binding bind(View view) {
		// Set just before each lookup, so that when the chain breaks it names the view that was
		// missing rather than the last one found.
		int id;
		// The 38 lookups run in ascending order of id name, with capitalized ids before lowercase
		// ones. Each lookup sits inside the previous null check, so a view is only searched for
		// once every earlier one was found, and only the first absent id is ever reported even if
		// several are missing.
		id = R.id.AllButtons;
		RelativeLayout allButtons = ViewBindings.findChildViewById(view, R.id.AllButtons);
		if (allButtons != null) {
			id = R.id.Back;
			TextView back = ViewBindings.findChildViewById(view, R.id.Back);
			if (back != null) {
				id = R.id.Channel_Down;
				TextView channelDown = ViewBindings.findChildViewById(view, R.id.Channel_Down);
				if (channelDown != null) {
					id = R.id.Channel_Up;
					TextView channelUp = ViewBindings.findChildViewById(view, R.id.Channel_Up);
					if (channelUp != null) {
						id = R.id.Exit;
						TextView exit = ViewBindings.findChildViewById(view, R.id.Exit);
						if (exit != null) {
							id = R.id.Fast_Forward;
							TextView fastForward = ViewBindings.findChildViewById(view, R.id.Fast_Forward);
							if (fastForward != null) {
								id = R.id.Favorite;
								TextView favorite = ViewBindings.findChildViewById(view, R.id.Favorite);
								if (favorite != null) {
									id = R.id.Home;
									TextView home = ViewBindings.findChildViewById(view, R.id.Home);
									if (home != null) {
										id = R.id.Info;
										TextView info = ViewBindings.findChildViewById(view, R.id.Info);
										if (info != null) {
											id = R.id.Input;
											TextView input = ViewBindings.findChildViewById(view, R.id.Input);
											if (input != null) {
												id = R.id.Menu;
												TextView menu = ViewBindings.findChildViewById(view, R.id.Menu);
												if (menu != null) {
													id = R.id.Mute;
													TextView mute = ViewBindings.findChildViewById(view, R.id.Mute);
													if (mute != null) {
														id = R.id.Navigate_Down;
														TextView navigateDown = ViewBindings.findChildViewById(view, R.id.Navigate_Down);
														if (navigateDown != null) {
															id = R.id.Navigate_Left;
															TextView navigateLeft = ViewBindings.findChildViewById(view, R.id.Navigate_Left);
															if (navigateLeft != null) {
																id = R.id.Navigate_Right;
																TextView navigateRight = ViewBindings.findChildViewById(view, R.id.Navigate_Right);
																if (navigateRight != null) {
																	id = R.id.Navigate_Up;
																	TextView navigateUp = ViewBindings.findChildViewById(view, R.id.Navigate_Up);
																	if (navigateUp != null) {
																		id = R.id.Pause;
																		TextView pause = ViewBindings.findChildViewById(view, R.id.Pause);
																		if (pause != null) {
																			id = R.id.Play;
																			TextView play = ViewBindings.findChildViewById(view, R.id.Play);
																			if (play != null) {
																				id = R.id.Power;
																				TextView power = ViewBindings.findChildViewById(view, R.id.Power);
																				if (power != null) {
																					id = R.id.QMenu;
																					TextView qMenu = ViewBindings.findChildViewById(view, R.id.QMenu);
																					if (qMenu != null) {
																						id = R.id.Q_View;
																						TextView qView = ViewBindings.findChildViewById(view, R.id.Q_View);
																						if (qView != null) {
																							id = R.id.Rewind;
																							TextView rewind = ViewBindings.findChildViewById(view, R.id.Rewind);
																							if (rewind != null) {
																								id = R.id.Select;
																								TextView select = ViewBindings.findChildViewById(view, R.id.Select);
																								if (select != null) {
																								id = R.id.Simplink;
																								TextView simplink = ViewBindings.findChildViewById(view, R.id.Simplink);
																								if (simplink != null) {
																								id = R.id.Stop;
																								TextView stop = ViewBindings.findChildViewById(view, R.id.Stop);
																								if (stop != null) {
																								id = R.id.Volume_Down;
																								TextView volumeDown = ViewBindings.findChildViewById(view, R.id.Volume_Down);
																								if (volumeDown != null) {
																								id = R.id.Volume_Up;
																								TextView volumeUp = ViewBindings.findChildViewById(view, R.id.Volume_Up);
																								if (volumeUp != null) {
																								id = R.id.eight;
																								TextView eight = ViewBindings.findChildViewById(view, R.id.eight);
																								if (eight != null) {
																								id = R.id.five;
																								TextView five = ViewBindings.findChildViewById(view, R.id.five);
																								if (five != null) {
																								id = R.id.four;
																								TextView four = ViewBindings.findChildViewById(view, R.id.four);
																								if (four != null) {
																								// The root is cast here, partway through the chain.
																								// A root that is not a ScrollView therefore fails
																								// with ClassCastException only after every earlier
																								// lookup succeeds; if one of those earlier views is
																								// missing, the NullPointerException is thrown first
																								// instead.
																								ScrollView root = (ScrollView) view;
																								id = R.id.nine;
																								TextView nine = ViewBindings.findChildViewById(view, R.id.nine);
																								if (nine != null) {
																								id = R.id.one;
																								TextView one = ViewBindings.findChildViewById(view, R.id.one);
																								if (one != null) {
																								id = R.id.seven;
																								TextView seven = ViewBindings.findChildViewById(view, R.id.seven);
																								if (seven != null) {
																								id = R.id.six;
																								TextView six = ViewBindings.findChildViewById(view, R.id.six);
																								if (six != null) {
																								id = R.id.three;
																								TextView three = ViewBindings.findChildViewById(view, R.id.three);
																								if (three != null) {
																								id = R.id.threeD;
																								TextView threeD = ViewBindings.findChildViewById(view, R.id.threeD);
																								if (threeD != null) {
																								id = R.id.two;
																								TextView two = ViewBindings.findChildViewById(view, R.id.two);
																								if (two != null) {
																								id = R.id.zero;
																								TextView zero = ViewBindings.findChildViewById(view, R.id.zero);
																								if (zero != null) {
																									// The view is cast again for rootView while root
																									// fills rootScrollView, giving both fields the same
																									// object. Arguments are positional and almost all
																									// share the type TextView, so a swapped pair would
																									// still compile but bind a field to the wrong view;
																									// keep this list in step with the constructor.
																									return new FragmentLgtvremote01Binding(
																										(ScrollView) view,
																										allButtons,
																										back,
																										channelDown,
																										channelUp,
																										exit,
																										fastForward,
																										favorite,
																										home,
																										info,
																										input,
																										menu,
																										mute,
																										navigateDown,
																										navigateLeft,
																										navigateRight,
																										navigateUp,
																										pause,
																										play,
																										power,
																										qMenu,
																										qView,
																										rewind,
																										select,
																										simplink,
																										stop,
																										volumeDown,
																										volumeUp,
																										eight,
																										five,
																										four,
																										root,
																										nine,
																										one,
																										seven,
																										six,
																										three,
																										threeD,
																										two,
																										zero
																									);
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup returned null. For example, if every view up to Mute is
		// found but Navigate_Down is not, id was last set to R.id.Navigate_Down, so the message
		// ends with that id's resource name. Later ids such as Pause are never looked up.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Inflates an {@link FragmentLgtvremote01Binding} using an inflater from a context.
	 */
	public static FragmentLgtvremote01Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing false lets the inflater use the parent only to build layout parameters for the
		// root. The view is added explicitly when attachToParent is true, which requires a
		// non-null parent, since addView is then called on it.
		View view = inflater.inflate(R.layout.fragment_lgtvremote01, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	/**
	 * Returns the same scroll view as rootScrollView.
	 */
	public ScrollView getRoot() {
		return rootView;
	}
}
