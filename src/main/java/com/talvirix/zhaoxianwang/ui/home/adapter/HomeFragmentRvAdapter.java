/*
 * Drives the whole home screen as one RecyclerView. Position 0 is a header holding the banner and
 * the category, coupon, hot-sale and label strips. Every later position is a row of two goods
 * cards, taken from the list in pairs. The header strips are not filled here: when isRefresh is
 * set, the header bind hands their views to HomeFragment methods that load and bind them. The
 * fragment replaces the data with removeAllView and appends a page with addView. Both rebind every
 * row, and only removeAllView can ask for the header to reload.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.LabelGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.home.HomeFragment;
import com.talvirix.zhaoxianwang.ui.home.activity.DiscountCouponActivity;
import com.talvirix.zhaoxianwang.ui.home.activity.HotSaleActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 RecyclerView 适配器（包含数据填充和点击事件）
 */
public class HomeFragmentRvAdapter extends RecyclerView.Adapter<HomeFragmentRvAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The constructor replaces this with the caller's list itself, so addView appends into that
     * same caller-held list.
     */
    private List<LabelGoodsPagesResponseBean.DataList> mDataList = new ArrayList<>();

    /**
     * Set to true by the constructor and by removeAllView when passed true, and to false by
     * addView. It is read only when the header binds, to decide whether the header strips reload.
     */
    private boolean isRefresh =false;

    /**
     * Supplies the loaders for the banner and the four header strips; the header bind calls them
     * with that row's views.
     */
    private HomeFragment mHomeFragment;
    
    public HomeFragmentRvAdapter(Context context, List<LabelGoodsPagesResponseBean.DataList> dataList, HomeFragment homeFragment) {
        mContext = context;
        mHomeFragment = homeFragment;
        mDataList = dataList;
        isRefresh = true;
    }
    
    /**
     * The old list is cleared before the reference is swapped, so a list the caller still holds
     * from before is emptied too. isRefresh sets whether the header reloads on this rebind.
     */
    public void removeAllView(List<LabelGoodsPagesResponseBean.DataList> dataList, boolean isRefresh) {
        this.mDataList.clear();
        mDataList = dataList;
        this.isRefresh = isRefresh;
        // notifyDataSetChanged rebinds every row, including the header at position 0, where the
        // new isRefresh value is read.
        notifyDataSetChanged();
    }

    /**
     * Copies each new entry, in order, onto the end of the current list.
     */
    public void addView(List<LabelGoodsPagesResponseBean.DataList> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            mDataList.add(dataList.get(i));
        }
        // Cleared so the header rebind caused by notifyDataSetChanged does not start the header
        // loads again after a page is appended.
        isRefresh = false;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type: each row inflates both the header and the goods sections,
        // and onBindViewHolder shows one and hides the other.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_fragment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is always the header, whatever the size of the list.
        if (position == 0) {
         holder.mLlHeadBg.setVisibility(View.VISIBLE);
         holder.mLlItemBg.setVisibility(View.GONE);
         // Each horizontal strip gets a new LinearLayoutManager on every header bind, so each one
         // scrolls sideways.
         LinearLayoutManager goodsClassManager = new LinearLayoutManager(mContext);
        goodsClassManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvGoodsClass.setLayoutManager(goodsClassManager);

        LinearLayoutManager couponManager = new LinearLayoutManager(mContext);
        couponManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvCoupon.setLayoutManager(couponManager);

        LinearLayoutManager sellWellManager = new LinearLayoutManager(mContext);
        sellWellManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvSellWell.setLayoutManager(sellWellManager);

        LinearLayoutManager sortTitleManager = new LinearLayoutManager(mContext);
        sortTitleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvSortTitle.setLayoutManager(sortTitleManager);
        // The coupon area opens DiscountCouponActivity and the hot-sale area opens
        // HotSaleActivity; neither passes extras.
        holder.mLlCouponBg.setOnClickListener(view -> {
            Intent DiscountCouponIntent = new Intent();
            DiscountCouponIntent.setClass(mContext, DiscountCouponActivity.class);
            mContext.startActivity(DiscountCouponIntent);
        });
            holder.mLlSellWell.setOnClickListener(view -> {
                Intent HotSaleIntent = new Intent();
                HotSaleIntent.setClass(mContext, HotSaleActivity.class);
                mContext.startActivity(HotSaleIntent);
            });

         // The header loads only when isRefresh is set. After the constructor or removeAllView
         // with true, the five loaders run and fill the banner and strips. After addView the
         // header is rebound but no loader is called.
         if (isRefresh) {
             mHomeFragment.getBannerImgList(mContext, holder.mBanner);
             mHomeFragment.goodsClassPages(mContext, holder.mRvGoodsClass);
             mHomeFragment.couponPages(mContext, holder.mRvCoupon);
             mHomeFragment.activeGoodsPages(mContext, holder.mRvSellWell);
             mHomeFragment.goodsLabelPages(mContext, holder.mRvSortTitle);
         }

        } else {
            // Goods row p (from 1) shows entries 2(p−1) and 2(p−1)+1. For example, row 1 shows
            // entries 0 and 1, and row 3 shows entries 4 and 5.
            holder.mLlHeadBg.setVisibility(View.GONE);
            holder.mLlItemBg.setVisibility(View.VISIBLE);
            // This matches only the last row of an odd-length list. With 5 entries, row 3 gives
            // (3−1)*2+1 = 5, which equals the size, so only entry 4 exists. It goes in card 1, and
            // card 2 is INVISIBLE so it still takes its layout space.
            if (mDataList.size() % 2 == 1 && ((position - 1) * 2) + 1 == mDataList.size()) {
                holder.mLlItem1Bg.setVisibility(View.VISIBLE);
                holder.mLlItem2Bg.setVisibility(View.INVISIBLE);

                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIvItem1);
                holder.mTvItem1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsgItem1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                // The price shown is that of the first entry in the goods' spec list, prefixed
                // with "¥", so each goods entry needs at least one spec.
                holder.mTvPriceItem1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());

                holder.mLlItem1Bg.setOnClickListener(view -> {
                    Intent commodityDetailIntent = new Intent();
                    commodityDetailIntent.setClass(mContext, CommodityDetailActivity.class);
                    // The "goodsId" extra is the key the detail screen reads. The entry index is
                    // worked out from the position captured for this bind.
                    commodityDetailIntent.putExtra("goodsId", mDataList.get((position - 1) * 2).getId());
                    mContext.startActivity(commodityDetailIntent);
                });
                // An empty listener replaces any listener that a recycled holder kept from an
                // earlier two-card bind.
                holder.mLlItem2Bg.setOnClickListener(view -> {

                });
            } else {
                // Within the item count this check holds for every row that reaches it. For
                // example, with 4 entries row 2 gives 2 ≤ 4 and reads entries 2 and 3, and with 5
                // entries row 2 reads entries 2 and 3 while row 3 took the odd branch.
                if ((position - 1) * 2 <= mDataList.size()) {
                    holder.mLlItem1Bg.setVisibility(View.VISIBLE);
                    // Both cards are made VISIBLE again, because a recycled holder may have had
                    // card 2 set INVISIBLE by the odd-row branch.
                    holder.mLlItem2Bg.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(mDataList.get((position - 1) * 2 ).getLogo()).into(holder.mIvItem1);
                    holder.mTvItem1.setText(mDataList.get((position - 1) * 2).getName());
                    holder.mTvMsgItem1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                    holder.mTvPriceItem1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());

                    Glide.with(mContext).load(mDataList.get((position - 1) * 2 + 1).getLogo()).into(holder.mIvItem2);
                    holder.mTvItem2.setText(mDataList.get((position - 1) * 2 + 1).getName());
                    holder.mTvMsgItem2.setText(mDataList.get((position - 1) * 2 + 1).getIntroduction());
                    holder.mTvPriceItem2.setText("¥" + mDataList.get((position - 1) * 2 + 1).getGoodsSpecList().get(0).getPrice());
                    // Each card's listener is set on every bind, so it opens
                    // CommodityDetailActivity with the "goodsId" of the entry at this row's
                    // current position.
                    holder.mLlItem1Bg.setOnClickListener(view -> {
                        Intent commodityDetailIntent = new Intent();
                        commodityDetailIntent.setClass(mContext, CommodityDetailActivity.class);
                        commodityDetailIntent.putExtra("goodsId", mDataList.get((position - 1) * 2).getId());
                        mContext.startActivity(commodityDetailIntent);
                    });
                    holder.mLlItem2Bg.setOnClickListener(view -> {
                        Intent commodityDetailIntent = new Intent();
                        commodityDetailIntent.setClass(mContext, CommodityDetailActivity.class);
                        commodityDetailIntent.putExtra("goodsId", mDataList.get((position - 1) * 2 + 1).getId());
                        mContext.startActivity(commodityDetailIntent);
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is one header plus one row for each pair of entries, rounding up. For example,
        // 0 entries give 1 row (header only), 4 entries give 2 + 0 + 1 = 3 rows, and 5 entries
        // give 2 + 1 + 1 = 4 rows.
        return mDataList.size() / 2 + mDataList.size() % 2 + 1 ;
    }

    /**
     * Each holder looks up the views of both sections once, because any holder can be bound either
     * as the header or as a goods row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout mLlHeadBg;
    private Banner mBanner;
    private LinearLayout mLlType1;
    private TextView mTvType1;
    private RoundedImageView mRivType1;
        private LinearLayout mLlType2;
        private TextView mTvType2;
        private RoundedImageView mRivType2;
        private LinearLayout mLlType3;
        private TextView mTvType3;
        private RoundedImageView mRivType3;
        private LinearLayout mLlType4;
        private TextView mTvType4;
        private RoundedImageView mRivType4;
        private LinearLayout mLlType5;
        private TextView mTvType5;
        private RoundedImageView mRivType5;
    private RecyclerView mRvGoodsClass;
    private LinearLayout mLlCouponBg;
    private RecyclerView mRvCoupon;
    private LinearLayout mLlSellWell;
    private RecyclerView mRvSellWell;
    private RecyclerView mRvSortTitle;
    private LinearLayout mLlItemBg;
    private LinearLayout mLlItem1Bg;
    private ImageView mIvItem1;
    private TextView mTvItem1;
    private TextView mTvMsgItem1;
    private TextView mTvPriceItem1;
    private LinearLayout mLlItem2Bg;
    private ImageView mIvItem2;
    private TextView mTvItem2;
    private TextView mTvMsgItem2;
    private TextView mTvPriceItem2;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlHeadBg = itemView.findViewById(R.id.ll_headBg_item_rv_home_fragment);
            mBanner = itemView.findViewById(R.id.banner_item_rv_home_fragment);
            mLlType1 = itemView.findViewById(R.id.ll_type1_item_rv_home_fragment);
            mTvType1 = itemView.findViewById(R.id.tv_type1_item_rv_home_fragment);
            mRivType1 = itemView.findViewById(R.id.riv_type1_item_rv_home_fragment);
            mLlType2 = itemView.findViewById(R.id.ll_type2_item_rv_home_fragment);
            mTvType2 = itemView.findViewById(R.id.tv_type2_item_rv_home_fragment);
            mRivType2 = itemView.findViewById(R.id.riv_type2_item_rv_home_fragment);
            mLlType3 = itemView.findViewById(R.id.ll_type3_item_rv_home_fragment);
            mTvType3 = itemView.findViewById(R.id.tv_type3_item_rv_home_fragment);
            mRivType3 = itemView.findViewById(R.id.riv_type3_item_rv_home_fragment);
            mLlType4 = itemView.findViewById(R.id.ll_type4_item_rv_home_fragment);
            mTvType4 = itemView.findViewById(R.id.tv_type4_item_rv_home_fragment);
            mRivType4 = itemView.findViewById(R.id.riv_type4_item_rv_home_fragment);
            mLlType5 = itemView.findViewById(R.id.ll_type5_item_rv_home_fragment);
            mTvType5 = itemView.findViewById(R.id.tv_type5_item_rv_home_fragment);
            mRivType5 = itemView.findViewById(R.id.riv_type5_item_rv_home_fragment);
            mRvGoodsClass = itemView.findViewById(R.id.rv_goodsClass_item_rv_home_fragment);
            mLlCouponBg = itemView.findViewById(R.id.ll_couponBg_item_rv_home_fragment);
            mRvCoupon = itemView.findViewById(R.id.rv_coupon_item_rv_home_fragment);
            mLlSellWell = itemView.findViewById(R.id.ll_sellWell_item_rv_home_fragment);
            mRvSellWell = itemView.findViewById(R.id.rv_sellWell_item_rv_home_fragment);
            mRvSortTitle = itemView.findViewById(R.id.rv_sortTitle_item_rv_home_fragment);
            mLlItemBg = itemView.findViewById(R.id.ll_item_rv_home_fragment);
            mLlItem1Bg = itemView.findViewById(R.id.ll_commodityBg1_item_rv_home_fragment);
            mIvItem1 = itemView.findViewById(R.id.iv1_item_rv_home_fragment);
            mTvItem1 = itemView.findViewById(R.id.tv1_item_rv_home_fragment);
            mTvMsgItem1 = itemView.findViewById(R.id.tv1_msg_item_rv_home_fragment);
            mTvPriceItem1 = itemView.findViewById(R.id.tv1_price_item_rv_home_fragment);
            mLlItem2Bg = itemView.findViewById(R.id.ll_commodityBg2_item_rv_home_fragment);
            mIvItem2 = itemView.findViewById(R.id.iv2_item_rv_home_fragment);
            mTvItem2 = itemView.findViewById(R.id.tv2_item_rv_home_fragment);
            mTvMsgItem2 = itemView.findViewById(R.id.tv2_msg_item_rv_home_fragment);
            mTvPriceItem2 = itemView.findViewById(R.id.tv2_price_item_rv_home_fragment);
        }
    }
}
