/*
 * Fills a grid of gift choices from IdNamePairBean items. Each cell passes its bean's name to
 * GlideImageLoader for a round image and gets a highlighted background when the bean is checked.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.IdNamePairBean;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 礼物grid适配器
 */
public class EvaluateGiftAdapter extends BaseAdapter {

    private List<IdNamePairBean> datas = new ArrayList<>();
    private Context context;

    public EvaluateGiftAdapter(Context context, List<IdNamePairBean> items) {
        datas = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids don't tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused.
        View view = View.inflate(context, LayoutRes.evaluate_gift_item, null);
        RelativeLayout rl_evaluate_gift_item = (RelativeLayout) view.findViewById(ViewResourceIds.rv_evaluate_gift_item);
        ImageView iv_evaluate_gift_image = (ImageView) view.findViewById(ViewResourceIds.iv_evaluate_gift_image);

        IdNamePairBean giftBean = datas.get(position);
        if (giftBean != null) {
            // The bean's name is the value handed to the image loader for this cell.
            GlideImageLoader.getInstance().loadHeadRound(context, iv_evaluate_gift_image, giftBean.getName());
            if (giftBean.isCheck()) {
                rl_evaluate_gift_item.setBackgroundResource(DrawableIds.shape_round_theme_bg);
            } else {
                rl_evaluate_gift_item.setBackgroundResource(DrawableIds.gift_back_color);
            }
        }
        return view;
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged to
     * refresh the grid.
     */
    public void setData(List<IdNamePairBean> items) {
        datas = items;
    }
}
