package com.brividor.floatview;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.response.UserPush;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

/**
 * Floating "super like" banner: the liker's head and a line of text.
 */
public class FloatSuperLikeView extends LinearLayout {
    private final ImageView headView;
    private final TextView contentView;

    public FloatSuperLikeView(TrinkBaseActivity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.float_super_like_view, this);
        headView = findViewById(ViewResourceIds.iv_float_super_like_icon);
        contentView = findViewById(ViewResourceIds.tv_float_super_like_content);
    }

    /**
     * text is the line to show; the head comes from the user's thumbnail, or the full image when
     * there is no thumbnail.
     */
    public void setSpuerLikeContent(TrinkBaseActivity context, UserPush user, String text) {
        contentView.setText(text);
        ImageBean image = user == null ? null : user.getImage();
        if (image != null) {
            String url = image.getThumbnailUrl() != null ? image.getThumbnailUrl() : image.getImageUrl();
            GlideImageLoader.getInstance().loadCircle(context, headView, url);
        }
    }
}
