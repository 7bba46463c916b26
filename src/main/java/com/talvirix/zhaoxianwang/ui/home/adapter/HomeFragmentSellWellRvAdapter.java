/*
 * Shows active goods as cards with an image, name, current price and struck-through old price, and
 * opens the detail screen for a tapped card. The adapter keeps the caller's list by reference, so
 * changes to that list appear only after the caller notifies the adapter. Each bind fills one
 * holder from the entry at its position, and the holder looks up its five views once for each
 * inflated row.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentSellWellRvAdapter extends RecyclerView.Adapter<HomeFragmentSellWellRvAdapter.ViewHolder>{

    private Context mContext;
    /**
     * The empty list is overwritten in the constructor, so the adapter always works on the list
     * the caller passed in.
     */
    private List<ActiveGoodsPagesResponseBean.DataList> mDataList=new ArrayList<>();


    public HomeFragmentSellWellRvAdapter(Context context, List<ActiveGoodsPagesResponseBean.DataList> dataLists){
        mContext=context;
        mDataList=dataLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_sell_well_recyclerview_home_fragment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Glide.with(mContext).load(mDataList.get(position).getLogo()).into(holder.mIv);
        holder.mTvName.setText(mDataList.get(position).getName());
        // Both prices come from the first spec only, so each entry needs at least one spec or
        // get(0) throws.
        holder.mTvNewPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getPrice());
        holder.mTvOldPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getUnderlinePrice());
        // OR-ing the strike flag keeps the paint's other flags, and setting it again on a recycled
        // holder changes nothing.
        holder.mTvOldPrice.getPaint().setFlags(holder.mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线

        // The lambda captures the position from this bind, and the detail activity receives that
        // entry's id under the key "goodsId".
        holder.mLlBg.setOnClickListener(view -> {
            Intent intent=new Intent();
            intent.putExtra("goodsId",mDataList.get(position).getId());
            intent.setClass(mContext, CommodityDetailActivity.class);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Finds the row's views once when the row is created, so binds do not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlBg;
        private ImageView mIv;
        private TextView mTvName;
        private TextView mTvNewPrice;
        private TextView mTvOldPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlBg=itemView.findViewById(R.id.ll_bg_item_sell_well_tv_home_fragment);
            mIv=itemView.findViewById(R.id.iv_item_sell_well_tv_home_fragment);
            mTvNewPrice=itemView.findViewById(R.id.tv_newPrice_item_sell_well_tv_home_fragment);
            mTvOldPrice=itemView.findViewById(R.id.tv_oldPrice_item_sell_well_tv_home_fragment);
            mTvName=itemView.findViewById(R.id.tv_name_item_sell_well_tv_home_fragment);

        }
    }
}
