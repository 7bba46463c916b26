/*
 * Feeds the shopping-cart screen's RecyclerView with one cart section followed by goods laid out
 * two per row. Every row inflates the same layout, and onBindViewHolder chooses which parts are
 * visible. Position 0 hides the goods cells and passes its cart views to the fragment's
 * getShopCarData. Each later position p shows goods (p-1)*2 and (p-1)*2+1, and position 1 also
 * shows the guess-you-like heading. The constructor, removeAllView and addView recompute the row
 * count from the goods list, and getItemCount adds one for the cart row; tapping a goods cell
 * opens CommodityDetailActivity with that goods' id.
 */
package com.talvirix.zhaoxianwang.ui.shoppingCart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talvirix.framework.commonUI.MyListView;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.home.activity.HotSaleActivity;
import com.talvirix.zhaoxianwang.ui.shoppingCart.ShoppingCartFragment;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragmentRvAdapter extends RecyclerView.Adapter<ShoppingCartFragmentRvAdapter.ViewHolder> {
    private Context mContext;
    private List<GuessGoodsPagesResponseBean> mDataList = new ArrayList<>();
    /**
     * 1 when the goods count is odd, else 0; together with size it tells onBindViewHolder that the
     * last goods row has only one cell.
     */
    private int lastIndex = 0;
    /**
     * Number of goods rows, which is the goods count halved and rounded up; for 5 goods lastIndex
     * is 1 and size is 5/2 + 1 = 3.
     */
    private int size;
    private ShoppingCartFragment cartFragment;

    public ShoppingCartFragmentRvAdapter(Context mContext, List<GuessGoodsPagesResponseBean> mDataList, ShoppingCartFragment cartFragment) {
        this.mContext = mContext;
        // The list is kept by reference, so addView later appends to the same list object the
        // caller handed in.
        this.mDataList = mDataList;
        this.cartFragment = cartFragment;
        lastIndex = this.mDataList.size() % 2;
        size = this.mDataList.size() / 2 + lastIndex;
    }

    /**
     * Empties the list held until now, which is the same object handed in earlier, then adopts the
     * new one. When the new list is null, lastIndex and size keep their old values.
     */
    public void removeAllView(List<GuessGoodsPagesResponseBean> mDataList) {
        this.mDataList.clear();
        this.mDataList = mDataList;
        if (this.mDataList != null) {
            lastIndex = this.mDataList.size() % 2;
            size = this.mDataList.size() / 2 + lastIndex;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends each new goods item to the held list, then recomputes the odd flag and row count; 3
     * held plus 4 new gives 7 goods, so lastIndex is 1 and size is 4.
     */
    public void addView(List<GuessGoodsPagesResponseBean> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            mDataList.add(dataList.get(i));
        }
        lastIndex = mDataList.size() % 2;
        size = mDataList.size() / 2 + lastIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_shopping_cart_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cart row hides the goods area and the cart list, then hands its no-data view, list
        // container and MyListView to the fragment, which is called again every time this row is
        // bound.
        if (position == 0) {//我的购物车
            holder.mLlItemBg.setVisibility(View.GONE);
            holder.mLlMyShopCartList.setVisibility(View.GONE);
            holder.mTvGAround.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mContext, HotSaleActivity.class);
                mContext.startActivity(intent);
            });
            cartFragment.getShopCarData(mContext,holder.mLlNoDataBg,holder.mLlMyShopCartList,holder.mMlv);
        } else {
            if (position == 1) {//猜你喜欢
                holder.mLlNoDataBg.setVisibility(View.GONE);
                holder.mLlMyShopCartList.setVisibility(View.GONE);
                holder.mLlItemBg.setVisibility(View.VISIBLE);
                holder.mTvGuessYouLike.setVisibility(View.VISIBLE);
            } else{//商品行
                holder.mLlNoDataBg.setVisibility(View.GONE);
                holder.mLlMyShopCartList.setVisibility(View.GONE);
                holder.mLlItemBg.setVisibility(View.VISIBLE);
                holder.mTvGuessYouLike.setVisibility(View.GONE);
            }

            // The final row of an odd-sized list holds one item, e.g. position 3 of 5 goods shows
            // only item (3-1)*2 = 4. The second cell is INVISIBLE rather than GONE, so it still
            // takes up its space in the row.
            if (position == size && lastIndex == 1) {
                holder.mLlCommodityBg1.setVisibility(View.VISIBLE);
                holder.mLlCommodityBg2.setVisibility(View.INVISIBLE);
                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIv1);
                holder.mTv1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsg1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                // Shows the price of the first spec, so each goods item needs a non-empty spec
                // list.
                holder.mTvPrice1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());

                holder.mLlCommodityBg1.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mDataList.get((position - 1) * 2).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
                // An empty listener replaces any listener a recycled holder still carried, so
                // tapping the hidden cell does nothing.
                holder.mLlCommodityBg2.setOnClickListener(v -> {
                });
            } else {
                // Full row: for position 2 the two cells show items 2 and 3.
                holder.mLlCommodityBg1.setVisibility(View.VISIBLE);
                holder.mLlCommodityBg2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIv1);
                holder.mTv1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsg1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                holder.mTvPrice1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());

                Glide.with(mContext).load(mDataList.get((position - 1) * 2 + 1).getLogo()).into(holder.mIv2);
                holder.mTv2.setText(mDataList.get((position - 1) * 2 + 1).getName());
                holder.mTvMsg2.setText(mDataList.get((position - 1) * 2 + 1).getIntroduction());
                holder.mTvPrice2.setText("¥" + mDataList.get((position - 1) * 2 + 1).getGoodsSpecList().get(0).getPrice());

                // The listeners read mDataList when tapped, using the position captured at bind
                // time.
                holder.mLlCommodityBg1.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mDataList.get((position - 1) * 2).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
                holder.mLlCommodityBg2.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mDataList.get((position - 1) * 2 + 1).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra item for the cart row at position 0, so an empty goods list still yields a
        // count of 1.
        return size + 1;
    }

    /**
     * Holds every view of the shared row layout, each looked up once per inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlNoDataBg;
        private TextView mTvGAround;
        private LinearLayout mLlMyShopCartList;
        private MyListView mMlv;
        private LinearLayout mLlItemBg;
        private TextView mTvGuessYouLike;
        private LinearLayout mLlCommodityBg1;
        private TextView mTv1;
        private ImageView mIv1;
        private TextView mTvMsg1;
        private TextView mTvPrice1;
        private LinearLayout mLlCommodityBg2;
        private TextView mTv2;
        private ImageView mIv2;
        private TextView mTvMsg2;
        private TextView mTvPrice2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlNoDataBg = itemView.findViewById(R.id.ll_noData_item_rv_shopping_cart_fragment);
            mTvGAround = itemView.findViewById(R.id.tv_goAround_item_rv_shopping_cart_fragment);
            mLlMyShopCartList = itemView.findViewById(R.id.ll_shopCartList_item_rv_shopping_cart_fragment);
            mMlv = itemView.findViewById(R.id.mlv_item_rv_shopping_cart_fragment);
            mLlItemBg = itemView.findViewById(R.id.ll_item_rv_shopping_cart_fragment);
            mTvGuessYouLike = itemView.findViewById(R.id.tv_guessYouLike_item_rv_shopping_cart_fragment);
            mLlCommodityBg1 = itemView.findViewById(R.id.ll_commodityBg1_item_rv_shopping_cart_fragment);
            mTv1 = itemView.findViewById(R.id.tv1_item_rv_shopping_cart_fragment);
            mIv1 = itemView.findViewById(R.id.iv1_item_rv_shopping_cart_fragment);
            mTvMsg1 = itemView.findViewById(R.id.tv1_msg_item_rv_shopping_cart_fragment);
            mTvPrice1 = itemView.findViewById(R.id.tv1_price_item_rv_shopping_cart_fragment);
            mLlCommodityBg2 = itemView.findViewById(R.id.ll_commodityBg2_item_rv_shopping_cart_fragment);
            mTv2 = itemView.findViewById(R.id.tv2_item_rv_shopping_cart_fragment);
            mIv2 = itemView.findViewById(R.id.iv2_item_rv_shopping_cart_fragment);
            mTvMsg2 = itemView.findViewById(R.id.tv2_msg_item_rv_shopping_cart_fragment);
            mTvPrice2 = itemView.findViewById(R.id.tv2_price_item_rv_shopping_cart_fragment);
        }
    }
}
