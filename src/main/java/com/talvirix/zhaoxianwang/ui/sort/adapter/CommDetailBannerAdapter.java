/*
 * Feeds a Banner with one full-size, center-cropped ImageView per string in the list, and loads
 * each string with Glide when its page is bound. Views are built in code rather than inflated, and
 * each holder keeps the image view itself as its root.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CommDetailBannerAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
    private Context mContext;

    public CommDetailBannerAdapter(List<String> mDatas, Context context) {
        //设置数据
        super(mDatas);
        // Glide is bound to this stored context in onBindView, not to the parent's context.
        this.mContext = context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
        // The cast holds because onCreateHolder only returns BannerViewHolder.
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        Glide.with(mContext).load(data).into(bannerViewHolder.imageView);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
