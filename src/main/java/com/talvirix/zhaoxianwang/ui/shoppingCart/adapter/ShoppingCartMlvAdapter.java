/*
 * Binds the cart's item list to a ListView adapter, one row per cart entry with image, name, spec,
 * current and struck-through price, quantity, and select, add and subtract buttons. Selection
 * lives on each data bean's select flag. The second constructor marks beans that match an earlier
 * selection, setAllSelect and setCancelAllSelect set every flag, and a row's select button flips
 * one flag and reports it through ShoppingCartMlvAdapterCallBack. Add and subtract taps are passed
 * to the ShoppingCartFragment together with the row's quantity TextView.
 */
package com.talvirix.zhaoxianwang.ui.shoppingCart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.shoppingCart.ShoppingCartFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartMlvAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsShopCarPagesResponseBean.DataList> mDataList = new ArrayList<>();
    private List<GoodsShopCarPagesResponseBean.DataList> mSelectDataList = new ArrayList<>();
    private boolean allSelect = false;
    private boolean cancelAllSelect = false;
    private ShoppingCartFragment shoppingCartFragment;
    private ShoppingCartMlvAdapterCallBack callBack;
    private ShoppingCartFragment.ShoppingCartFragmentCallBack cartFragmentCallBack;

    /**
     * Keeps the given list by reference and leaves every bean's select flag as it already is.
     */
    public ShoppingCartMlvAdapter(Context mContext,
                                  List<GoodsShopCarPagesResponseBean.DataList> mDataList,
                                  ShoppingCartFragment shoppingCartFragment,
                                  ShoppingCartMlvAdapterCallBack callBack) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.callBack = callBack;
    }

    public ShoppingCartMlvAdapter(Context mContext,
                                  List<GoodsShopCarPagesResponseBean.DataList> mDataList,
                                  ShoppingCartFragment shoppingCartFragment,
                                  ShoppingCartMlvAdapterCallBack callBack,
                                  List<GoodsShopCarPagesResponseBean.DataList> mSelectDataList
    ) {
        this.shoppingCartFragment = shoppingCartFragment;
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.callBack = callBack;
        this.mSelectDataList = mSelectDataList;
        // Marks each bean whose id equals the id of any entry in mSelectDataList, while beans with
        // no match keep their current flag. Every pair is compared, so n beans and m selections
        // cost n*m checks, and each selected entry needs a non-null id because equals is called on
        // it.
        for (int i = 0; i < mSelectDataList.size(); i++) {
            for (int j = 0; j < mDataList.size(); j++) {
                if (mSelectDataList.get(i).getId().equals(mDataList.get(j).getId())) {
                    mDataList.get(j).setSelect(true);
                }
            }
        }
    }

    /**
     * Stores the flag and marks every bean selected, then redraws so getView shows the green icon
     * on each row.
     */
    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the flag and clears every bean's select flag, then redraws so each row shows the gray
     * icon.
     */
    public void setCancelAllSelect(boolean cancelAllSelect) {
        this.cancelAllSelect = cancelAllSelect;
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see and change the same beans, including their select
     * flags.
     */
    public List<GoodsShopCarPagesResponseBean.DataList> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view;
        // A new row is inflated, its views are looked up once, and the holder is stored as the
        // view's tag; a recycled convertView gets its holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_mlv_shopping_cart_rv_item, parent, false);
            viewHolder.mIvSelectType = inflate.findViewById(R.id.iv_selectType_mlv_shopCart_rv_itemm);
            viewHolder.mIv = inflate.findViewById(R.id.iv_mlv_shopCart_rv_itemm);
            viewHolder.mTvCommodityName = inflate.findViewById(R.id.tv_commodityName_mlv_shopCart_rv_itemm);
            viewHolder.mTvCommodityAmount = inflate.findViewById(R.id.tv_commodityAmount_mlv_shopCart_rv_itemm);
            viewHolder.mTvNewPrice = inflate.findViewById(R.id.tv_newPrice_mlv_shopCart_rv_itemm);
            viewHolder.mTvOldPrice = inflate.findViewById(R.id.tv_oldPrice_mlv_shopCart_rv_itemm);
            viewHolder.mIvLess = inflate.findViewById(R.id.iv_less_mlv_shopCart_rv_itemm);
            viewHolder.mTvNum = inflate.findViewById(R.id.tv_num_mlv_shopCart_rv_itemm);
            viewHolder.mIvAdd = inflate.findViewById(R.id.iv_add_mlv_shopCart_rv_itemm);
            inflate.setTag(viewHolder);
            view = inflate;
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(mDataList.get(position).getLogo()))
            Glide.with(mContext).load(mDataList.get(position).getLogo()).into(viewHolder.mIv);
        if (!TextUtils.isEmpty(mDataList.get(position).getName()))
            viewHolder.mTvCommodityName.setText(mDataList.get(position).getName());

        viewHolder.mTvNewPrice.setText(mDataList.get(position).getPrice() + "");
        viewHolder.mTvCommodityAmount.setText(mDataList.get(position).getGoodsSpecValue());

        viewHolder.mTvOldPrice.setText(mDataList.get(position).getUnderlinePrice() + "");
        // ORs in the strike-through flag so the paint's other flags stay set.
        viewHolder.mTvOldPrice.getPaint().setFlags(viewHolder.mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The count is turned into a String so setText always receives it as text.
        viewHolder.mTvNum.setText(String.valueOf(mDataList.get(position).getBuyCount()));

        // An effectively final copy lets the click lambdas reach the holder.
        ViewHolder finalViewHolder = viewHolder;
        // Flips this bean's flag, updates the icon at once without a redraw, and tells the
        // callback which bean changed.
        viewHolder.mIvSelectType.setOnClickListener(v -> {
            if (mDataList.get(position).isSelect()) {
                finalViewHolder.mIvSelectType.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
                mDataList.get(position).setSelect(false);
                callBack.cancelSelectData(mDataList.get(position));
            } else {
                finalViewHolder.mIvSelectType.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
                mDataList.get(position).setSelect(true);
                callBack.selectData(mDataList.get(position));
            }
        });

        viewHolder.mIvAdd.setOnClickListener(v -> {
            // Adds one unit of this goods and spec, and the fragment also receives the quantity
            // view.
            shoppingCartFragment.AddShopCar(mDataList.get(position).getGoodsId(), mDataList.get(position).getGoodsSpecId(), 1, finalViewHolder.mTvNum);
        });

        viewHolder.mIvLess.setOnClickListener(v -> {
            // Subtraction passes the cart entry's id, whereas adding passes the goods and spec
            // ids.
            shoppingCartFragment.subtractionShopCar(mDataList.get(position).getId(), finalViewHolder.mTvNum);
        });

        // Sets the icon from the bean's flag on every bind, since a recycled row may still show
        // another bean's state.
        if (mDataList.get(position).isSelect()) {
            viewHolder.mIvSelectType.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
        } else {
            viewHolder.mIvSelectType.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
        }
        return view;
    }

    /**
     * Implemented by the owner to learn of each select or deselect made by tapping a row's select
     * button. setAllSelect and setCancelAllSelect do not call it.
     */
    public interface ShoppingCartMlvAdapterCallBack {
        void selectData(GoodsShopCarPagesResponseBean.DataList data);

        void cancelSelectData(GoodsShopCarPagesResponseBean.DataList data);
    }

    class ViewHolder {
        private ImageView mIvSelectType;

        private ImageView mIv;
        private TextView mTvCommodityName;
        private TextView mTvCommodityAmount;
        private TextView mTvNewPrice;
        private TextView mTvOldPrice;

        private ImageView mIvLess;
        private TextView mTvNum;
        private ImageView mIvAdd;
    }
}
