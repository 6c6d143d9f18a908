/*
 * Binds the views of the match-success screen layout, in the shape of a generated view binding.
 * The inflate overloads inflate the layout, attach it to the parent if asked, and then pass the
 * root to bind. bind looks up twenty required ids in a fixed order and throws as soon as one is
 * missing. Only the root and ten of the views are kept as public fields; the rest are checked for
 * presence and then dropped.
 */
package com.brividor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.kaisengao.likeview.like.KsgLikeView;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.ui.matching.HeartImageView;
import com.brividor.widget.RippleBackground;

@SuppressWarnings("all")
public final class MatchSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to ConstraintLayout, so a layout with a
   * different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeartImageView leftHeart;

  @NonNull
  public final HeartImageView rightHeart;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final KsgLikeView likeView;

  @NonNull
  public final LinearLayout sayHelloLayout;

  @NonNull
  public final RippleBackground ripple;

  @NonNull
  public final RelativeLayout videoChatLayout;

  @NonNull
  public final TextView continueMatchingText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameTwoText;

  /**
   * Receives every view that bind checked but stores only the root and ten views. The two
   * guidelines, the four side heart images, the match image and the calling, liked and you-and
   * texts are verified and then discarded.
   */
  private MatchSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuideline, @NonNull Guideline verticalGuideline,
      @NonNull ImageView heartLeftBig, @NonNull ImageView heartLeftMid,
      @NonNull ImageView heartRightBig, @NonNull ImageView heartRightMid,
      @NonNull ImageView itIsMatch, @NonNull HeartImageView leftHeart,
      @NonNull HeartImageView rightHeart, @NonNull ImageView videoIcon,
      @NonNull KsgLikeView likeView, @NonNull LinearLayout sayHelloLayout,
      @NonNull RippleBackground ripple, @NonNull RelativeLayout videoChatLayout,
      @NonNull TextView continueMatchingText, @NonNull TextView isCallingText,
      @NonNull TextView nameText, @NonNull TextView nameTwoText, @NonNull TextView strLiked,
      @NonNull TextView strYouAnd) {
    this.rootView = rootView;
    this.leftHeart = leftHeart;
    this.rightHeart = rightHeart;
    this.videoIcon = videoIcon;
    this.likeView = likeView;
    this.sayHelloLayout = sayHelloLayout;
    this.ripple = ripple;
    this.videoChatLayout = videoChatLayout;
    this.continueMatchingText = continueMatchingText;
    this.nameText = nameText;
    this.nameTwoText = nameTwoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // is never added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false so the LayoutParams come from the parent,
    // then adds the view by hand. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_match_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    String missingId;
    // Each lookup first writes its id name into missingId and breaks out of this labelled block on
    // null, which skips the constructor call. For example, if iv_video is absent, the message ends
    // in ivVideo and ksg_like_view and the later ids are never checked.
    missingView: {
      missingId = "guidelineHorizontal";
      // findViewById searches the root and its descendants. The result is cast to the declared
      // type, so a view of a different class under this id throws ClassCastException before the
      // null check runs.
      Guideline horizontalGuideline = rootView.findViewById(ViewResourceIds.guideline_horizontal);
      if (horizontalGuideline == null) {
        break missingView;
      }

      missingId = "guidelineVertical";
      Guideline verticalGuideline = rootView.findViewById(ViewResourceIds.guideline_vertical);
      if (verticalGuideline == null) {
        break missingView;
      }

      missingId = "ivHeartLeftBig";
      ImageView heartLeftBig = rootView.findViewById(ViewResourceIds.iv_heart_left_big);
      if (heartLeftBig == null) {
        break missingView;
      }

      missingId = "ivHeartLeftMid";
      ImageView heartLeftMid = rootView.findViewById(ViewResourceIds.iv_heart_left_mid);
      if (heartLeftMid == null) {
        break missingView;
      }

      missingId = "ivHeartRightBig";
      ImageView heartRightBig = rootView.findViewById(ViewResourceIds.iv_heart_right_big);
      if (heartRightBig == null) {
        break missingView;
      }

      missingId = "ivHeartRightMid";
      ImageView heartRightMid = rootView.findViewById(ViewResourceIds.iv_heart_right_mid);
      if (heartRightMid == null) {
        break missingView;
      }

      missingId = "ivItIsMatch";
      ImageView itIsMatch = rootView.findViewById(ViewResourceIds.iv_it_is_match);
      if (itIsMatch == null) {
        break missingView;
      }

      missingId = "ivLeftHeart";
      // Both hearts must be HeartImageView instances in the layout, not plain ImageViews, or the
      // assignment cast fails.
      HeartImageView leftHeart = rootView.findViewById(ViewResourceIds.iv_left_heart);
      if (leftHeart == null) {
        break missingView;
      }

      missingId = "ivRightHeart";
      HeartImageView rightHeart = rootView.findViewById(ViewResourceIds.iv_right_heart);
      if (rightHeart == null) {
        break missingView;
      }

      missingId = "ivVideo";
      ImageView videoIcon = rootView.findViewById(ViewResourceIds.iv_video);
      if (videoIcon == null) {
        break missingView;
      }

      missingId = "ksgLikeView";
      KsgLikeView likeView = rootView.findViewById(ViewResourceIds.ksg_like_view);
      if (likeView == null) {
        break missingView;
      }

      missingId = "llSayHello";
      LinearLayout sayHelloLayout = rootView.findViewById(ViewResourceIds.ll_say_hello);
      if (sayHelloLayout == null) {
        break missingView;
      }

      missingId = "rbPersonRip";
      RippleBackground ripple = rootView.findViewById(ViewResourceIds.rb_person_rip);
      if (ripple == null) {
        break missingView;
      }

      missingId = "rvVideoChat";
      RelativeLayout videoChatLayout = rootView.findViewById(ViewResourceIds.rv_video_chat);
      if (videoChatLayout == null) {
        break missingView;
      }

      missingId = "tvContinueMatching";
      TextView continueMatchingText = rootView.findViewById(ViewResourceIds.tv_continue_matching);
      if (continueMatchingText == null) {
        break missingView;
      }

      missingId = "tvIsCalling";
      TextView isCallingText = rootView.findViewById(ViewResourceIds.tv_is_calling);
      if (isCallingText == null) {
        break missingView;
      }

      missingId = "tvName";
      TextView nameText = rootView.findViewById(ViewResourceIds.tv_name);
      if (nameText == null) {
        break missingView;
      }

      missingId = "tvNameTwo";
      TextView nameTwoText = rootView.findViewById(ViewResourceIds.tv_name_two);
      if (nameTwoText == null) {
        break missingView;
      }

      missingId = "tvStrLiked";
      TextView strLiked = rootView.findViewById(ViewResourceIds.tv_str_liked);
      if (strLiked == null) {
        break missingView;
      }

      missingId = "tvStrYouAnd";
      TextView strYouAnd = rootView.findViewById(ViewResourceIds.tv_str_you_and);
      if (strYouAnd == null) {
        break missingView;
      }

      // Reached only when all twenty lookups returned a view.
      return new MatchSuccessBinding((ConstraintLayout) rootView, horizontalGuideline,
          verticalGuideline, heartLeftBig, heartLeftMid, heartRightBig, heartRightMid, itIsMatch,
          leftHeart, rightHeart, videoIcon, likeView, sayHelloLayout, ripple, videoChatLayout,
          continueMatchingText, isCallingText, nameText, nameTwoText, strLiked, strYouAnd);
    }
    // Reached only through a break, when missingId holds the name of the id whose lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
