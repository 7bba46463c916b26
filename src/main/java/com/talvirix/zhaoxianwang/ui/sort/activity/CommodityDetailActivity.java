/*
 * Shows one product's detail screen for the goods id passed in the launching Intent, and lets the
 * user collect it or add a chosen spec and count to the shopping cart. loadData starts three
 * requests: the product detail, the first page of comments and the cart contents. A successful
 * detail response fills the banner, texts, prices, parameter list, HTML description and collect
 * icon. It then chains a request for recommendations in the same class and builds the add-to-cart
 * dialog with the first spec selected. The dialog's +/- buttons, spec list and add button share
 * selectSpaceData and the count text, and a successful add refreshes the cart badge.
 */
package com.talvirix.zhaoxianwang.ui.sort.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.MyListView;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.AddOrDeleteCollectRequestBean;
import com.talvirix.zhaoxianwang.bean.GetGoodsDetailRequestBean;
import com.talvirix.zhaoxianwang.bean.GetGoodsDetailResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsCommentPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsCommentPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.RecommendGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.RecommendGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.SaveShopCarRequestBean;
import com.talvirix.zhaoxianwang.event.MainActivityEvent;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.sort.adapter.CommDetailActivityMlvAdapter;
import com.talvirix.zhaoxianwang.ui.sort.adapter.CommDetailActivityRvAdapter;
import com.talvirix.zhaoxianwang.ui.sort.adapter.CommDetailBannerAdapter;
import com.talvirix.zhaoxianwang.ui.sort.adapter.CommDetailDialogMlvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;
import com.talvirix.zhaoxianwang.util.HtmlFormat;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommodityDetailActivity extends BaseActivity {
    /**
     * Product id read from the launching Intent; every request here sends it except the cart-page
     * request, and it is null when the extra is absent.
     */
    String goodsId;
    private ImageView mIvBack;
    private ImageView mIvShare;
    private Banner mBanner;
    private TextView mTvCommName;
    private TextView mTvCommMsg;
    private TextView mTvNewPrice;
    private TextView mTvOldPrice;
    private TextView mTvLogisticsMsg;
    private RecyclerView mRv;
    private CommDetailActivityRvAdapter mAdapterInstance;
    LinearLayout mLlCommentBg;
    RoundedImageView mRivUserHeader;
    TextView mTvUserName;
    TextView mTvCommentDate;
    ImageView mIvStar1;
    ImageView mIvStar2;
    ImageView mIvStar3;
    ImageView mIvStar4;
    ImageView mIvStar5;
    TextView mTvCommentMsg;
    LinearLayout mLlAllComment;
    private MyListView mMyListView;
    private CommDetailActivityMlvAdapter mlvAdapter;
    private FrameLayout mFlShoppingCart;
    private LinearLayout mLlShoppingCartNumBg;
    private TextView mTvShoppingCartNum;
    private ImageView mIvCustomer;
    private ImageView mIvCollect;
    private LinearLayout mLlAddShoppingCartBtn;
    /**
     * Mirrors the server's collect state: set from the detail response and flipped only after an
     * add or delete call returns true, so it picks which of the two calls a tap on the collect
     * icon makes.
     */
    private boolean isCollect = false;
    /**
     * Stays null until the detail request succeeds and builds it, so every use checks for null
     * first.
     */
    private Dialog addShoppingCartDialog;
    private WebView mWebView;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    protected void initView() {
        // The "goodsId" extra must be set by whoever starts this screen, and the CommentActivity
        // opened below is given the same key.
        goodsId = getIntent().getStringExtra("goodsId");

        mIvBack = findViewById(R.id.iv_back_commDetail_activity);
        mIvShare = findViewById(R.id.iv_share_commDetail_activity);
        mBanner = findViewById(R.id.banner_commDetail_activity);
        mTvCommName = findViewById(R.id.tv_commodityName_commDetail_activity);
        mTvCommMsg = findViewById(R.id.tv_commodityMsg_commDetail_activity);
        mTvNewPrice = findViewById(R.id.tv_newPrice_commDetail_activity);
        mTvOldPrice = findViewById(R.id.tv_oldPrice_commDetail_activity);
        mTvLogisticsMsg = findViewById(R.id.tv_logisticsMsg_commDetail_activity);
        mRv = findViewById(R.id.rv_commDetail_activity);
        mLlCommentBg = findViewById(R.id.ll_commentBg_commDetail_activity);
        mRivUserHeader = findViewById(R.id.riv_userHeaderIcon_commDetail_activity);
        mTvUserName = findViewById(R.id.tv_userName_commDetail_activity);
        mTvCommentDate = findViewById(R.id.tv_commentDate_commDetail_activity);
        mIvStar1 = findViewById(R.id.iv1_star_commDetail_activity);
        mIvStar2 = findViewById(R.id.iv2_star_commDetail_activity);
        mIvStar3 = findViewById(R.id.iv3_star_commDetail_activity);
        mIvStar4 = findViewById(R.id.iv4_star_commDetail_activity);
        mIvStar5 = findViewById(R.id.iv5_star_commDetail_activity);
        mTvCommentMsg = findViewById(R.id.tv_commentMsg_commDetail_activity);
        mLlAllComment = findViewById(R.id.ll_allComment_commDetail_activity);
        mMyListView = findViewById(R.id.mlv_commDetail_activity);
        mFlShoppingCart = findViewById(R.id.fl_shoppingCart_commDetail_activity);
        mLlShoppingCartNumBg = findViewById(R.id.ll_shoppingCartNum_commDetail_activity);
        mTvShoppingCartNum = findViewById(R.id.tv_shoppingCartNum_commDetail_activity);
        mIvCustomer = findViewById(R.id.iv_customer_commDetail_activity);
        mIvCollect = findViewById(R.id.iv_collect_commDetail_activity);
        mLlAddShoppingCartBtn = findViewById(R.id.ll_addShoppingCart_com_detail_activity);
        mWebView = findViewById(R.id.webView_commDetail_activity);
        // JavaScript is switched on for the product description that getGoodsDetail loads as HTML.
        mWebView.getSettings().setJavaScriptEnabled(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommodityDetailActivity.this);
        // Horizontal layout, so the recommended goods scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(linearLayoutManager);

        mIvBack.setOnClickListener(v -> finish());

        // Before the detail response arrives the dialog does not exist yet, so taps here do
        // nothing rather than fail.
        mLlAddShoppingCartBtn.setOnClickListener(v -> {
            if (addShoppingCartDialog != null) {
                addShoppingCartDialog.show();
            }
        });

        mFlShoppingCart.setOnClickListener(v -> {
            // Posts an event carrying 3 on the default bus, then opens MainActivity.
            EventBus.getDefault().post(new MainActivityEvent(3));
            startActivity(new Intent(CommodityDetailActivity.this, MainActivity.class));
        });

        // The icon toggles on isCollect: not collected sends an add request, collected sends a
        // delete request, and neither changes the flag until the server answers.
        mIvCollect.setOnClickListener(v -> {
            if (!isCollect) {
                AddGoodsCollect();
            } else {
                deleteGoodsCollect();
            }
        });
    }

    /**
     * The callbacks of these requests write to views found in initView, so those lookups must
     * already have run.
     */
    @Override
    protected void loadData() {
        getGoodsDetail();
        goodsCommentPages();
        goodsShopCarPages();
    }

    private void getGoodsDetail() {
        GetGoodsDetailRequestBean getGoodsDetailRequestBean = new GetGoodsDetailRequestBean();
        getGoodsDetailRequestBean.setGoodsId(goodsId);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(getGoodsDetailRequestBean);
        // Unlike the other requests, this observer is built with a flag and a message text as well
        // as the activity.
        HttpMethods.getHttpMethodsWithToken().getGoodsDetail(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<GetGoodsDetailResponseBean>(CommodityDetailActivity.this, true, "加载中...") {
            @Override
            protected void onHandleSuccess(GetGoodsDetailResponseBean bean) {
                // An image list that is null or empty leaves the banner with no adapter; otherwise
                // each entry's URL is collected in order and the banner starts with a circle
                // indicator.
                if (bean.getGoodsImageList() != null && bean.getGoodsImageList().size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < bean.getGoodsImageList().size(); i++) {
                        list.add(bean.getGoodsImageList().get(i).getUrl());
                    }
                    mBanner.setAdapter(new CommDetailBannerAdapter(list, CommodityDetailActivity.this)).setIndicator(new CircleIndicator(CommodityDetailActivity.this)).start();
                }
                mTvCommName.setText(bean.getName());
                mTvCommMsg.setText(bean.getIntroduction());
                // Both prices come from the first spec in the list, so the page shows that spec's
                // current and crossed-out price.
                mTvNewPrice.setText("¥ " + bean.getGoodsSpecList().get(0).getPrice());
                mTvOldPrice.setText("¥ " + bean.getGoodsSpecList().get(0).getUnderlinePrice());
                // ORing in the strike-through flag keeps the paint's existing flags, so the old
                // price is drawn crossed out without losing other text settings.
                mTvOldPrice.getPaint().setFlags(mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mlvAdapter = new CommDetailActivityMlvAdapter(CommodityDetailActivity.this, bean.getGoodsParameterList());
                mMyListView.setAdapter(mlvAdapter);

                // Recommendations need the class id from this response, so that request can only
                // start here and not in loadData.
                recommendGoodsPages(bean.getGoodsClassId());

                isCollect = bean.isCollect();
                // The first spec must be stored before the dialog is built, since
                // initAddShoppingCartDialog reads it for the starting price.
                selectSpaceData = bean.getGoodsSpecList().get(0);
                initAddShoppingCartDialog(bean.getLogo(), bean.getGoodsSpecList());

                if (isCollect) {
                    mIvCollect.setImageResource(R.mipmap.select_collect_icon_com_detail_activity);
                } else {
                    mIvCollect.setImageResource(R.mipmap.collect_icon_com_detail_activity);
                }

                // An empty or null content leaves the web view blank; otherwise the text goes
                // through HtmlFormat and is loaded with no base URL.
                if (!TextUtils.isEmpty(bean.getContent())) {
                    mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(bean.getContent()), "text/html", "utf-8", null);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    private void recommendGoodsPages(String goodsClassId) {
        RecommendGoodsPagesRequestBean recommendGoodsPagesRequestBean = new RecommendGoodsPagesRequestBean();
        recommendGoodsPagesRequestBean.setGoodsClassId(goodsClassId);
        // Asks for up to 10 goods from the given class.
        recommendGoodsPagesRequestBean.setCount(10);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(recommendGoodsPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().recommendGoodsPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<List<RecommendGoodsPagesResponseBean>>(CommodityDetailActivity.this) {
            @Override
            protected void onHandleSuccess(List<RecommendGoodsPagesResponseBean> list) {
                // An empty result leaves the horizontal list without an adapter, so nothing is
                // drawn there.
                if (list.size() > 0) {
                    mAdapterInstance = new CommDetailActivityRvAdapter(CommodityDetailActivity.this, list);
                    mRv.setAdapter(mAdapterInstance);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    private void goodsCommentPages() {
        GoodsCommentPagesRequestBean goodsCommentPagesRequestBean = new GoodsCommentPagesRequestBean();
        goodsCommentPagesRequestBean.setGoodsId(goodsId);
        // Asks for page 1 with 5 comments, but only the first comment of the page is shown.
        goodsCommentPagesRequestBean.setPageIndex(1);
        goodsCommentPagesRequestBean.setPageSize(5);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(goodsCommentPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsCommentPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<GoodsCommentPagesResponseBean>(CommodityDetailActivity.this) {
            @Override
            protected void onHandleSuccess(GoodsCommentPagesResponseBean bean) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    mLlAllComment.setVisibility(View.VISIBLE);

                    // The avatar is loaded only when a URL is present; otherwise the image view
                    // keeps its layout default.
                    if (!TextUtils.isEmpty(bean.getList().get(0).getAvatar())) {
                        Glide.with(CommodityDetailActivity.this).load(bean.getList().get(0).getAvatar()).into(mRivUserHeader);
                    }

                    mTvUserName.setText(bean.getList().get(0).getNickName());
                    mTvCommentDate.setText(bean.getList().get(0).getCreateTimeString());
                    mTvCommentMsg.setText(bean.getList().get(0).getContext());

                    // Score n fills the first n stars and clears the rest, for example 3 gives
                    // three selected and two unselected; a score outside 1 to 5 matches no case
                    // and leaves the stars as they were.
                    switch (bean.getList().get(0).getScore()) {
                        case 1:
                            mIvStar1.setImageResource(R.mipmap.select_star_icon);
                            mIvStar2.setImageResource(R.mipmap.unselect_star_icon);
                            mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
                            mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                            mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                            break;
                        case 2:
                            mIvStar1.setImageResource(R.mipmap.select_star_icon);
                            mIvStar2.setImageResource(R.mipmap.select_star_icon);
                            mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
                            mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                            mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                            break;
                        case 3:
                            mIvStar1.setImageResource(R.mipmap.select_star_icon);
                            mIvStar2.setImageResource(R.mipmap.select_star_icon);
                            mIvStar3.setImageResource(R.mipmap.select_star_icon);
                            mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                            mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                            break;
                        case 4:
                            mIvStar1.setImageResource(R.mipmap.select_star_icon);
                            mIvStar2.setImageResource(R.mipmap.select_star_icon);
                            mIvStar3.setImageResource(R.mipmap.select_star_icon);
                            mIvStar4.setImageResource(R.mipmap.select_star_icon);
                            mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                            break;
                        case 5:
                            mIvStar1.setImageResource(R.mipmap.select_star_icon);
                            mIvStar2.setImageResource(R.mipmap.select_star_icon);
                            mIvStar3.setImageResource(R.mipmap.select_star_icon);
                            mIvStar4.setImageResource(R.mipmap.select_star_icon);
                            mIvStar5.setImageResource(R.mipmap.select_star_icon);
                            break;
                    }

                    // The link to the full comment list is wired only when at least one comment
                    // came back.
                    mLlAllComment.setOnClickListener(v -> {
                        Intent intent = new Intent(CommodityDetailActivity.this, CommentActivity.class);
                        intent.putExtra("goodsId", CommodityDetailActivity.this.goodsId);
                        startActivity(intent);
                    });
                } else {
                    // With no comments, the whole comment block is hidden.
                    mLlCommentBg.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * Sends the goods id to the add-collect endpoint.
     */
    private void AddGoodsCollect() {
        AddOrDeleteCollectRequestBean addOrDeleteCollectRequestBean = new AddOrDeleteCollectRequestBean();
        addOrDeleteCollectRequestBean.setId(goodsId);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(addOrDeleteCollectRequestBean);
        HttpMethods.getHttpMethodsWithToken().addGoodsCollect(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<Boolean>(CommodityDetailActivity.this) {
            @Override
            protected void onHandleSuccess(Boolean response) {
                // A false response changes nothing: no icon swap, no toast, and isCollect stays
                // false.
                if (response) {
                    mIvCollect.setImageResource(R.mipmap.select_collect_icon_com_detail_activity);
                    isCollect = true;
                    Toast.makeText(CommodityDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * Uses the same request bean as AddGoodsCollect, sent to the delete endpoint.
     */
    private void deleteGoodsCollect() {
        AddOrDeleteCollectRequestBean addOrDeleteCollectRequestBean = new AddOrDeleteCollectRequestBean();
        addOrDeleteCollectRequestBean.setId(goodsId);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(addOrDeleteCollectRequestBean);
        HttpMethods.getHttpMethodsWithToken().deleteGoodsCollect(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<Boolean>(CommodityDetailActivity.this) {
            @Override
            protected void onHandleSuccess(Boolean response) {
                // On true the flag is cleared and the icon reset; a false response leaves both as
                // they were.
                if (response) {
                    isCollect = false;
                    mIvCollect.setImageResource(R.mipmap.collect_icon_com_detail_activity);
                    Toast.makeText(CommodityDetailActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * Runs at load and again after each successful add to cart.
     */
    private void goodsShopCarPages() {
        GoodsShopCarPagesRequestBean goodsShopCarPagesRequestBean = new GoodsShopCarPagesRequestBean();
        goodsShopCarPagesRequestBean.setPageIndex(1);
        // Only page 1 with up to 100 entries is fetched, and the badge shows the size of that
        // list, not the sum of quantities.
        goodsShopCarPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(goodsShopCarPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsShopCarPages(convertIntoRequestBody.getRequestBody(), CommodityDetailActivity.this, new BaseObserver<GoodsShopCarPagesResponseBean>(CommodityDetailActivity.this) {
            @Override
            protected void onHandleSuccess(GoodsShopCarPagesResponseBean bean) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    mLlShoppingCartNumBg.setVisibility(View.VISIBLE);
                    // For example, a returned list of 4 entries shows "4"; an empty or null list
                    // hides the badge but keeps its space.
                    mTvShoppingCartNum.setText(String.valueOf(bean.getList().size()));
                } else {
                    mLlShoppingCartNumBg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * Sends the stored goods id with the given spec id and count; the dialog's add button calls
     * this with the selected spec and the count shown.
     */
    public void AddShopCar(String goodsSpecId, int count) {
        SaveShopCarRequestBean saveShopCarRequestBean = new SaveShopCarRequestBean();
        saveShopCarRequestBean.setGoodsId(goodsId);
        saveShopCarRequestBean.setGoodsSpecId(goodsSpecId);
        saveShopCarRequestBean.setBuyCount(count);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(saveShopCarRequestBean);
        HttpMethods.getHttpMethodsWithToken().saveShopCar(convertIntoRequestBody.getRequestBody(), CommodityDetailActivity.this, new BaseObserver<Boolean>(CommodityDetailActivity.this) {
            @Override
            protected void onHandleSuccess(Boolean response) {
                if (response) {
                    Toast.makeText(CommodityDetailActivity.this, "已添加到购物车", Toast.LENGTH_SHORT).show();
                    // On success the cart list is fetched again so the badge reflects the new
                    // entry.
                    goodsShopCarPages();
                } else {
                    Toast.makeText(CommodityDetailActivity.this, "添加失败！", Toast.LENGTH_SHORT).show();
                }
                // Each outcome, whether true, false, a request error or a handled error, dismisses
                // the dialog, so it never stays open after an answer.
                if (addShoppingCartDialog != null) {
                    addShoppingCartDialog.dismiss();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(CommodityDetailActivity.this, "添加失败！", Toast.LENGTH_SHORT).show();
                if (addShoppingCartDialog != null) {
                    addShoppingCartDialog.dismiss();
                }
            }

            @Override
            protected void onHandleError(String errorMsg) {
                // The base handling runs first, then the dialog is closed as in the other
                // outcomes.
                super.onHandleError(errorMsg);
                if (addShoppingCartDialog != null) {
                    addShoppingCartDialog.dismiss();
                }
            }
        });
    }

    private ImageView mIvCloseDialog;
    private ImageView mIvCommDialog;
    private TextView mTvCommPriceDialog;
    private MyListView mLvDialog;
    private CommDetailDialogMlvAdapter commDetailDialogMlvAdapter;
    private ImageView mIvAddDialog;
    private ImageView mIvLessDialog;
    private TextView mTvAddNumDialog;
    private LinearLayout mLlAddShoppingCartBtnDialog;
    /**
     * Spec currently chosen in the dialog: set to the first spec when details load, replaced by
     * the spec-list callback, and read by the +/- buttons, the price text and the add button.
     */
    private GetGoodsDetailResponseBean.GoodsSpecList selectSpaceData;

    /**
     * Builds the bottom dialog from the logo URL and spec list; it must run after selectSpaceData
     * is set, and each successful detail load creates a new dialog.
     */
    private void initAddShoppingCartDialog(String imageUrl, List<GetGoodsDetailResponseBean.GoodsSpecList> list) {
        addShoppingCartDialog = new Dialog(CommodityDetailActivity.this, R.style.BottomDialog);
        // Inflated with no parent, so the layout's own root parameters are not applied; the window
        // attributes below set the size instead.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(CommodityDetailActivity.this).inflate(R.layout.dialog_comm_detail_activity, null);
        mIvCloseDialog = dialogView.findViewById(R.id.iv_close_dialog_commDetail_activity);
        mIvCommDialog = dialogView.findViewById(R.id.iv_dialog_commDetail_activity);
        mTvCommPriceDialog = dialogView.findViewById(R.id.tv_price_dialog_commDetail_activity);
        mLvDialog = dialogView.findViewById(R.id.mlv_dialog_commDetail_activity);
        mIvAddDialog = dialogView.findViewById(R.id.iv_add_dialog_commDetail_activity);
        mIvLessDialog = dialogView.findViewById(R.id.iv_less_dialog_commDetail_activity);
        mTvAddNumDialog = dialogView.findViewById(R.id.tv_num_dialog_commDetail_activity);
        mLlAddShoppingCartBtnDialog = dialogView.findViewById(R.id.ll_addShoppingCart_dialog_commDetail_activity);

        // The count lives only in this text view: it starts at 1 and the price starts at one unit
        // of the selected spec.
        mTvAddNumDialog.setText("1");
        mTvCommPriceDialog.setText("¥ " + selectSpaceData.getPrice());

        mIvCloseDialog.setOnClickListener(v -> {
            addShoppingCartDialog.dismiss();
        });

        Glide.with(CommodityDetailActivity.this).load(imageUrl).into(mIvCommDialog);

        // The count never drops below 1: from 3 a tap shows 2 and the price becomes the spec price
        // times 2, while at 1 the tap does nothing.
        mIvLessDialog.setOnClickListener(v -> {
            int text = Integer.parseInt(mTvAddNumDialog.getText().toString());
            if (text > 1) {
                mTvAddNumDialog.setText(String.valueOf(text - 1));
                if (selectSpaceData != null) {
                    mTvCommPriceDialog.setText("¥ " + selectSpaceData.getPrice() * (text - 1));
                }
            }
        });

        // The count has no upper bound; each tap adds one and sets the price to the unit price
        // times the new count, for example 1 to 2 shows twice the price.
        mIvAddDialog.setOnClickListener(v -> {
            int text = Integer.parseInt(mTvAddNumDialog.getText().toString());
            mTvAddNumDialog.setText(String.valueOf(text + 1));
            if (selectSpaceData != null) {
                mTvCommPriceDialog.setText("¥ " + selectSpaceData.getPrice() * (text + 1));
            }
        });

        commDetailDialogMlvAdapter = new CommDetailDialogMlvAdapter(CommodityDetailActivity.this, list, new CommDetailDialogMlvAdapter.CommDetailDialogMlvAdapterCallBack() {
            @Override
            public void selectIndexData(GetGoodsDetailResponseBean.GoodsSpecList goodsSpecList, int index) {
                // Changing the spec stores it, moves the highlight and shows its price times the
                // current count; the add button sends this spec's id.
                selectSpaceData = goodsSpecList;
                commDetailDialogMlvAdapter.setSelectIndex(index);
                // The price uses the count already in the text view, so switching specs keeps the
                // chosen quantity and recomputes the total.
                mTvCommPriceDialog.setText("¥ " + selectSpaceData.getPrice() * Integer.parseInt(mTvAddNumDialog.getText().toString()));
            }
        });

        mLvDialog.setAdapter(commDetailDialogMlvAdapter);

        mLlAddShoppingCartBtnDialog.setOnClickListener(v -> {
            // Sends the selected spec's id and the parsed count; the dialog stays open until
            // AddShopCar's callback dismisses it.
            AddShopCar(selectSpaceData.getId(), Integer.parseInt(mTvAddNumDialog.getText().toString()));
        });

        addShoppingCartDialog.setContentView(dialogView);
        Window dialogWindow = addShoppingCartDialog.getWindow();
        // The dialog sits at the bottom of the screen with no offset and spans the full screen
        // width in pixels.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;

        lp.width = getResources().getDisplayMetrics().widthPixels;

        // Measuring with zero specs, which is the unspecified mode, gives the content's natural
        // height; the window is then made 50 pixels shorter than that.
        dialogView.measure(0, 0);
        lp.height = dialogView.getMeasuredHeight() - 50;

        // Sets the dialog window's alpha to 0.9, so it is drawn slightly translucent.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
    }

}
