/*
 * start passes a list of image addresses and a start index as intent extras, and onCreate reads
 * them back to feed a ViewPager. Each page is a new full-size ImageView loaded by GlideImageLoader
 * and removed when the pager destroys it. A page listener keeps the "n/total" counter in step. The
 * counter is hidden when there is at most one image.
 */
package com.brividor.widget.imageselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of images given as web addresses or file paths. Swiping moves between them,
 * the counter shows which one is open, and a tap on an image closes the screen.
 */
public class MyImagePreviewActivity extends TrinkBaseActivity {

    /**
     * Wraps a single address in a one-item list opened at index 0, so the counter stays hidden.
     */
    public static void start(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        start(context, urls, 0);
    }

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, MyImagePreviewActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("index", index);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_image_preview_activity);
        final List<String> urls = getIntent().getStringArrayListExtra("urls");
        final TextView indicator = findViewById(ViewResourceIds.pv_image_preview_indicator);
        ViewPager pager = findViewById(ViewResourceIds.vp_image_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing "urls" extra gives an empty pager.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so a comparison by
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                GlideImageLoader.getInstance().load(MyImagePreviewActivity.this, image, urls.get(position));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so the third of five images shows "3/5".
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // The pager does not report a selection of the page it is already on, such as index 0 at
        // start. That is why the counter below is set by hand.
        pager.setCurrentItem(index);
        // With one image or none the counter is gone. The page listener may still set its text,
        // but it stays invisible.
        if (urls != null && urls.size() > 1) {
            indicator.setText((index + 1) + "/" + urls.size());
        } else {
            indicator.setVisibility(View.GONE);
        }
    }
}
