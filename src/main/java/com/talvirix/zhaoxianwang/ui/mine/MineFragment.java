/*
 * Shows the user's "mine" page as a vertical list whose rows come from one guessGoodsPages request
 * for 40 items; the adapter is built only when that response arrives, and later visibility changes
 * just rebind it. Pull-to-refresh is turned off and load-more only ends its own animation, so no
 * further pages are fetched. The public get methods each send one request and write the result
 * into TextViews the caller passes in, leaving them unchanged on failure. Calling goes in two
 * steps: requestCallPhone checks CALL_PHONE and may ask for it with request code 1, and
 * onRequestPermissionsResult places the call once the user grants it.
 */
package com.talvirix.zhaoxianwang.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvirix.framework.base.BaseFragment;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GetHomeOrderListResponseBean;
import com.talvirix.zhaoxianwang.bean.GetHomeWalletInfoResponseBean;
import com.talvirix.zhaoxianwang.bean.GetUserInfoResponseBean;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.MineFragmentRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.List;

public class MineFragment extends BaseFragment {
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    /**
     * Stays null until the first successful guessGoodsPages response, which is why both lifecycle
     * hooks check for null before notifying it.
     */
    private MineFragmentRvAdapter rvAdapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_mine;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View view) {
        mSrl = view.findViewById(R.id.srl_mine_fragment);
        mRv = view.findViewById(R.id.rv_mine_fragment);

        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // measuring itself again when items change.
        mRv.setHasFixedSize(true);

        mRv.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));

        // With refresh off, the only gesture the layout can start is load-more.
        mSrl.setEnableRefresh(false);
        // Both callbacks end the animation at once and fetch nothing, so the list keeps only the
        // first batch of 40.
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        // Only the list is fetched here; the user, wallet and order views are filled only when
        // their methods are called with target views.
        guessGoodsPages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (rvAdapter != null) {
            // Rebinds every visible row when the fragment is shown or hidden again, so rows pick
            // up any change made while it was off screen.
            rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void guessGoodsPages() {
        GuessGoodsPagesRequestBean bean = new GuessGoodsPagesRequestBean();
        // One request for 40 items is the whole list, because load-more never asks for more.
        bean.setCount(40);
        ConvertIntoRequestBody<GuessGoodsPagesRequestBean> body = new ConvertIntoRequestBody<>(bean);

        HttpMethods
                .getHttpMethodsWithToken()
                .guessGoodsPages(body.getRequestBody(), getContext(), new BaseObserver<List<GuessGoodsPagesResponseBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(List<GuessGoodsPagesResponseBean> guessGoodsPagesResponseBean) {
                        // Each success builds a new adapter and replaces any earlier one. The
                        // adapter gets this fragment, so it can call back into the public methods
                        // here.
                        rvAdapter = new MineFragmentRvAdapter(getContext(), guessGoodsPagesResponseBean, MineFragment.this);
                        mRv.setAdapter(rvAdapter);
                    }

                    @Override
                    protected void onRequestError(Throwable e) {
                        // On a failed request no adapter is set and the list stays empty; only the
                        // refresh and load-more states are cleared.
                        mSrl.finishLoadMore();
                        mSrl.finishRefresh();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        // The base observer's handling of the message runs first, then the layout
                        // states are reset as on a request error.
                        super.onHandleError(message);
                        mSrl.finishLoadMore();
                        mSrl.finishRefresh();
                    }
                });
    }

    /**
     * Writes into the views passed in and not into fields, so the caller decides which views show
     * the name and phone number. Errors are ignored and the views keep their old text.
     */
    public void getUserInfo(TextView tvUserName, TextView tvPhoneNum) {
        HttpMethods
                .getHttpMethodsWithToken()
                .getUserInfo(getContext(), new BaseObserver<GetUserInfoResponseBean>(getContext()) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onHandleSuccess(GetUserInfoResponseBean getUserInfoResponseBean) {
                        tvUserName.setText(getUserInfoResponseBean.getNickName());
                        tvPhoneNum.setText(getUserInfoResponseBean.getPhoneNumber());
                    }

                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

    public void getHomeWalletInfo(TextView tvBalance, TextView tvCoupon) {
        HttpMethods
                .getHttpMethodsWithToken()
                .getHomeWalletInfo(getContext(), new BaseObserver<GetHomeWalletInfoResponseBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(GetHomeWalletInfoResponseBean getHomeWalletInfoResponseBean) {
                        // Amount and coupon count are shown as plain String.valueOf text, with no
                        // number formatting.
                        tvBalance.setText(String.valueOf(getHomeWalletInfoResponseBean.getUserWallet().getAmount()));
                        tvCoupon.setText(String.valueOf(getHomeWalletInfoResponseBean.getCoupon().getCount()));
                    }

                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

    public void getHomeOrderList(TextView tvPendingPaymentNum, TextView tvPendingDeliveryNum, TextView tvShippingNum,
                                 TextView tvCommentNum, TextView tvAfterSalesNum) {
        HttpMethods
                .getHttpMethodsWithToken()
                .getHomeOrderList(getContext(), new BaseObserver<List<GetHomeOrderListResponseBean>>(getContext()) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onHandleSuccess(List<GetHomeOrderListResponseBean> getHomeOrderListResponseBean) {
                        // Each entry pairs a status code with a count. Codes 1, 2, 4, 5 and 9 each
                        // drive one badge and other codes are skipped. A badge whose code is
                        // missing from the list keeps its earlier state. For example, {status 2,
                        // count 3} shows "3" on the delivery badge, while {status 2, count 0}
                        // hides it.
                        for (int i = 0; i < getHomeOrderListResponseBean.size(); i++) {
                            switch (getHomeOrderListResponseBean.get(i).getStatus()) {
                                case 1:
                                    if (getHomeOrderListResponseBean.get(i).getCount() > 0) {
                                        tvPendingPaymentNum.setVisibility(View.VISIBLE);
                                        tvPendingPaymentNum.setText(String.valueOf(getHomeOrderListResponseBean.get(i).getCount()));
                                    } else {
                                        // INVISIBLE rather than GONE keeps the badge's space, so
                                        // the views around it don't shift when a count drops to
                                        // zero.
                                        tvPendingPaymentNum.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 2:
                                    if (getHomeOrderListResponseBean.get(i).getCount() > 0) {
                                        tvPendingDeliveryNum.setText(String.valueOf(getHomeOrderListResponseBean.get(i).getCount()));
                                        tvPendingDeliveryNum.setVisibility(View.VISIBLE);
                                    } else {
                                        tvPendingDeliveryNum.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 4:
                                    if (getHomeOrderListResponseBean.get(i).getCount() > 0) {
                                        tvShippingNum.setText(String.valueOf(getHomeOrderListResponseBean.get(i).getCount()));
                                        tvShippingNum.setVisibility(View.VISIBLE);
                                    } else {
                                        tvShippingNum.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 5:
                                    if (getHomeOrderListResponseBean.get(i).getCount() > 0) {
                                        tvCommentNum.setText(String.valueOf(getHomeOrderListResponseBean.get(i).getCount()));
                                        tvCommentNum.setVisibility(View.VISIBLE);
                                    } else {
                                        tvCommentNum.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 9:
                                    if (getHomeOrderListResponseBean.get(i).getCount() > 0) {
                                        tvAfterSalesNum.setText(String.valueOf(getHomeOrderListResponseBean.get(i).getCount()));
                                        tvAfterSalesNum.setVisibility(View.VISIBLE);
                                    } else {
                                        tvAfterSalesNum.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the one requestCallPhone uses. An empty grantResults, as when the dialog is
        // dismissed, falls through to the toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // ACTION_CALL places the call directly rather than opening the dialer, which is
                // why it needs the CALL_PHONE grant.
                Intent intent = new Intent(Intent.ACTION_CALL );
                intent.setData(Uri.parse("tel:4000000000"));
                getContext().startActivity(intent);
            } else {
                // Short toast telling the user the dialing permission was not obtained.
                Toast.makeText(getContext(), "获取拨号权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it asks for it and returns
     * false, so the caller must not dial now; the call is placed later in
     * onRequestPermissionsResult.
     */
    public boolean requestCallPhone() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The fragment's requestPermissions sends the answer back to this fragment's
                // onRequestPermissionsResult. Below API 23 nothing is asked and false is still
                // returned.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
            return false;
        } else {
            return true;
        }
    }
}
