/*
 * Lays out a flat list of goods specs as a grid of three cells per row for a ListView-style
 * widget, highlighting one selected spec in blue and reporting taps. The constructor splits the
 * list size into full rows and a remainder, getCount adds one extra row when there is a remainder,
 * and getView maps row position p to spec indexes 3p, 3p+1 and 3p+2. A tap only calls the callback
 * with the spec and its flat index. The highlight moves only when the caller passes that index
 * back through setSelectIndex, which rebinds the rows.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GetGoodsDetailResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CommDetailDialogMlvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the list passed to the constructor, not a copy; the initial empty list is replaced
     * there, so the constructor needs a non-null list or size() throws.
     */
    private List<GetGoodsDetailResponseBean.GoodsSpecList> mDataList = new ArrayList<>();
    private CommDetailDialogMlvAdapterCallBack commDetailDialogMlvAdapterCallBack;

    /**
     * Number of full rows of three specs, computed once from the list size at construction;
     * setSelectIndex and getView never recompute it.
     */
    private int count = 0;
    /**
     * Specs left over after the full rows, always 0, 1 or 2; for 7 specs count is 2 and lastCount
     * is 1, for 6 specs count is 2 and lastCount is 0.
     */
    private int lastCount = 0;

    /**
     * Flat index into mDataList of the highlighted spec; it starts at 0, so the first spec is blue
     * until setSelectIndex is called, and an index past the end highlights no cell.
     */
    private int selectIndex = 0;

    public CommDetailDialogMlvAdapter(Context context, List<GetGoodsDetailResponseBean.GoodsSpecList> returnedData, CommDetailDialogMlvAdapterCallBack commDetailDialogMlvAdapterCallBack) {
        this.mContext = context;
        this.mDataList = returnedData;
        this.count = mDataList.size() / 3;
        this.lastCount = mDataList.size() % 3;
        this.commDetailDialogMlvAdapterCallBack = commDetailDialogMlvAdapterCallBack;
    }

    @Override
    public int getCount() {
        // Rounds the row count up: 7 specs give 2 + 1 = 3 rows, 6 specs give 2, and an empty list
        // gives 0 so getView is never called.
        if (lastCount > 0) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        // A row holds up to three specs, so no single item matches a position; specs reach the
        // owner through the callback's arguments instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Inflates a new row and caches its three cell containers and labels in a ViewHolder
        // stored as the view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mlv_dialog_comm_detail_activity, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mLl1 = convertView.findViewById(R.id.ll_bg1_item_mlv_dialogCommDetail_activity);
            mViewHolder.mTv1 = convertView.findViewById(R.id.tv1_item_mlv_dialogCommDetail_activity);
            mViewHolder.mLl2 = convertView.findViewById(R.id.ll_bg2_item_mlv_dialogCommDetail_activity);
            mViewHolder.mTv2 = convertView.findViewById(R.id.tv2_item_mlv_dialogCommDetail_activity);
            mViewHolder.mLl3 = convertView.findViewById(R.id.ll_bg3_item_mlv_dialogCommDetail_activity);
            mViewHolder.mTv3 = convertView.findViewById(R.id.tv3_item_mlv_dialogCommDetail_activity);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have had cells hidden or highlighted by an earlier bind, so all three
        // cells are made visible and grey again before binding; only the selected spec turns blue.
        mViewHolder.mLl1.setVisibility(View.VISIBLE);
        mViewHolder.mLl2.setVisibility(View.VISIBLE);
        mViewHolder.mLl3.setVisibility(View.VISIBLE);
        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
        mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
        mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));

        // With at least one full row, position count is the remainder row and lower positions are
        // full rows; with no full rows the only row is position 0, which the last branch fills
        // from lastCount.
        if (count != 0) {
            // the extra row after the full rows holds the remaining 1 or 2 specs
            if (position == count) {
                if (lastCount > 0) {
                    // One leftover fills only the first cell and hides the other two with
                    // INVISIBLE, which keeps their space so the lone cell stays in the first
                    // column; for 7 specs row 2 shows spec 6.
                    switch (lastCount) {
                        case 1:
                            if (selectIndex == position * 3) {
                                mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                                mViewHolder.mTv1.setOnClickListener(v -> {
                                    commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                                });
                            } else {
                                mViewHolder.mTv1.setOnClickListener(v -> {
                                    commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                                });
                            }
                            mViewHolder.mTv1.setText(mDataList.get(position * 3).getSpecValue());
                            mViewHolder.mLl2.setVisibility(View.INVISIBLE);
                            mViewHolder.mLl3.setVisibility(View.INVISIBLE);
                            break;
                        // Two leftovers fill the first two cells and hide the third; for 8 specs
                        // row 2 shows specs 6 and 7.
                        case 2:
                            if (selectIndex == position * 3) {
                                mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                                mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                            }
                            if (selectIndex == position * 3 + 1) {
                                mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                                mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                            }

                            // Listeners are set on every bind because each lambda captures this
                            // row's position; otherwise a recycled view would report the indexes
                            // of the row it showed before.
                            mViewHolder.mTv1.setOnClickListener(v -> {
                                commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                            });
                            mViewHolder.mTv2.setOnClickListener(v -> {
                                commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3 + 1), position * 3 + 1);
                            });
                            mViewHolder.mTv1.setText(mDataList.get(position * 3).getSpecValue());
                            mViewHolder.mTv2.setText(mDataList.get(position * 3 + 1).getSpecValue());
                            mViewHolder.mLl3.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else {
                    if (selectIndex == position * 3) {
                        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                        mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                        mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    }
                    if (selectIndex == position * 3 + 1) {
                        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                        mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                        mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    }
                    if (selectIndex == position * 3 + 2) {
                        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                        mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                        mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                    }

                    mViewHolder.mTv1.setText(mDataList.get(position * 3).getSpecValue());
                    mViewHolder.mTv2.setText(mDataList.get(position * 3 + 1).getSpecValue());
                    mViewHolder.mTv3.setText(mDataList.get(position * 3 + 2).getSpecValue());

                    mViewHolder.mTv1.setOnClickListener(v -> {
                        commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                    });
                    mViewHolder.mTv2.setOnClickListener(v -> {
                        commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3 + 1), position * 3 + 1);
                    });
                    mViewHolder.mTv3.setOnClickListener(v -> {
                        commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3 + 2), position * 3 + 2);
                    });
                }

            } else {
                // A full row: at most one of these three checks matches.
                if (selectIndex == position * 3) {
                    mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                    mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                }
                if (selectIndex == position * 3 + 1) {
                    mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                    mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                }
                if (selectIndex == position * 3 + 2) {
                    mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    mViewHolder.mTv3.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                }

                // Cell k of row p shows spec 3p + k - 1, so row 1 shows specs 3, 4 and 5.
                mViewHolder.mTv1.setText(mDataList.get(position * 3).getSpecValue());
                mViewHolder.mTv2.setText(mDataList.get(position * 3 + 1).getSpecValue());
                mViewHolder.mTv3.setText(mDataList.get(position * 3 + 2).getSpecValue());

                // Each tap sends the spec and its flat index to the callback; the adapter leaves
                // selectIndex unchanged until setSelectIndex is called.
                mViewHolder.mTv1.setOnClickListener(v -> {
                    commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                });
                mViewHolder.mTv2.setOnClickListener(v -> {
                    commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3 + 1), position * 3 + 1);
                });
                mViewHolder.mTv3.setOnClickListener(v -> {
                    commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3 + 2), position * 3 + 2);
                });
            }
        } else {
            // With fewer than three specs there is one row, position 0, so the indexes used below
            // are only 0 and 1.
            switch (lastCount) {
                case 1:
                    if (selectIndex == position * 3) {
                        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                        mViewHolder.mTv1.setOnClickListener(v -> {
                            commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                        });
                    } else {
                        mViewHolder.mTv1.setOnClickListener(v -> {
                            commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                        });
                    }
                    mViewHolder.mTv1.setText(mDataList.get(position * 3).getSpecValue());
                    mViewHolder.mLl2.setVisibility(View.INVISIBLE);
                    mViewHolder.mLl3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    if (selectIndex == position * 3) {
                        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                        mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                    }
                    if (selectIndex == position * 3 + 1) {
                        mViewHolder.mTv1.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                        mViewHolder.mTv2.setTextColor(ContextCompat.getColor(mContext, R.color.selectBlue));
                    }

                    mViewHolder.mTv1.setOnClickListener(v -> {
                        commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3), position * 3);
                    });
                    mViewHolder.mTv2.setOnClickListener(v -> {
                        commDetailDialogMlvAdapterCallBack.selectIndexData(mDataList.get(position * 3 + 1), position * 3 + 1);
                    });
                    mViewHolder.mTv1.setText(mDataList.get(position * 3).getSpecValue());
                    mViewHolder.mTv2.setText(mDataList.get(position * 3 + 1).getSpecValue());
                    mViewHolder.mLl3.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches a row's three cells: each LinearLayout is the container hidden when no spec fills
     * that cell, and each TextView shows the spec value and receives its taps.
     */
    class ViewHolder {
        private LinearLayout mLl1, mLl2, mLl3;
        private TextView mTv1, mTv2, mTv3;
    }

    /**
     * Implemented by the dialog's owner to learn which spec was tapped; index is the spec's
     * position in the constructor's list, the same value setSelectIndex expects.
     */
    public interface CommDetailDialogMlvAdapterCallBack {
        void selectIndexData(GetGoodsDetailResponseBean.GoodsSpecList goodsSpecList, int index);
    }

    /**
     * Moves the highlight to the spec at this flat index and rebinds the rows through
     * notifyDataSetChanged; the old highlight disappears because getView resets every cell to grey
     * before colouring the selected one.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }
}
