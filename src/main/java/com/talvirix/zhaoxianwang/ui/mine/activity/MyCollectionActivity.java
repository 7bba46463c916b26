/*
 * Shows the user's collected goods in a list. initView finds the ListView and sets up a title bar
 * whose back icon closes the screen. loadData requests the first page of collections through the
 * token-carrying HTTP helper. On success it binds the returned list to a new adapter, or shows a
 * toast when there is nothing to show.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CollectGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.CollectGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.MyCollectionActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class MyCollectionActivity extends BaseActivity {
    private TitleBar titleBar;
    private ListView mLv;
    /**
     * Built anew on each successful load from the server's list; stays null when the list is null
     * or empty.
     */
    private MyCollectionActivityLvAdapter lvAdapter;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView() {
        mLv = findViewById(R.id.lv_myCollection_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitleText("我的收藏");
        titleBar.setLeftIcoListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    @Override
    protected void loadData() {
        CollectGoodsPagesRequestBean collectGoodsPagesRequestBean = new CollectGoodsPagesRequestBean();
        // Only page 1 with up to 100 entries is requested; no later page is fetched here.
        collectGoodsPagesRequestBean.setPageIndex(1);
        collectGoodsPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody<CollectGoodsPagesRequestBean> requestBody = new ConvertIntoRequestBody<>(collectGoodsPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().collectGoodsPages(requestBody.getRequestBody(), this,new BaseObserver<CollectGoodsPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(CollectGoodsPagesResponseBean data) {
                // A null list and an empty list are treated alike: the ListView keeps whatever
                // adapter it had, which is none on the first load, and a toast reports that there
                // are no collections.
                if (data.getList() != null && data.getList().size() > 0){
                    lvAdapter = new MyCollectionActivityLvAdapter(MyCollectionActivity.this, data.getList());
                    mLv.setAdapter(lvAdapter);
                }else{
                    Toast.makeText(MyCollectionActivity.this, "暂无收藏", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
