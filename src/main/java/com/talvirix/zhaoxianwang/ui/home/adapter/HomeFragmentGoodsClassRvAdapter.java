/*
 * Fills the horizontal goods-category strip on the home screen. Each item shows a category name
 * and an icon loaded with Glide. Tapping an item opens HomeTypeActivity, passing that category's
 * name and id as the extras "sortName" and "sortId". Only the last item shows its extra right-side
 * view.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.home.activity.HomeTypeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品分类 RecyclerView 适配器（包含数据填充和点击事件）
 */
public class HomeFragmentGoodsClassRvAdapter extends RecyclerView.Adapter<HomeFragmentGoodsClassRvAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The constructor replaces this with the caller's list itself. The list must be non-null
     * because getItemCount and the last-item check read its size.
     */
    private List<GoodsClassPagesResponseBean.ListData> mDataList = new ArrayList<>();

    public HomeFragmentGoodsClassRvAdapter(Context mContext, List<GoodsClassPagesResponseBean.ListData> dataList) {
        this.mContext = mContext;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_fragment_goods_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the final position shows the right-side view. With 5 entries only position 4 makes
        // it VISIBLE, and with 1 entry position 0 is both first and last. The else branch matters
        // because a recycled holder may still carry VISIBLE from an earlier bind at the last
        // position.
        if (position == mDataList.size() - 1) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        holder.mTv.setText(mDataList.get(position).getName());
        // Glide loads the icon asynchronously into this holder's image view, replacing the image
        // from any earlier bind.
        Glide.with(mContext).load(mDataList.get(position).getIcon()).into(holder.mRiv);
        holder.mLlBg.setOnClickListener(view -> {
            // The extra keys "sortName" and "sortId" are the names the opened activity must read
            // them under. The values come from the entry at the position captured for this bind.
            Intent HomeTypeIntent = new Intent(mContext, HomeTypeActivity.class);
            HomeTypeIntent.putExtra("sortName", mDataList.get(position).getName());
            HomeTypeIntent.putExtra("sortId", mDataList.get(position).getId());
            mContext.startActivity(HomeTypeIntent);
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlBg;
        private RoundedImageView mRiv;
        private TextView mTv;
        private View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlBg = itemView.findViewById(R.id.ll_Bg_item_rvGoodsClass_home_fragment);
            mRiv = itemView.findViewById(R.id.riv_item_rvGoodsClass_home_fragment);
            mTv = itemView.findViewById(R.id.tv_item_rvGoodsClass_home_fragment);
            // This is the right-side view whose visibility onBindViewHolder switches so that only
            // the last item shows it.
            view = itemView.findViewById(R.id.view_rightBg_item_rvGoodsClass_home_fragment);
        }
    }
}
