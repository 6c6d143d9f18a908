/*
 * Binds each ImageBean's URL into the item layout's ScaleImageView as a cropped image with a
 * corner value of 20.
 */
package com.brividor.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.ScaleImageView;

public class NearbyImageAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    public NearbyImageAdapter() {
        super(LayoutRes.item_home_nearby_im_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        // A null item loads nothing, so the view keeps its previous image.
        if (item != null) {
            ScaleImageView imageView = helper.getView(ViewResourceIds.nearby_head_im);
            GlideImageLoader.getInstance().loadCroppedDefault(getContext(), imageView, item.getImageUrl(), 20);
        }
    }
}
