/*
 * Gives typed access to a ConstraintLayout that holds fifteen head ImageViews and a
 * RippleBackground. Each child is looked up by resource id once, in bind. bind looks the views up
 * in a fixed order and stops at the first one that is missing, throwing a NullPointerException
 * that names it. The nine Guideline views are checked for presence but are not kept. The root view
 * is cast to ConstraintLayout, so bind expects a root of that type.
 */
package com.brividor.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brividor.ViewResourceIds;
import com.brividor.widget.RippleBackground;

public final class RipplePersonBinding implements ViewBinding {
  /**
   * The same view that was passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Each head image field is non-null, because bind checks every lookup before it calls the
   * constructor.
   */
  @NonNull
  public final ImageView ivHeadEight;

  @NonNull
  public final ImageView ivHeadEleven;

  @NonNull
  public final ImageView ivHeadFifteen;

  @NonNull
  public final ImageView ivHeadFive;

  @NonNull
  public final ImageView ivHeadFour;

  @NonNull
  public final ImageView ivHeadFourteen;

  @NonNull
  public final ImageView ivHeadNine;

  @NonNull
  public final ImageView ivHeadOne;

  @NonNull
  public final ImageView ivHeadSeven;

  @NonNull
  public final ImageView ivHeadSix;

  @NonNull
  public final ImageView ivHeadTen;

  @NonNull
  public final ImageView ivHeadThirteen;

  @NonNull
  public final ImageView ivHeadThree;

  @NonNull
  public final ImageView ivHeadTwelve;

  @NonNull
  public final ImageView ivHeadTwo;

  /**
   * Found through the rb_person_ripplr id; if it is missing, the error uses the name
   * rbPersonRipplr rather than this field's name.
   */
  @NonNull
  public final RippleBackground ripplePerson;

