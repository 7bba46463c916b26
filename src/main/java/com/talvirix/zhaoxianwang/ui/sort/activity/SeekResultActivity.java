/*
 * Shows paged goods search results for the condition passed in "seekCondition", and lets the user
 * run a new search from its own field. loadData starts the first search and also fetches the
 * shopping-cart entries for the badge. The page field is shared by three paths: load-more raises
 * it, a new search resets it to 1, and searchGoodsPages sends it in the request and checks it on
 * success to decide between replacing the adapter (page 1) and appending to it. Both the back
 * arrow and the hardware back key return result code 1 with the current condition, which
 * SeekActivity uses to refill its field.
 */
package com.talvirix.zhaoxianwang.ui.sort.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.SearchGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.SearchGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.event.MainActivityEvent;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.sort.adapter.SeekResultActivityRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeekResultActivity extends BaseActivity {
    private ImageView mIvBack;
    private EditText mEt;
    private FrameLayout mFlShoppingCart;
    private LinearLayout mLlShoppingCartNumBg;
    private TextView mTvShoppingCartNum;
    private RecyclerView mRv;
    private SmartRefreshLayout mSrl;

    private String seekCondition;
    /**
     * Refilled from SharedPreferences just before each new search, so terms saved by SeekActivity
     * are not lost when this list is written back.
     */
    private List<String> seekHistoryList= new ArrayList<>();
    /**
     * One-based page index; it is read when the request is built and again when the response
     * arrives, so both use the same value.
     */
    private int page= 1;
    private SeekResultActivityRvAdapter rvAdapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_seek_result;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        seekCondition= getIntent().getStringExtra("seekCondition");
        mIvBack= findViewById(R.id.iv_back_seekResult_activity);
        mEt= findViewById(R.id.et_seekResult_activity);
        mFlShoppingCart= findViewById(R.id.fl_shoppingCart_seekResult_activity);
        mLlShoppingCartNumBg= findViewById(R.id.ll_shoppingCartNumBg_seekResult_activity);
        mTvShoppingCartNum= findViewById(R.id.tv_shoppingCartNum_seekResult_activity);
        mRv= findViewById(R.id.rv_seekResult_activity);
        mSrl= findViewById(R.id.srl_seekResult_activity);

        mEt.setText(seekCondition);
        
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(SeekResultActivity.this, LinearLayoutManager.VERTICAL, false));
        // Only load-more is active, and the refresh handler just closes the indicators.
        mSrl.setEnableRefresh(false);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; if it fails, the number is rolled back, so the
                // next load-more asks for that page again.
                page++;
                searchGoodsPages(seekCondition);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });

        mIvBack.setOnClickListener((v) -> {
            Intent intent= new Intent();
            intent.putExtra("seekCondition",seekCondition);
            // Result code 1 matches the check in SeekActivity.onActivityResult, which then shows
            // this condition and reloads the history.
            setResult(1,intent);
            finish();
        });

        mFlShoppingCart.setOnClickListener((v) -> {
            EventBus.getDefault().post(new MainActivityEvent(3));
            startActivity(new Intent(SeekResultActivity.this, MainActivity.class));
        });

        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                    if (!TextUtils.isEmpty(mEt.getText().toString())){
                        // The history is read fresh from storage so that the put below writes back
                        // every saved term plus the new one.
                        seekHistoryList= SharedPreferenceUtils.getInstance().getList("seekHistoryList",String.class);

                        boolean isHave= false;
                        for (int i = 0; i < seekHistoryList.size(); i++) {
                            if (seekHistoryList.get(i).equals(mEt.getText().toString())){
                                isHave= true;
                                break;
                            }
                        }
                        if (!isHave){
                            seekHistoryList.add(mEt.getText().toString());
                            SharedPreferenceUtils.getInstance().putList("seekHistoryList",seekHistoryList);
                        }
                        hideKeyboard(mEt);
                        // The field is updated so that later load-more pages and the value
                        // returned on exit use the new search text.
                        seekCondition= mEt.getText().toString();
                        // Resetting to 1 makes the response replace the old results instead of
                        // appending to them.
                        page= 1;
                        searchGoodsPages(mEt.getText().toString());
                    }else {
                        Toast.makeText(SeekResultActivity.this, "请输入搜索条件！", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        searchGoodsPages(seekCondition);
        getShoppingCartNum();
    }

    /**
     * The parameter shadows the field, but the page number always comes from the field. For
     * example, after two load-mores page is 3, so this asks for page 3 of 20-item pages.
     */
    private void searchGoodsPages(String seekCondition){
        SearchGoodsPagesRequestBean searchGoodsPagesRequestBean= new SearchGoodsPagesRequestBean();
        searchGoodsPagesRequestBean.setName(seekCondition);
        searchGoodsPagesRequestBean.setPageIndex(page);
        searchGoodsPagesRequestBean.setPageSize(20);
        ConvertIntoRequestBody<SearchGoodsPagesRequestBean> convertIntoRequestBody= new ConvertIntoRequestBody(searchGoodsPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().searchGoodsPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<SearchGoodsPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(SearchGoodsPagesResponseBean bean) {
                // The load-more indicator is closed on every successful response, even when it
                // carries no items.
                mSrl.finishLoadMore();
                if (bean.getList()!=null&&bean.getList().size()>0){
                    // Page 1 covers both the first load and a new search from the field, and both
                    // get a fresh adapter.
                    if (page==1){
                        rvAdapter= new SeekResultActivityRvAdapter(SeekResultActivity.this,bean.getList());
                        mRv.setAdapter(rvAdapter);
                    }else {
                        // Later pages are added to the adapter that an earlier page-1 response
                        // created.
                        rvAdapter.addView(bean.getList());
                    }
                }else {
                    // An empty first page means no match and empties the list; an empty later
                    // page means the end of the results.
                    if (page==1){
                        rvAdapter= new SeekResultActivityRvAdapter(SeekResultActivity.this,new ArrayList<>());
                        mRv.setAdapter(rvAdapter);
                        Toast.makeText(SeekResultActivity.this, "暂无相关数据！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(SeekResultActivity.this, "已无法加载更多！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected void onRequestError(Throwable e) {
                page--;
                // The indicator is closed here too, so a failed load-more does not leave it
                // spinning.
                mSrl.finishLoadMore();
            }
        });
    }

    /**
     * Fills the cart badge from a single request for the first 100 cart entries. The number shown
     * is the count of entries returned, not a sum of quantities: three entries show "3". An empty
     * or null list makes the badge INVISIBLE, so it keeps its space in the layout. Errors are
     * ignored and the badge stays as it was.
     */
    private void getShoppingCartNum(){
        GoodsShopCarPagesRequestBean goodsShopCarPagesRequestBean= new GoodsShopCarPagesRequestBean();
        goodsShopCarPagesRequestBean.setPageIndex(1);
        goodsShopCarPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody<GoodsShopCarPagesRequestBean> convertIntoRequestBody= new ConvertIntoRequestBody(goodsShopCarPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsShopCarPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<GoodsShopCarPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(GoodsShopCarPagesResponseBean bean) {
                if (bean.getList()!=null&&bean.getList().size()>0){
                    mLlShoppingCartNumBg.setVisibility(View.VISIBLE);
                    mTvShoppingCartNum.setText(String.valueOf(bean.getList().size()));
                }else {
                    mLlShoppingCartNumBg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public  void hideKeyboard(View v) {
        // The keyboard is hidden using the given view's window token with no flags; here the
        // search field is passed in.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent= new Intent();
            intent.putExtra("seekCondition",seekCondition);
            setResult(1,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
