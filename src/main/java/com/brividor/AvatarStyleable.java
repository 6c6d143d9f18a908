/*
 * Exposes the styleable arrays and attribute indexes of six custom views under one class, each
 * field read from the same-named R.styleable field when the class is first initialized. The array
 * fields are what Context.obtainStyledAttributes takes, and the int fields are positions inside
 * the matching array, which TypedArray getters take.
 */
package com.brividor;

/** Styleable arrays and attribute indexes of the custom views. */
public final class AvatarStyleable {
  /**
   * The field holds the same array object as R.styleable rather than a copy, so writing to one of
   * its elements changes R's array too.
   */
  public static final int[] CircularProgressView = R.styleable.CircularProgressView;
  /**
   * This is an index into the CircularProgressView array, not a resource ID. For example,
   * typedArray.getColor(CircularProgressView_backColor, fallback) reads backColor. An index taken
   * from another view's array would read the wrong slot.
   */
  public static final int CircularProgressView_backColor = R.styleable.CircularProgressView_backColor;
  public static final int CircularProgressView_backWidth = R.styleable.CircularProgressView_backWidth;
  public static final int CircularProgressView_progColor = R.styleable.CircularProgressView_progColor;
  public static final int CircularProgressView_progFirstColor = R.styleable.CircularProgressView_progFirstColor;
  public static final int CircularProgressView_progStartColor = R.styleable.CircularProgressView_progStartColor;
  public static final int CircularProgressView_progWidth = R.styleable.CircularProgressView_progWidth;
  public static final int CircularProgressView_progress = R.styleable.CircularProgressView_progress;
  public static final int[] DiscussionAvatarView = R.styleable.DiscussionAvatarView;
  public static final int DiscussionAvatarView_frameColor = R.styleable.DiscussionAvatarView_frameColor;
  public static final int DiscussionAvatarView_isLastComplete = R.styleable.DiscussionAvatarView_isLastComplete;
  public static final int DiscussionAvatarView_isShowAnimation = R.styleable.DiscussionAvatarView_isShowAnimation;
  public static final int DiscussionAvatarView_isShowFrame = R.styleable.DiscussionAvatarView_isShowFrame;
  public static final int DiscussionAvatarView_maxCount = R.styleable.DiscussionAvatarView_maxCount;
  public static final int DiscussionAvatarView_myRadius = R.styleable.DiscussionAvatarView_myRadius;
  public static final int DiscussionAvatarView_spaces = R.styleable.DiscussionAvatarView_spaces;
  public static final int[] IndicatorLinearLayout = R.styleable.IndicatorLinearLayout;
  public static final int IndicatorLinearLayout_indicatorColor = R.styleable.IndicatorLinearLayout_indicatorColor;
  public static final int[] LeanTextView = R.styleable.LeanTextView;
  public static final int LeanTextView_degree = R.styleable.LeanTextView_degree;
  /**
   * The four corner attributes keep the spelling Radiu, and each field name here must match R
   * exactly or the class does not compile.
   */
  public static final int[] RadiusCardView = R.styleable.RadiusCardView;
  public static final int RadiusCardView_rcv_bottomLeftRadiu = R.styleable.RadiusCardView_rcv_bottomLeftRadiu;
  public static final int RadiusCardView_rcv_bottomRightRadiu = R.styleable.RadiusCardView_rcv_bottomRightRadiu;
  public static final int RadiusCardView_rcv_topLeftRadiu = R.styleable.RadiusCardView_rcv_topLeftRadiu;
  public static final int RadiusCardView_rcv_topRightRadiu = R.styleable.RadiusCardView_rcv_topRightRadiu;
  public static final int[] RatioFrameLayout = R.styleable.RatioFrameLayout;
  public static final int RatioFrameLayout_sizeRatio = R.styleable.RatioFrameLayout_sizeRatio;
}