  /**
   * Private, so only bind creates bindings. It receives the nine Guidelines only to keep the
   * argument list complete and stores none of them.
   */
  private RipplePersonBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Guideline guidelineHorizontalEight, @NonNull Guideline guidelineHorizontalNine,
      @NonNull Guideline guidelineHorizontalOne, @NonNull Guideline guidelineHorizontalSix,
      @NonNull Guideline guidelineHorizontalThree,
      @NonNull Guideline guidelineVerticalEight, @NonNull Guideline guidelineVerticalFour,
      @NonNull Guideline guidelineVerticalSix, @NonNull Guideline guidelineVerticalTwo,
      @NonNull ImageView ivHeadEight, @NonNull ImageView ivHeadEleven,
      @NonNull ImageView ivHeadFifteen, @NonNull ImageView ivHeadFive,
      @NonNull ImageView ivHeadFour, @NonNull ImageView ivHeadFourteen,
      @NonNull ImageView ivHeadNine, @NonNull ImageView ivHeadOne,
      @NonNull ImageView ivHeadSeven, @NonNull ImageView ivHeadSix, @NonNull ImageView ivHeadTen,
      @NonNull ImageView ivHeadThirteen, @NonNull ImageView ivHeadThree,
      @NonNull ImageView ivHeadTwelve, @NonNull ImageView ivHeadTwo,
      @NonNull RippleBackground ripplePerson) {
    this.rootLayout = rootLayout;
    this.ivHeadEight = ivHeadEight;
    this.ivHeadEleven = ivHeadEleven;
    this.ivHeadFifteen = ivHeadFifteen;
    this.ivHeadFive = ivHeadFive;
    this.ivHeadFour = ivHeadFour;
    this.ivHeadFourteen = ivHeadFourteen;
    this.ivHeadNine = ivHeadNine;
    this.ivHeadOne = ivHeadOne;
    this.ivHeadSeven = ivHeadSeven;
    this.ivHeadSix = ivHeadSix;
    this.ivHeadTen = ivHeadTen;
    this.ivHeadThirteen = ivHeadThirteen;
    this.ivHeadThree = ivHeadThree;
    this.ivHeadTwelve = ivHeadTwelve;
    this.ivHeadTwo = ivHeadTwo;
    this.ripplePerson = ripplePerson;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * For example, if the iv_head_one view is absent, all nine guidelines and the image views that
   * come before it in this order have already been found. The method then throws with the message
   * "Missing required view with ID: ivHeadOne".
   */
  @NonNull
  public static RipplePersonBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is reassigned at each step but is not used in the
    // error message.
    int id;
    // Binding name of the first view that could not be found
    String missingName;
    // Any break out of this labeled block skips the return and lands on the throw below, so one
    // exit handles every missing view.
    missingId: {
      id = ViewResourceIds.guideline_horizontal_eight;
      // findViewById searches rootView and its descendants, so the views may be nested at any
      // depth below the root.
      Guideline guidelineHorizontalEight = rootView.findViewById(id);
      if (guidelineHorizontalEight == null) {
        missingName = "guidelineHorizontalEight";
        break missingId;
      }

      id = ViewResourceIds.guideline_horizontal_nine;
      Guideline guidelineHorizontalNine = rootView.findViewById(id);
      if (guidelineHorizontalNine == null) {
        missingName = "guidelineHorizontalNine";
        break missingId;
      }

      id = ViewResourceIds.guideline_horizontal_one;
      Guideline guidelineHorizontalOne = rootView.findViewById(id);
      if (guidelineHorizontalOne == null) {
        missingName = "guidelineHorizontalOne";
        break missingId;
      }

      id = ViewResourceIds.guideline_horizontal_six;
      Guideline guidelineHorizontalSix = rootView.findViewById(id);
      if (guidelineHorizontalSix == null) {
        missingName = "guidelineHorizontalSix";
        break missingId;
      }

      id = ViewResourceIds.guideline_horizontal_three;
      Guideline guidelineHorizontalThree = rootView.findViewById(id);
      if (guidelineHorizontalThree == null) {
        missingName = "guidelineHorizontalThree";
        break missingId;
      }

      id = ViewResourceIds.guideline_vertical_eight;
      Guideline guidelineVerticalEight = rootView.findViewById(id);
      if (guidelineVerticalEight == null) {
        missingName = "guidelineVerticalEight";
        break missingId;
      }

      id = ViewResourceIds.guideline_vertical_four;
      Guideline guidelineVerticalFour = rootView.findViewById(id);
      if (guidelineVerticalFour == null) {
        missingName = "guidelineVerticalFour";
        break missingId;
      }

      id = ViewResourceIds.guideline_vertical_six;
      Guideline guidelineVerticalSix = rootView.findViewById(id);
      if (guidelineVerticalSix == null) {
        missingName = "guidelineVerticalSix";
        break missingId;
      }

      id = ViewResourceIds.guideline_vertical_two;
      Guideline guidelineVerticalTwo = rootView.findViewById(id);
      if (guidelineVerticalTwo == null) {
        missingName = "guidelineVerticalTwo";
        break missingId;
      }

      // The image views are looked up in alphabetical order of their names (eight, eleven,
      // fifteen, ...), not in numeric order, and this order decides which missing view gets
      // reported.
      id = ViewResourceIds.iv_head_eight;
      ImageView ivHeadEight = rootView.findViewById(id);
      if (ivHeadEight == null) {
        missingName = "ivHeadEight";
        break missingId;
      }

      id = ViewResourceIds.iv_head_eleven;
      ImageView ivHeadEleven = rootView.findViewById(id);
      if (ivHeadEleven == null) {
        missingName = "ivHeadEleven";
        break missingId;
      }

      id = ViewResourceIds.iv_head_fifteen;
      ImageView ivHeadFifteen = rootView.findViewById(id);
      if (ivHeadFifteen == null) {
        missingName = "ivHeadFifteen";
        break missingId;
      }

      id = ViewResourceIds.iv_head_five;
      ImageView ivHeadFive = rootView.findViewById(id);
      if (ivHeadFive == null) {
        missingName = "ivHeadFive";
        break missingId;
      }

      id = ViewResourceIds.iv_head_four;
      ImageView ivHeadFour = rootView.findViewById(id);
      if (ivHeadFour == null) {
        missingName = "ivHeadFour";
        break missingId;
      }

      id = ViewResourceIds.iv_head_fourteen;
      ImageView ivHeadFourteen = rootView.findViewById(id);
      if (ivHeadFourteen == null) {
        missingName = "ivHeadFourteen";
        break missingId;
      }

      id = ViewResourceIds.iv_head_nine;
      ImageView ivHeadNine = rootView.findViewById(id);
      if (ivHeadNine == null) {
        missingName = "ivHeadNine";
        break missingId;
      }

      id = ViewResourceIds.iv_head_one;
      ImageView ivHeadOne = rootView.findViewById(id);
      if (ivHeadOne == null) {
        missingName = "ivHeadOne";
        break missingId;
      }

      id = ViewResourceIds.iv_head_seven;
      ImageView ivHeadSeven = rootView.findViewById(id);
      if (ivHeadSeven == null) {
        missingName = "ivHeadSeven";
        break missingId;
      }

      id = ViewResourceIds.iv_head_six;
      ImageView ivHeadSix = rootView.findViewById(id);
      if (ivHeadSix == null) {
        missingName = "ivHeadSix";
        break missingId;
      }

      id = ViewResourceIds.iv_head_ten;
      ImageView ivHeadTen = rootView.findViewById(id);
      if (ivHeadTen == null) {
        missingName = "ivHeadTen";
        break missingId;
      }

      id = ViewResourceIds.iv_head_thirteen;
      ImageView ivHeadThirteen = rootView.findViewById(id);
      if (ivHeadThirteen == null) {
        missingName = "ivHeadThirteen";
        break missingId;
      }

      id = ViewResourceIds.iv_head_three;
      ImageView ivHeadThree = rootView.findViewById(id);
      if (ivHeadThree == null) {
        missingName = "ivHeadThree";
        break missingId;
      }

      id = ViewResourceIds.iv_head_twelve;
      ImageView ivHeadTwelve = rootView.findViewById(id);
      if (ivHeadTwelve == null) {
        missingName = "ivHeadTwelve";
        break missingId;
      }

      id = ViewResourceIds.iv_head_two;
      ImageView ivHeadTwo = rootView.findViewById(id);
      if (ivHeadTwo == null) {
        missingName = "ivHeadTwo";
        break missingId;
      }

      id = ViewResourceIds.rb_person_ripplr;
      RippleBackground ripplePerson = rootView.findViewById(id);
      if (ripplePerson == null) {
        missingName = "rbPersonRipplr";
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException even when all
      // the children were found.
      return new RipplePersonBinding((ConstraintLayout) rootView, guidelineHorizontalEight,
          guidelineHorizontalNine, guidelineHorizontalOne, guidelineHorizontalSix,
          guidelineHorizontalThree, guidelineVerticalEight, guidelineVerticalFour,
          guidelineVerticalSix, guidelineVerticalTwo, ivHeadEight, ivHeadEleven,
          ivHeadFifteen, ivHeadFive, ivHeadFour, ivHeadFourteen, ivHeadNine, ivHeadOne,
          ivHeadSeven, ivHeadSix, ivHeadTen, ivHeadThirteen, ivHeadThree, ivHeadTwelve,
          ivHeadTwo, ripplePerson);
    }
    // Reached only through a break, and every break first assigns missingName, so the compiler
    // sees it as definitely assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
