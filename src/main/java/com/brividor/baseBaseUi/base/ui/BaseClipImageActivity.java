/*
 * Lets the user crop an image and saves the cropped result to a file. onCreate reads the source
 * Uri, the output Uri and the target size from the intent, resolves the output Uri to a file path,
 * sets up the action bar, then loads the source into the clip layout. The back icon only finishes.
 * The confirm text writes the clipped bitmap to the output path and returns RESULT_OK to the
 * caller.
 */
package com.brividor.baseBaseUi.base.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brividor.StyleIds;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.image.ClipImageLayout;
import com.brividor.baseBaseUi.base.util.image.ImageUtils;

public class BaseClipImageActivity extends TrinkBaseActivity {

    private String outputPath = "";
    private ClipImageLayout clipImageLayout;
    private ActionBarFragment actionBarFragment;

    /**
     * The confirm listener captures path at setup time, so it holds the value of outputPath when
     * onCreate calls this, or "" if no output Uri was given.
     */
    private void setupActionBar(final String path) {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.clip_image_action_bar_fragment);
        actionBarFragment.setLeftIcon(DrawableIds.btn_back, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionBarFragment.setRightText("confirm", new ActionBarFragment.RightClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.saveBitmap(clipImageLayout.getClippedBitmap(), path);
                setResult(RESULT_OK);
                finish();
            }
        });
        actionBarFragment.setRightButtonMargin(AppUtils.dpToPx(13.0F));
        actionBarFragment.setRightButtonTextAppearance(StyleIds.image_selector_right_btn_enable_style);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.base_clip_image_layout);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Uri imagePath = getIntent().getParcelableExtra("imagePath");//原图
        Uri imageOutput = getIntent().getParcelableExtra("imageOutput");//裁剪后输出的图
        // outputX and outputY are the clip size handed to loadImage; a caller that omits them gets
        // 330 for each.
        int outputX = getIntent().getIntExtra("outputX", 330);//宽
        int outputY = getIntent().getIntExtra("outputY", 330);//高
        if (imageOutput != null) {
            outputPath = ImageUtils.getPathFromUri(imageOutput, this);
        }
        // This runs after setContentView, so the fragment lookup sees the inflated layout.
        setupActionBar(outputPath);
        // Without an imagePath extra, nothing is loaded and clipImageLayout stays unset.
        if (imagePath != null) {
            String pth = ImageUtils.getPathFromUri(imagePath, this);
            clipImageLayout = (ClipImageLayout) findViewById(ViewResourceIds.id_clipImageLayout);
            clipImageLayout.loadImage(outputX, outputY, pth);

        }
    }
}
