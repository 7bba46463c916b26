/*
 * Lists the user's coupons in a dialog with their amount, limit text, name and expiry, plus an
 * icon that marks the selected one. Selection lives in each coupon bean's select flag inside the
 * list the caller passed in, which is stored by reference, so the caller sees every change.
 * Tapping a coupon reports it through the callback and then makes it the only selected entry,
 * while noUseCoupon clears every flag. Both paths redraw the rows with notifyDataSetChanged.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserCouponPageResponseBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponDialogLvAdapter extends BaseAdapter
{
    private Context mContext;
    private List<UserCouponPageResponseBean.DataList> mDataList = new ArrayList<>();
    private SelectCouponDialogCallBack callBack;

    public SelectCouponDialogLvAdapter(Context mContext, List<UserCouponPageResponseBean.DataList> mDataList, SelectCouponDialogCallBack callBack)
    {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.callBack = callBack;
    }

    public interface SelectCouponDialogCallBack
    {
        public void selectCoupon(UserCouponPageResponseBean.DataList couponBean);
    }

    /**
     * Leaves no coupon marked and does not call the callback, so the caller must record the
     * no-coupon choice itself.
     */
    public void noUseCoupon()
    {
        for (int i = 0; i < mDataList.size(); i++)
        {
            mDataList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means a new row, so its views are found once and cached in a holder
        // on the tag; otherwise the cached holder is reused.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_dialog_coupon_select, parent, false);
            holder.mLlBg = convertView.findViewById(R.id.ll_couponBg_item_lvDialog_couponSelect);
            holder.mTvDiscountNum = convertView.findViewById(R.id.tv_discountNum_item_lvDialog_couponSelect);
            holder.mTvLimit = convertView.findViewById(R.id.tv_limit_item_lvDialog_couponSelect);
            holder.mTvRegion = convertView.findViewById(R.id.tv_region_item_lvDialog_couponSelect);
            holder.mTvDate = convertView.findViewById(R.id.tv_date_item_lvDialog_couponSelect);
            holder.mIvSelectIcon = convertView.findViewById(R.id.iv_select_item_lvDialog_couponSelect);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvDiscountNum.setText(String.valueOf(mDataList.get(position).getDiscountPrice()));//优惠券的金额
        holder.mTvLimit.setText(mDataList.get(position).getDesc());//优惠券的限制
        holder.mTvRegion.setText(mDataList.get(position).getName());//优惠券的使用地概括
        holder.mTvDate.setText(mDataList.get(position).getExpiresTimeString());//优惠券的使用时限
        // The icon is set in both cases so a recycled row never keeps the previous coupon's mark.
        if (mDataList.get(position).isSelect())
        {
            holder.mIvSelectIcon.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
        }
        else
        {
            holder.mIvSelectIcon.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
        }
        holder.mLlBg.setOnClickListener(v ->
        {
            // The callback runs before the flags change, so during the call the tapped coupon's
            // flag still holds its earlier value.
            callBack.selectCoupon(mDataList.get(position));
            // Single selection: the tapped index becomes true and all others false, even when it
            // was already selected, so a tap never deselects.
            for (int i = 0; i < mDataList.size(); i++)
            {
                if (i == position)
                {
                    mDataList.get(i).setSelect(true);
                }
                else
                {
                    mDataList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
        });
        return convertView;
    }

    class ViewHolder
    {
        LinearLayout mLlBg;
        TextView mTvDiscountNum;
        TextView mTvLimit;
        TextView mTvRegion;
        TextView mTvDate;
        ImageView mIvSelectIcon;
    }
}
