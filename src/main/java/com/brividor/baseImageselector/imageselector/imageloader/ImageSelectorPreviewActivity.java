/*
 * Full-screen pager that previews image paths passed in the launching intent, starting at a given
 * page. onCreate copies the paths into imagePaths, creates a PreviewPagerAdapter that reads that
 * list, and moves the pager to the start position. Each page decodes its bitmap at the screen size
 * and then hides the page's progress view. A touch that lifts within 8 pixels of where it went
 * down closes the activity, while longer swipes still reach the pager.
 */
package com.brividor.baseImageselector.imageselector.imageloader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brividor.DimenRes;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.TrinkBaseActivity;
import com.brividor.baseBaseUi.base.util.image.ImageUtils;
import com.brividor.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorPreviewActivity extends TrinkBaseActivity {

    private PreviewPagerAdapter adapter;
    private PhotoViewPager viewPager;
    /**
     * Start page, read from the imagePosition extra and 0 when that extra is absent.
     */
    private int currentPosition = 0;

    /**
     * Decode size shared by all pages; set to the screen size in instantiateItem whenever the
     * padded width is positive, and otherwise left at its previous value, which starts at 0.
     */
    private int imageWidth;
    private int imageHeight;
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
     */
    private int touchDownX = 0;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.image_selector_prview_layout);
        onRestoreInstanceState(savedInstanceState);
        // The listImage extra is cast to a list of path strings; when it is absent the list stays
        // empty and the pager has no pages.
        List<String> smalllistImages = (List<String>) getIntent().getSerializableExtra("listImage");
        if (smalllistImages != null) {
            imagePaths.addAll(smalllistImages);
        }
        currentPosition = getIntent().getIntExtra("imagePosition", 0);
        viewPager = (PhotoViewPager)this.findViewById(ViewResourceIds.pager);
        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownX = x;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Horizontal movement under 8 pixels counts as a tap. Example: down at 100
                        // and up at 105 finishes the activity, while up at 140 only records 140.
                        if (Math.abs(x - touchDownX) < 8) {
                            finish();
                        } else {
                            touchDownX = x;
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the pager still receives it and
                // can page.
                return false;
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreate has assigned the pager.
        if(viewPager != null){
            viewPager.removeAllViews();
            viewPager = null;
        }
        adapter = null;
    }
    /**
     * Serves one inflated page per entry of the activity's imagePaths list, decoding each image
     * when its page is created.
     */
    public class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (imagePaths != null) {
                return imagePaths.size();
            } else {
                return 0;
            }
        }

        public String getItem(int index) {
            // An index past the end gives null, which instantiateItem treats as an empty path, so
            // the page is added with no bitmap.
            if (imagePaths != null && index < imagePaths.size()) {
                return imagePaths.get(index);
            } else {
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = View.inflate(mContext, LayoutRes.image_selector_prview_item_layout, null);

            ImageView imageView = (ImageView)v.findViewById(ViewResourceIds.image_view);

            final String imagePath = getItem(position);
            if (imageView != null && !StringUtils.isEmpty(imagePath)) {
                int screenWidth = AppPreferences.getInstance().getScreenWidth();
                // Only the sign of widthTarget is used: the screen width minus twice the side
                // padding. For example, 1080 minus 2 × 16 is 1048, which is above 0, so the decode
                // size becomes the full screen width and height.
                int widthTarget = (int) (screenWidth - getResources().getDimension(DimenRes.image_preview_left_right_padding) * 2);

                if(widthTarget > 0 ){
                    imageWidth = screenWidth;
                    imageHeight = AppPreferences.getInstance().getScreenHeight();
                }
                // When widthTarget was not positive, these keep the size an earlier page set, or 0
                // if no page has set one.
                imageView.setMinimumHeight(imageHeight);
                imageView.setMinimumWidth(imageWidth);
                imageView.setTag(imagePath);
                if(!StringUtils.isEmpty(imagePath)){
                    try {
                        // A decode failure is caught and logged, so the page is still added,
                        // without an image and with its progress view left visible.
                        Bitmap bitmap = ImageUtils.decodeBitmap(imagePath, imageWidth, imageHeight);
                        imageView.setImageBitmap(bitmap);
                        try{
                            // Expects the image's parent to be a FrameLayout that contains the
                            // progress view. A different parent or a missing view is caught by
                            // this inner block, so the bitmap already set is kept.
                            FrameLayout parentFrameLayout = (FrameLayout)(imageView.getParent());
                            View imageProgress = parentFrameLayout.findViewById(ViewResourceIds.image_progress);
                            imageProgress.setVisibility(View.GONE);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            ((ViewPager)container).addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches the key object only when it is the same view that instantiateItem
            // returned.
            return arg0.equals(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so it recreates all pages
            // whenever the data set is reported as changed.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(ViewGroup arg0) {

        }

    }

}
