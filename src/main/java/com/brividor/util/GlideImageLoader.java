/*
 * Wraps Glide image loading behind one lazily created instance, with one method per mix of
 * placeholder, crop, blur, colour tint, rounded corners, circle crop and fade. Most methods ignore
 * the passed context and build the request on the application context, so those loads follow the
 * application's lifecycle rather than a screen's, and most switch off the disk cache with
 * DiskCacheStrategy.NONE. loadAvatar chooses a bordered or a blurred circular avatar and skips
 * destroyed activities, and several short methods near the end forward to the loaders under other
 * names.
 */
package com.brividor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.TrinkApplication;
import com.brividor.widget.discuss.CircleBorderTransformation;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader {
    private Context context;
    /**
     * Set by getInstance the first time it finds this field null.
     */
    private static GlideImageLoader instance;
    private GlideImageLoader(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            // Built with the application object as its context, so the stored context outlives any
            // activity.
            instance = new GlideImageLoader(TrinkApplication.getInstance());
        }
        return instance;
    }
    public void loadBlurred(Context context, ImageView img, String url){
        // Uses the caller's context, so Glide ties this request to that screen's lifecycle; blurs
        // with radius 18 and sampling 3, and keeps Glide's default disk caching since no strategy
        // is set.
        Glide.with(context)
                .load(url)
                .placeholder(DrawableIds.yuanfen_default)
                .error(DrawableIds.yuanfen_default)
                .transform(new BlurTransformation(18, 3))
                .into(img);
    }

    public void loadBlurredRounded(Context context, ImageView img, String url, int cornerRadiusDp) {
        // Transformations run in the listed order: centre crop, blur, colour tint, then rounded
        // corners, so the rounding is cut from the already blurred and tinted image;
        // cornerRadiusDp goes straight through as the radius with zero margin.
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.yuanfen_img_default)
                .error(DrawableIds.yuanfen_img_default)
                .transform(new CenterCrop(), new BlurTransformation(),
                        new ColorFilterTransformation(-423049016), new RoundedCornersTransformation(cornerRadiusDp, 0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    /**
     * Like loadRounded, but with a placeholder and error image and with CornerType.ALL named
     * explicitly.
     */
    public void loadRoundedWithPlaceholder(Context context, ImageView img, String url, int cornerRadiusDp) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.yuanfen_img_default)
                .error(DrawableIds.yuanfen_img_default)
                .transform(new CenterCrop(),
                        new RoundedCornersTransformation(cornerRadiusDp, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    /**
     * No placeholder, error image or transformation; it only turns off animation and disk caching.
     */
    public void loadWithoutCache(Context context, ImageView img, String url) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadCircle(Context context, ImageView img, String url) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.default_head_round)
                .error(DrawableIds.default_head_round)
                .transform(new CropCircleTransformation()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadBlurredCircle(Context context, ImageView img, String url) {
        // Default blur, then tint, then circle crop, so the circle is cut from the already tinted
        // image.
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.default_head_round)
                .error(DrawableIds.default_head_round)
                .transform(new BlurTransformation(),
                        new ColorFilterTransformation(-858138151), new CropCircleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadCircleCrossFade(Context context, ImageView img, String url) {
        // Identical to loadCircle except that the image fades in over the placeholder instead of
        // replacing it at once.
        Glide.with(TrinkApplication.getInstance()).load(url).transition(new DrawableTransitionOptions().crossFade()).placeholder(DrawableIds.default_head_round)
                .error(DrawableIds.default_head_round)
                .transform(new CropCircleTransformation()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadBlurredCenterCrop(Context context, ImageView img, String url) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.yuanfen_default)
                .error(DrawableIds.yuanfen_default)
                .transform(new CenterCrop(), new BlurTransformation(),
                        new ColorFilterTransformation(-861296215)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadCenterCropWithPlaceholder(Context context, ImageView img, String url) {
        Glide.with(TrinkApplication.getInstance()).load(url)
                .placeholder(DrawableIds.yuanfen_default)
                .error(DrawableIds.yuanfen_default)
                .transform(new CenterCrop()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadBlurredCircleResource(Context context, ImageView img, Integer url) {
        // Takes a resource id instead of a URL, blurs with radius 5 and sets no placeholder or
        // error image.
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate()
                .transform(new BlurTransformation(5),
                        new ColorFilterTransformation(-858138151), new CropCircleTransformation()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadRounded(Context context, ImageView img, String url, int cornerRadiusDp) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate()
                .transform(new CenterCrop(), new RoundedCornersTransformation(cornerRadiusDp, 0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    /**
     * Reached only from loadAvatar's non-rounded branches, and it builds on the application
     * context even though a context is passed in.
     */
    private static void loadBlurredAvatar(Context context, String url, ImageView img) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.default_head_round)
                .error(DrawableIds.default_head_round)
                .transform(new BlurTransformation(),
                        new ColorFilterTransformation(-858138151), new CropCircleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void load(Context context, ImageView img, String url) {
        // The plainest loader: the caller's context, Glide's default caching and transition, and
        // no placeholder.
        Glide.with(context).load(url).into(img);
    }

    public void loadCenterCrop(Context context, ImageView img, String url) {
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadTopRounded(Context context, ImageView img, String url, int cornerRadiusDp) {
        // Only the top corners are rounded, through CornerType.TOP.
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.base_defult_bg_image)
                .error(DrawableIds.base_defult_bg_image)
                .transform(new CenterCrop(),
                        new RoundedCornersTransformation(cornerRadiusDp, 0, RoundedCornersTransformation.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadHomeImageCrossFade(Context context, ImageView img, String url, int cornerRadiusDp) {
        Glide.with(TrinkApplication.getInstance()).load(url).transition(new DrawableTransitionOptions().crossFade()).placeholder(DrawableIds.home_image_defauct_bg)
                .error(DrawableIds.home_image_defauct_bg)
                .transform(new CenterCrop(),
                        new RoundedCornersTransformation(cornerRadiusDp, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }
    public void loadHomeImage(Context context, ImageView img, String url, int cornerRadiusDp) {
        // Same as loadHomeImageCrossFade but with animation turned off, so the image replaces the
        // placeholder at once.
        Glide.with(TrinkApplication.getInstance()).load(url).dontAnimate().placeholder(DrawableIds.home_image_defauct_bg)
                .error(DrawableIds.home_image_defauct_bg)
                .transform(new CenterCrop(),
                        new RoundedCornersTransformation(cornerRadiusDp, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadResource(ImageView img,int resourceId){
        // Loads a drawable resource id, centre cropped, without disk caching.
        Glide.with(TrinkApplication.getInstance()).load(resourceId).dontAnimate().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void trimMemory(Context activity) {
        // Passes level 0 to Glide's trimMemory; the context only serves to reach the shared Glide
        // object.
        Glide.get(activity).trimMemory(0);
    }


    public void loadCenterCropCrossFade(Context context, ImageView img, String url) {
        // Uses the caller's context, unlike loadCenterCrop, and fades the image in.
        Glide.with(context).load(url).transition(new DrawableTransitionOptions().crossFade()).transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
    }

    public void loadCached(Context activity, String url, ImageView iv) {
        // The only loader here asking for DiskCacheStrategy.ALL; it uses Glide's centerCrop
        // shortcut, and its placeholder is a colour resource id.
        Glide.with(activity)
                .load(url)
                .centerCrop()
                .placeholder(ColorRes.qmui_config_color_gray_6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    public void loadAvatar(Context context, String url, ImageView imageView, boolean isRounded, int cornerRadiusDp) {
        // A null context returns without touching the image view.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older devices load without the check; on
            // newer ones a destroyed activity gets no load, since Glide.with throws for one.
            if (Build.VERSION.SDK_INT >= 17) {
                if (!((Activity) context).isDestroyed()) {
                    if (isRounded) {
                        // isRounded picks the bordered avatar, and only that path uses
                        // cornerRadiusDp.
                        loadBorderedAvatar(context, url, imageView, cornerRadiusDp);
                    } else {
                        loadBlurredAvatar(context, url, imageView);
                    }
                }

            } else if (isRounded) {
                loadBorderedAvatar(context, url, imageView, cornerRadiusDp);
            } else {
                loadBlurredAvatar(context, url, imageView);
            }
        } else if (isRounded) {
            // A context that is not an activity, such as the application, has no destroyed state
            // to check.
            loadBorderedAvatar(context, url, imageView, cornerRadiusDp);
        } else {
            loadBlurredAvatar(context, url, imageView);
        }
    }

    private static void loadBorderedAvatar(Context context, String url, ImageView img, int cornerRadiusDp) {
        // Uses the passed context, which is why loadAvatar checks for a destroyed activity first;
        // border, then tint, then circle crop, with 2 and cornerRadiusDp handed to the border
        // transformation.
        Glide.with(context).load(url).dontAnimate().placeholder(DrawableIds.default_head_round)
                .error(DrawableIds.default_head_round)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CircleBorderTransformation(2F, cornerRadiusDp),
                        new ColorFilterTransformation(-858138151), new CropCircleTransformation()
                ).into(img);
    }

    /*
     * The names the people and video screens call the loaders above by.
     */
    public void loadHeadRound(Context context, ImageView img, String url) {
        // Circular avatar with placeholder and no fade.
        loadCircle(context, img, url);
    }

    public void loadHeadCrossFade(Context context, ImageView img, String url) {
        loadCircleCrossFade(context, img, url);
    }

    public void loadCrossFadeCropped(Context context, ImageView img, String url) {
        loadCenterCropCrossFade(context, img, url);
    }

    public void loadCropDefault(Context context, ImageView img, String url) {
        loadCenterCropWithPlaceholder(context, img, url);
    }

    public void loadCroppedTop(Context context, ImageView img, String url) {
        // Forwards to loadCenterCrop, which only crops: no corner is rounded and no placeholder is
        // set.
        loadCenterCrop(context, img, url);
    }

    public void loadCroppedAll(Context context, ImageView img, String url, int cornerRadiusDp) {
        // Forwards to the cross-fading home image loader, with all four corners rounded.
        loadHomeImageCrossFade(context, img, url, cornerRadiusDp);
    }

    public void loadCroppedDefault(Context context, ImageView img, String url, int cornerRadiusDp) {
        loadHomeImage(context, img, url, cornerRadiusDp);
    }

    public void loadCroppedEdge(Context context, ImageView img, String url, int cornerRadiusDp) {
        loadRoundedWithPlaceholder(context, img, url, cornerRadiusDp);
    }

    public void clearMemory(Context activity) {
        // Empties Glide's memory cache; Glide requires this call on the main thread.
        Glide.get(activity).clearMemory();
    }

}
