/*
 * Collects the views of the copilot layout into one object so callers can reach each of them
 * without looking up ids. Both ways in end in bind: inflate creates the layout's view tree and
 * hands its root to bind. bind looks up 18 child views by id under that root and stops with a
 * NullPointerException at the first one it cannot find. Only when every lookup succeeds does it
 * call the private constructor, which just stores the views, so a binding never holds a null
 * field. Nothing here changes after construction; all fields are final.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/** View binding for {@code R.layout.copilot}. */
public final class CopilotBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it is given to
   * LinearLayout, so a layout whose root is another view type fails with a ClassCastException
   * instead.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * Each public field is a descendant of the root found by its id; the field's declared type must
   * match the view class used in the layout, otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout ticketCheckedStatusLayout;
  @NonNull
  public final TextView ticketCheckedStatusTextView;
  @NonNull
  public final LinearLayout ticketCheckedButtons;
  @NonNull
  public final Button abortTicketCheckButton;
  @NonNull
  public final ImageView loadingIcon;
  @NonNull
  public final LinearLayout cancelledStatusLayout;
  @NonNull
  public final TextView cancelReasonTextView;
  @NonNull
  public final ImageView pictureImageView;
  @NonNull
  public final ImageView companyImageView;
  @NonNull
  public final TextView nameTextView;
  @NonNull
  public final TextView seatCountTextView;
  @NonNull
  public final LinearLayout passengerTicketCheckGroup;
  @NonNull
  public final Button callButton;
  @NonNull
  public final Button abortCopilotButton;
  @NonNull
  public final ImageButton pauseButton;
  @NonNull
  public final ImageButton chatButton;
  @NonNull
  public final ImageButton carpoolInfoButton;
  @NonNull
  public final Button abortButton;

  /**
   * Private, so bind is the only caller, and it passes views only after checking each one for
   * null.
   */
  private CopilotBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ticketCheckedStatusLayout,
      @NonNull TextView ticketCheckedStatusTextView,
      @NonNull LinearLayout ticketCheckedButtons,
      @NonNull Button abortTicketCheckButton,
      @NonNull ImageView loadingIcon,
      @NonNull LinearLayout cancelledStatusLayout,
      @NonNull TextView cancelReasonTextView,
      @NonNull ImageView pictureImageView,
      @NonNull ImageView companyImageView,
      @NonNull TextView nameTextView,
      @NonNull TextView seatCountTextView,
      @NonNull LinearLayout passengerTicketCheckGroup,
      @NonNull Button callButton,
      @NonNull Button abortCopilotButton,
      @NonNull ImageButton pauseButton,
      @NonNull ImageButton chatButton,
      @NonNull ImageButton carpoolInfoButton,
      @NonNull Button abortButton) {
    this.rootView = rootView;
    this.ticketCheckedStatusLayout = ticketCheckedStatusLayout;
    this.ticketCheckedStatusTextView = ticketCheckedStatusTextView;
    this.ticketCheckedButtons = ticketCheckedButtons;
    this.abortTicketCheckButton = abortTicketCheckButton;
    this.loadingIcon = loadingIcon;
    this.cancelledStatusLayout = cancelledStatusLayout;
    this.cancelReasonTextView = cancelReasonTextView;
    this.pictureImageView = pictureImageView;
    this.companyImageView = companyImageView;
    this.nameTextView = nameTextView;
    this.seatCountTextView = seatCountTextView;
    this.passengerTicketCheckGroup = passengerTicketCheckGroup;
    this.callButton = callButton;
    this.abortCopilotButton = abortCopilotButton;
    this.pauseButton = pauseButton;
    this.chatButton = chatButton;
    this.carpoolInfoButton = carpoolInfoButton;
    this.abortButton = abortButton;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers get the layout's root
   * with its real type and need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopilotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the call returns the layout's own root, not the
    // parent; parent is still passed so the root gets layout params that match the parent's type.
    View root = inflater.inflate(R.layout.copilot, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopilotBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's descendants for the id; the views are checked one by
    // one in field order, so the exception names the first id that is missing.
    LinearLayout ticketCheckedStatusLayout = ViewBindings.findChildViewById(rootView, R.id.ticketCheckedStatusLayout);
    if (ticketCheckedStatusLayout == null) {
      // getResourceName gives the id's full resource name instead of its number, which makes the
      // missing view easy to find in the layout.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ticketCheckedStatusLayout));
    }
    TextView ticketCheckedStatusTextView = ViewBindings.findChildViewById(rootView, R.id.ticketCheckedStatusTextView);
    if (ticketCheckedStatusTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ticketCheckedStatusTextView));
    }
    LinearLayout ticketCheckedButtons = ViewBindings.findChildViewById(rootView, R.id.ticketCheckedButtons);
    if (ticketCheckedButtons == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ticketCheckedButtons));
    }
    Button abortTicketCheckButton = ViewBindings.findChildViewById(rootView, R.id.abortTicketCheckButton);
    if (abortTicketCheckButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.abortTicketCheckButton));
    }
    ImageView loadingIcon = ViewBindings.findChildViewById(rootView, R.id.loadingIcon);
    if (loadingIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingIcon));
    }
    LinearLayout cancelledStatusLayout = ViewBindings.findChildViewById(rootView, R.id.cancelledStatusLayout);
    if (cancelledStatusLayout == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelledStatusLayout));
    }
    TextView cancelReasonTextView = ViewBindings.findChildViewById(rootView, R.id.cancelReasonTextView);
    if (cancelReasonTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelReasonTextView));
    }
    ImageView pictureImageView = ViewBindings.findChildViewById(rootView, R.id.pictureImageView);
    if (pictureImageView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pictureImageView));
    }
    ImageView companyImageView = ViewBindings.findChildViewById(rootView, R.id.companyImageView);
    if (companyImageView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.companyImageView));
    }
    TextView nameTextView = ViewBindings.findChildViewById(rootView, R.id.nameTextView);
    if (nameTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nameTextView));
    }
    TextView seatCountTextView = ViewBindings.findChildViewById(rootView, R.id.seatCountTextView);
    if (seatCountTextView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.seatCountTextView));
    }
    LinearLayout passengerTicketCheckGroup = ViewBindings.findChildViewById(rootView, R.id.passengerTicketCheckGroup);
    if (passengerTicketCheckGroup == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passengerTicketCheckGroup));
    }
    Button callButton = ViewBindings.findChildViewById(rootView, R.id.callButton);
    if (callButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.callButton));
    }
    Button abortCopilotButton = ViewBindings.findChildViewById(rootView, R.id.abortCopilotButton);
    if (abortCopilotButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.abortCopilotButton));
    }
    ImageButton pauseButton = ViewBindings.findChildViewById(rootView, R.id.pauseButton);
    if (pauseButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pauseButton));
    }
    ImageButton chatButton = ViewBindings.findChildViewById(rootView, R.id.chatButton);
    if (chatButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.chatButton));
    }
    ImageButton carpoolInfoButton = ViewBindings.findChildViewById(rootView, R.id.carpoolInfoButton);
    if (carpoolInfoButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.carpoolInfoButton));
    }
    Button abortButton = ViewBindings.findChildViewById(rootView, R.id.abortButton);
    if (abortButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.abortButton));
    }
    // The constructor receives the 18 views in the same order as the fields are declared.
    return new CopilotBinding((LinearLayout) rootView, ticketCheckedStatusLayout, ticketCheckedStatusTextView, ticketCheckedButtons, abortTicketCheckButton, loadingIcon, cancelledStatusLayout, cancelReasonTextView, pictureImageView, companyImageView, nameTextView, seatCountTextView, passengerTicketCheckGroup, callButton, abortCopilotButton, pauseButton, chatButton, carpoolInfoButton, abortButton);
  }
}
