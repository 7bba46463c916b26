/*
 * Feeds a list of image URLs to a banner carousel. Each page is a full-size, center-cropped
 * ImageView built in code rather than inflated, and each bind logs the URL and loads it into that
 * page with Glide.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeFragmentBannerAdapter extends BannerAdapter<String, HomeFragmentBannerAdapter.BannerViewHolder> {

    /**
     * This is the context given to Glide.with, so image loads are tied to its lifecycle.
     */
    private Context mContext;
    public HomeFragmentBannerAdapter(List<String> list,Context context) {
        super(list);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView mImageView = new ImageView(parent.getContext());
        //宽高设置为 match_parent
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The holder wraps the bare ImageView, and onBindView loads into it.
        return new BannerViewHolder(mImageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String imgUrl, int position, int size) {
        Log.e("HomeFragmentBannerAdapter", "imgUrl = " + imgUrl);
        //图片加载框架使用的是 Glide
        Glide.with(mContext).load(imgUrl).into(holder.imageView);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
