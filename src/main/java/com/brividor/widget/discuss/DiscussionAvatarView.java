package com.brividor.widget.discuss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brividor.AvatarStyleable;
import com.brividor.LayoutRes;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.UiUtils;

import java.util.ArrayList;

/**
 * Row of round avatars overlapping horizontally. Each avatar after the first starts overlap ×
 * width to the right of the previous one. With the defaults (13dp radius, so 26dp children,
 * overlap 0.5), three avatars take 26 + 13 + 13 = 52dp. lastOnTop only picks which end is drawn on
 * top. New avatars always appear at the right and push out the leftmost.
 */
public class DiscussionAvatarView extends ViewGroup {

    private Context context;
    private LayoutInflater inflater;
    private float overlap;
    private int radius;
    private int maxCount;
    private boolean lastOnTop;
    private boolean showAnimation;


    private ValueAnimator animator;
    private AvatarAnimationListener animationListener;

    /**
     * 动画目前的偏移量
     */
    private int animOffset = 0;

    private boolean showFrame;
    private int frameColor;

    public DiscussionAvatarView(Context context) {
        this(context, null);
    }

    public DiscussionAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscussionAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        TypedArray a = context.obtainStyledAttributes(attrs,
                AvatarStyleable.DiscussionAvatarView);

        if (a != null) {
            // Defaults: radius 13dp, overlap 0.5, at most 6 avatars.
            int myRadius = a.getInteger(
                    AvatarStyleable.DiscussionAvatarView_myRadius, 13);
            overlap = a.getFloat(AvatarStyleable.DiscussionAvatarView_spaces,
                    0.5f);
            maxCount = a.getInteger(
                    AvatarStyleable.DiscussionAvatarView_maxCount, 6);
            lastOnTop = a.getBoolean(
                    AvatarStyleable.DiscussionAvatarView_isLastComplete, true);
            showAnimation = a.getBoolean(
                    AvatarStyleable.DiscussionAvatarView_isShowAnimation, true);
            showFrame = a.getBoolean(
                    AvatarStyleable.DiscussionAvatarView_isShowFrame, true);
            frameColor = a.getColor(
                    AvatarStyleable.DiscussionAvatarView_frameColor, Color.RED);
            // Converted to px once here. onMeasure sizes every child to 2 × radius.
            radius = UiUtils.getInstance().dpToPx(context, myRadius);
            a.recycle();
        }
    }

    public void setAvatarUrls(ArrayList<String> urls) {
        if (urls == null)
            return;

        if (null != animator) {
            animator.cancel();
        }

        removeAllViews();

        final int count = urls.size();
        // maxCount becomes the list size, replacing the attribute or setMaxCount value. An empty
        // list sets it to 0, after which addAvatar does nothing.
        maxCount = count;
        for (int i = 0; i < count; i++) {
            ImageView avatar = (ImageView) inflater.inflate(
                    LayoutRes.item_avatar_layout, this, false);

            // In both branches urls.get(k) ends up k slots from the left. Reversing the child
            // order only swaps which neighbour is drawn over which.
            if (lastOnTop) {
                GlideImageLoader.getInstance()
                        .loadAvatar(context, urls.get(i), avatar, showFrame, frameColor);
            } else {
                GlideImageLoader.getInstance()
                        .loadAvatar(context, urls.get(count - i - 1), avatar, showFrame, frameColor);
            }
            addView(avatar);
        }
    }

    /**
     * 添加一个头像
     *
     */
    public void addAvatar(String url) {
        addAvatarWithListener(url, null);
    }

    /**
     * 添加一个头像，配合添加动画一起使用
     *
     */
    public void addAvatarWithListener(String url, AvatarAnimationListener listener) {
        if (maxCount <= 0) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 如果在动画中，结束动画
        if (null != animator) {
            // Cancelling runs the old animation's onAnimationEnd. That restores alpha and removes
            // its outgoing avatar before the count below is read.
            animator.cancel();
        }

        // Stored after the cancel above, so the cancelled animation's end callback reaches the
        // listener it was started with.
        this.animationListener = listener;

        // Read before adding. Reaching maxCount means the new avatar pushes one out.
        final int currentChildCount = getChildCount();

        final ImageView avatar = (ImageView) inflater.inflate(LayoutRes.item_avatar_layout, this, false);
        GlideImageLoader.getInstance().loadAvatar(context, url, avatar, showFrame, frameColor);

        if (lastOnTop) {
            addView(avatar);
        } else {
            addView(avatar, 0);
        }

        if (currentChildCount >= maxCount) {
            if (showAnimation) {
                // 移除一个，用于动画效果
                final int newChildCount = getChildCount();
                // The outgoing avatar is always the leftmost one: index 0 when appending, the last
                // index when inserting at 0.
                final View animationView = lastOnTop ? getChildAt(0) : getChildAt(newChildCount - 1);
                // Scrolls the row left by one step, using the width from the last measure pass.
                // For example, 52px at overlap 0.5 scrolls 26px, which makes the second avatar the
                // leftmost.
                animator = ValueAnimator.ofInt(0, (int) (animationView.getMeasuredWidth() * overlap));

                animator.setDuration(1000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        animOffset = (int) valueAnimator.getAnimatedValue();
                        long duration = valueAnimator.getDuration();
                        // Linear fade from elapsed time over the 1000 ms duration. The newcomer
                        // fades in while the outgoing avatar fades out.
                        float alpha = (float) valueAnimator.getCurrentPlayTime() / duration;
                        avatar.setAlpha(alpha);
                        animationView.setAlpha(1-alpha);
                        // Layout has to run on every frame for onLayout to apply the new
                        // animOffset.
                        requestLayout();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Reset before removal so the remaining row starts at 0 again.
                        animOffset = 0;
                        int count = getChildCount();
                        for (int i = 0; i < count; i++) {
                            getChildAt(i).setAlpha(1);
                        }

                        if (lastOnTop) {
                            removeViewAt(0);
                        } else {
                            // count includes the outgoing avatar, so count - 1 is its index.
                            removeViewAt(count - 1);
                        }

                        if (null != animationListener) {
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        if (null != animationListener) {
                            animationListener.onAnimationStart();
                        }
                    }
                });
                animator.start();
            } else {    //没有动画
                 // Without animation the outgoing avatar is removed at once, with no sliding.
                 animOffset = 0;

                // 移除一个，不用于动画效果
                if (lastOnTop) {
                    removeViewAt(0);
                } else {
                    removeViewAt(getChildCount() - 1);
                }
            }
        }
    }


    /**
     * Only trims from the same end addAvatar removes. The loop bound is fixed before removing, so
     * exactly currentChildCount - max views go.
     */
    public void setMaxCount(int max) {
        this.maxCount = max;
        int currentChildCount = getChildCount();
        if (currentChildCount > maxCount) {
            for (int i = 0; i < currentChildCount - maxCount; i++) {
                if (lastOnTop) {
                    removeViewAt(0);
                } else {
                    removeViewAt(getChildCount() - 1);
                }
            }
        }
    }

    /**
     * @param changed
     *            a boolean, {@code true} if the layout of this view has
     *            changed, {@code false} otherwise.
     * @param l
     *            the left position, relative to parent
     * @param t
     *            the top position, relative to parent
     * @param r
     *            the right position, relative to parent
     * @param b
     *            the bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        // Both edges start at -animOffset, so during the add animation the leftmost avatar slides
        // off the left edge.
        int cl = -animOffset;
        int cr = -animOffset;
        for (int i = 0; i < childCount; i++) {
            View child;
            if (lastOnTop) {
                child = getChildAt(i);
            } else {
                child = getChildAt(childCount - i - 1);
            }

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Only the first child uses its full width for the right edge. Each float step is
            // truncated when added: a 27px width at 0.5 advances 13px, not 13.5.
            if (i == 0) {
                cr += width;
            } else {
                cr += width * overlap;
            }

            child.layout(cl, 0, cr, height);
            cl += width * overlap;
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by
     * {@link #measure(int, int)} and should be overriden by subclasses to
     * provide accurate and efficient measurement of their contents.
     *
     * <p>
     * <strong>CONTRACT:</strong> When overriding this method, you must call
     * {@link #setMeasuredDimension(int, int)} to store the measured width and
     * height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * </p>
     *
     * <p>
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.
     * </p>
     *
     * <p>
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width ({@link #getSuggestedMinimumHeight()} and
     * {@link #getSuggestedMinimumWidth()}).
     * </p>
     *
     * @param widthMeasureSpec
     *            horizontal space requirements as imposed by the parent. The
     *            requirements are encoded with
     *            {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec
     *            vertical space requirements as imposed by the parent. The
     *            requirements are encoded with
     *            {@link android.view.View.MeasureSpec}.
     *
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see android.view.View.MeasureSpec#getMode(int)
     * @see android.view.View.MeasureSpec#getSize(int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;

        int h = MeasureSpec.getSize(heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();

        int width = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Forces every child to a 2 × radius square, whatever the item layout declares.
            lp.width = lp.height = radius * 2;
            child.setLayoutParams(lp);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Only the first maxCount children add width. The extra avatar present during the add
            // animation leaves the row width unchanged.
            if (i < maxCount) {
                if (i == 0) {
                    width += childW;
                } else {
                    width += childW * overlap;
                }
            }

            maxHeight = Math.max(maxHeight, childH);
        }

        // Only EXACTLY takes the parent's size. Any other mode uses the content width and maximum
        // child height.
        width = specModeW == MeasureSpec.EXACTLY ? specWidth : width;
        h = specModeH == MeasureSpec.EXACTLY ? h : maxHeight;
        setMeasuredDimension(width, h);
    }
}
