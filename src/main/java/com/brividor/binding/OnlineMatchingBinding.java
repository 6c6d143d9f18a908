/*
 * Binds the views of the online-matching fragment layout, including a nested binding for an
 * included ripple-person layout. inflate inflates without attaching, adds the root to the parent
 * if asked, and hands it to bind. bind checks seven required ids in order and throws on the first
 * one that is missing. Two of the checked views are not kept as fields.
 */
package com.brividor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

@SuppressWarnings("all")
public final class OnlineMatchingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupLayout;

  /**
   * Child binding built inside bind from the root view of the include.
   */
  @NonNull
  public final RipplePersonBinding includedBinding;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final ImageView matchGifIcon;

  @NonNull
  public final TextView matchNowText;

  /**
   * tvStrFindYour and viewStatusBar must be present for bind to succeed, but they are not stored.
   */
  private OnlineMatchingBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupLayout,
      @NonNull RipplePersonBinding includedBinding, @NonNull ImageView historyIcon,
      @NonNull ImageView matchGifIcon, @NonNull TextView matchNowText,
      @NonNull TextView tvStrFindYour, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.groupLayout = groupLayout;
    this.includedBinding = includedBinding;
    this.historyIcon = historyIcon;
    this.matchGifIcon = matchGifIcon;
    this.matchNowText = matchNowText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the LayoutParams come from the parent. A null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(LayoutRes.fragment_online_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineMatchingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    String missingId;
    // missingId is set before each lookup, so the throw after the block names the first id that
    // was absent.
    missingView: {
      missingId = "groupLayout";
      Group groupLayout = rootView.findViewById(ViewResourceIds.group_layout);
      if (groupLayout == null) {
        break missingView;
      }

      missingId = "include";
      // The include is found as a plain View and passed to RipplePersonBinding.bind, which checks
      // its own children. A failure there throws from that call, before ivHistory and the later
      // ids are looked up.
      View includedBinding = rootView.findViewById(ViewResourceIds.include);
      if (includedBinding == null) {
        break missingView;
      }
      RipplePersonBinding binding_includedBinding = RipplePersonBinding.bind(includedBinding);

      missingId = "ivHistory";
      ImageView historyIcon = rootView.findViewById(ViewResourceIds.iv_history);
      if (historyIcon == null) {
        break missingView;
      }

      missingId = "ivMatchGif";
      ImageView matchGifIcon = rootView.findViewById(ViewResourceIds.iv_match_gif);
      if (matchGifIcon == null) {
        break missingView;
      }

      missingId = "tvMatchNow";
      TextView matchNowText = rootView.findViewById(ViewResourceIds.tv_match_now);
      if (matchNowText == null) {
        break missingView;
      }

      missingId = "tvStrFindYour";
      TextView tvStrFindYour = rootView.findViewById(ViewResourceIds.tv_str_find_your);
      if (tvStrFindYour == null) {
        break missingView;
      }

      missingId = "viewStatusBar";
      View viewStatusBar = rootView.findViewById(ViewResourceIds.view_status_bar);
      if (viewStatusBar == null) {
        break missingView;
      }

      // Reached only when all seven lookups succeed. The root must be a ConstraintLayout for this
      // cast to pass.
      return new OnlineMatchingBinding((ConstraintLayout) rootView, groupLayout,
          binding_includedBinding, historyIcon, matchGifIcon, matchNowText, tvStrFindYour,
          viewStatusBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
