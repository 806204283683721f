/*
 * Binds the chat layout: it finds twenty-five child views under a RelativeLayout root and exposes
 * each one as a non-null public field for the screen code. inflate creates the layout from its
 * resource and delegates to bind, and bind can also wrap a root inflated elsewhere. Lookups run in
 * a fixed order, and the shared local id holds the id of the lookup in progress, so when one fails
 * the error names exactly that view. No instance exists unless every lookup succeeded.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.draderen.feature_messaging.ui.common.AvatarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ChatScreenBinding implements ViewBinding {
  /**
   * This root is returned by getRoot, which is how the ViewBinding interface exposes the whole
   * view tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout inputContainer;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextInputEditText messageInput;

  @NonNull
  public final ImageButton attachButton;

  /**
   * Typed as the feature's own AvatarView, so the view with this id must be that class. Any other
   * class in the layout fails with ClassCastException when bind assigns the found view.
   */
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar sendingBar;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * Private, so instances come only from bind after every view has been found, and the fields
   * never hold null.
   */
  private ChatScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton sendButton, @NonNull CardView cardView,
      @NonNull RelativeLayout inputContainer, @NonNull TextView nameText,
      @NonNull MaterialButton submitButton, @NonNull TextInputEditText messageInput,
      @NonNull ImageButton attachButton, @NonNull AvatarView avatar, @NonNull ImageView photoImage,
      @NonNull TextView statusText, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout listContainer, @NonNull ProgressBar loadingBar,
      @NonNull ProgressBar sendingBar, @NonNull RecyclerView messageList,
      @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView bodyText,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout footerLayout,
      @NonNull FrameLayout frameTop, @NonNull FrameLayout frameBottom,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.sendButton = sendButton;
    this.cardView = cardView;
    this.inputContainer = inputContainer;
    this.nameText = nameText;
    this.submitButton = submitButton;
    this.messageInput = messageInput;
    this.attachButton = attachButton;
    this.avatar = avatar;
    this.photoImage = photoImage;
    this.statusText = statusText;
    this.contentLayout = contentLayout;
    this.listContainer = listContainer;
    this.loadingBar = loadingBar;
    this.sendingBar = sendingBar;
    this.messageList = messageList;
    this.dateText = dateText;
    this.timeText = timeText;
    this.bodyText = bodyText;
    this.toolbar = toolbar;
    this.footerLayout = footerLayout;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Here parent is marked nullable, while ActionBarBinding and HeaderBinding require a non-null
   * parent.
   */
  @NonNull
  public static ChatScreenBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the inflater returns the layout root itself. When attachToParent
    // is true, that root is added to the parent afterwards, which gives bind the same view in both
    // cases.
    View root = inflater.inflate(LayoutIds.chatScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatScreenBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // In this labeled block, a failed lookup breaks out past the return, so the code after the
    // block runs only on failure. Example: if sendButton is missing, backButton was found, id was
    // last set to ViewIds.sendButton, and the exception names that resource.
    missingId: {
      id = ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.inputContainer;
      RelativeLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.messageInput;
      TextInputEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = ViewIds.attachButton;
      ImageButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = ViewIds.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The field is named contentLayout but the resource id is chatContentLayout. Match them to
      // the layout file by the id, not by the field name.
      id = ViewIds.chatContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.sendingBar;
      ProgressBar sendingBar = ViewBindings.findChildViewById(rootView, id);
      if (sendingBar == null) {
        break missingId;
      }

      id = ViewIds.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = ViewIds.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // ViewIds.toolbar is also used by the action bar, detail and header bindings. The search
      // covers only views under this root, so the same id in other layouts does not clash.
      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.chatFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.frameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = ViewIds.frameBottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = ViewIds.leftPanel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ViewIds.rightPanel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      // The argument order must match the constructor parameters exactly. Neighbouring parameters
      // share a type, such as loadingBar and sendingBar, or dateText, timeText and bodyText. A
      // swap would still compile but would bind views to the wrong fields.
      return new ChatScreenBinding((RelativeLayout) rootView, backButton, sendButton, cardView,
          inputContainer, nameText, submitButton, messageInput, attachButton, avatar, photoImage,
          statusText, contentLayout, listContainer, loadingBar, sendingBar, messageList, dateText,
          timeText, bodyText, toolbar, footerLayout, frameTop, frameBottom, leftPanel, rightPanel);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. An id
    // unknown to these resources raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown before any binding exists, so a layout missing one of the
    // twenty-five ids never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
