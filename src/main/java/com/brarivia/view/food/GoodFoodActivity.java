/*
 * Lists one shop's products under category tabs, sorted overall, by sales, by newest or by price,
 * with pull-to-refresh and load-more paging. Startup chains requests: onCreate loads the
 * categories, that result starts a session check, and the check either loads the default list or
 * first refreshes the token and logs in to the shop again. A failed token refresh logs out and
 * opens the login screen. doInBackground runs each operation code and handleResult starts the next
 * step or fills the list. The paging, sort and category fields are shared between the click
 * handlers and these two methods.
 */
package com.brarivia.view.food;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivia.adapter.OrderListViewAdapter;
import com.brarivia.biz.CatBiz;
import com.brarivia.biz.ProductBiz;
import com.brarivia.communcation.WebClient;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.cat.Category;
import com.brarivia.model.productlist.ProductEvent;
import com.brarivia.model.productlist.ProductInfo;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.coupon.CouponListActivity;
import com.brarivia.widget.xlistview.XListView;
import com.guomao.cwtc.R;
import com.viewpagerindicator.Cat;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className GoodFoodActivity
 * @description 美味美食模块
 *
 */
public class GoodFoodActivity extends BaseThreadActivity implements
        XListView.IXListViewListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Operation codes passed to CsqRunnable; the four sort codes also serve as values of
     * CURRENT_ORDER, which refresh and load more reuse.
     */
    private final static int REFRESH_TOKEN = 263; // 刷新token
    private static final int AFRESH_LOGIN = 2306; // 刷新成功后重新登录
    private final static int IF_INVALID = 2305; // 判断是否失效
    private final static int GET_SYNTHETIC_ORDER = 2307; // 综合排序
    private final static int GET_SALE_ORDER = 2308; // 销量排序
    private final static int GET_NEWPRODUCT_ORDER = 2309; // 新品排序
    private final static int GET_PRICE_ORDER = 2310; // 根据价格排序
    private final static int GET_CAT_NAME = 2311; // 获取分类
    private final static int GET_CAT_INFO = 2312; // 根据分类获取商品

    private XListView mLv;

    /**
     * Sent as a string with every product request; each reset sets it back to 1 and onLoadMore
     * raises it by one.
     */
    protected int page = 1;// 页码
    private String mtitle;
    private TextView noData;
    private RadioButton priceBt;
    private RadioGroup mRg;
    private OrderListViewAdapter adapter;
    private ProductBiz pBiz;
    private CatBiz catBiz;
    private TabPageIndicator category;
    private WebClient webClient;
    /**
     * Read from the "shop_id" intent extra and sent with both the category request and every
     * product request.
     */
    private String shopid;// 店铺id

    private TextView coupon_text;
    private LinearLayout coupon;

    /**
     * 当前的排序
     */
    private int CURRENT_ORDER = GET_SYNTHETIC_ORDER;
    /**
     * Products shown so far, across pages; null means the next product result starts a fresh list.
     */
    private List<ProductInfo.Product> list = null;
    private ProductEvent event;
    /**
     * Either "desc" or "asc"; only the price button ever switches it to "asc", and any other sort
     * change sets it back to "desc".
     */
    private String order_by = "desc";
    private boolean isLoaderMore = false; // 标识变量 LoaderMore
    /**
     * Price direction toggle: when true, the next price click sorts descending and then clears it,
     * so successive clicks go desc, asc, desc.
     */
    private boolean isFirst = true;
    /**
     * Used only by GET_CAT_INFO, so a category change keeps whichever sort is selected; the four
     * sort codes set their own order type.
     */
    private String order_type = "compre";
    /**
     * Set to the first tab's id once categories load and replaced when a tab is reselected; it is
     * sent with every product request.
     */
    private String category_id;

    @Override
    protected Object doInBackground(int operate, Object... objs) throws CsqException {
        Object result = null;
        // Posts platform=app to the session endpoint; handleResult reads the "code" field of the
        // JSON reply.
        if (operate == IF_INVALID) {// 判断当前token是否失效
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs
                    .add(new BasicNameValuePair("platform", "app"));
            result = webClient
                    .doMyPost("http://web.shop.example/yiishop/Site/UserGetSession",
                            nameValuePairs);
        } else if (operate == REFRESH_TOKEN) {
            result = userBiz.refreshToken();
        } else if (operate == AFRESH_LOGIN) {
            // Logs in to the shop again with the current user id, token and community id.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs
                    .add(new BasicNameValuePair("user_id", userBiz.getCurrentUserId()));
            nameValuePairs
                    .add(new BasicNameValuePair("token", userBiz.getCurrentUserToken()));
            nameValuePairs.add(new BasicNameValuePair("app_name", "gmq"));
            nameValuePairs.add(new BasicNameValuePair("community_id", userBiz
                    .getCurrentCommunityId()));
            result = webClient.doMyPost(
                    "https://web.shop.example/yiishop/Site/UserLogin", nameValuePairs);
        } else if (operate == GET_CAT_INFO) {
            // A fresh ProductEvent is built for each request, so no value from an earlier request
            // carries over.
            event = null;
            event = new ProductEvent();
            event.setShop_id(shopid);
            event.setOrder_type(order_type);
            event.setOrder_by(order_by);
            event.setPage(String.valueOf(page));
            event.setCat_id(category_id);
            result = pBiz.getProductInfo(event);
        } else if (operate == GET_SYNTHETIC_ORDER) { // 根据综合排序
            event = null;
            event = new ProductEvent();
            event.setShop_id(shopid);
            event.setOrder_type("compre");
            event.setOrder_by(order_by);
            event.setPage(String.valueOf(page));
            event.setCat_id(category_id);
            result = pBiz.getProductInfo(event);
        } else if (operate == GET_SALE_ORDER) {
            event = null;
            event = new ProductEvent();
            event.setShop_id(shopid);
            event.setOrder_type("sales");
            event.setOrder_by(order_by);
            event.setPage(String.valueOf(page));
            event.setCat_id(category_id);
            result = pBiz.getProductInfo(event);
        } else if (operate == GET_NEWPRODUCT_ORDER) {
            event = null;
            event = new ProductEvent();
            event.setShop_id(shopid);
            event.setOrder_type("created");
            event.setOrder_by(order_by);
            event.setPage(String.valueOf(page));
            event.setCat_id(category_id);
            result = pBiz.getProductInfo(event);
        } else if (operate == GET_PRICE_ORDER) {
            event = null;
            event = new ProductEvent();
            event.setShop_id(shopid);
            event.setOrder_type("price");
            event.setOrder_by(order_by);
            event.setPage(String.valueOf(page));
            event.setCat_id(category_id);
            result = pBiz.getProductInfo(event);
        } else if (operate == GET_CAT_NAME) {
            result = catBiz.getCatInfo(shopid);
        }
        return result;
    }

    @Override
    protected boolean handleResult(boolean objs, int operate, Object result) {
        if (objs) {
            if (operate == IF_INVALID) {
                String res = (String) result;
                try {
                    JSONObject json = new JSONObject(res);
                    // Only a reply with a "code" key leads on: code 400 with a logged-in user goes
                    // to token refresh, and any other case loads the overall-sorted list.
                    if (json.has("code")) {
                        int status = json.getInt("code");
                        if (status == 400) {// token失效
                            if (!StringUtil.isNull(userBiz.getCurrentUserId())) {
                                new CsqRunnable(REFRESH_TOKEN).start();
                            } else {
                                new CsqRunnable(GET_SYNTHETIC_ORDER).start();
                            }
                        } else {
                            new CsqRunnable(GET_SYNTHETIC_ORDER).start();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed still loads the default list.
                    new CsqRunnable(GET_SYNTHETIC_ORDER).start();
                }
            } else if (operate == REFRESH_TOKEN) { // 刷新Token
                boolean res = (Boolean) result;
                if (res) { // 刷新成功重新获取Sessionld，登录操作
                    new CsqRunnable(AFRESH_LOGIN).start();
                } else { // 重新登录
                    try {
                        userBiz.logout(); // 清空本地信息
                    } catch (CsqException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    // The two flags start the login screen as a new task and clear the existing
                    // task beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else if (operate == GET_CAT_NAME) {
                Category res = (Category) result;
                List<Cat> cat = res.getCat();
                if (cat != null) {
                    category.setTabText(cat);
                    if (cat.size() > 0) {
                        category_id = cat.get(0).getCat_id();
                    }
                }
                // The session check runs only after categories arrive, so category_id is already
                // set when the first product list is requested.
                new CsqRunnable(IF_INVALID).start();

            } else if (operate == AFRESH_LOGIN) { // 重新登录
                new CsqRunnable(GET_SYNTHETIC_ORDER).start();
            } else {
                mLv.stopLoadMore(); // 停止加载更多
                mLv.stopRefresh(); // 停止刷新动作
                mLv.setPullLoadEnable(true); // 设置允许加载更多
                // Any request that is not load more drops both list and adapter, so the code below
                // rebuilds them from this page alone.
                if (!isLoaderMore) { // 加载更多时接在已显示的列表后面
                    list = null;
                    adapter = null;
                }
                ProductInfo info = null;
                if (result.getClass().isInstance(new ProductInfo())) {
                    info = (ProductInfo) result;
                }
                List<ProductInfo.Product> temlist = new ArrayList<ProductInfo.Product>();
                if (info == null) {
                    if (!isLoaderMore) { // 如果不是加载更多，则显示"暂无相关数据"
                        mLv.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                    return false;
                } else {
                    // A coupon value of "1" hides the coupon banner; any other value shows it and
                    // copies coupon_text when that text is present.
                    if ("1".equals(info.getCoupon())) {
                        coupon.setVisibility(View.GONE);
                    } else {
                        coupon.setVisibility(View.VISIBLE);
                        if (info.getCoupon_text() != null) {
                            coupon_text.setText(info.getCoupon_text());
                        }
                    }
                }
                mLv.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);

                temlist = info.getProduct_list();
                if (list == null) {
                    list = new ArrayList<ProductInfo.Product>();
                }
                // The page's products are appended; after a reset list is a new empty list, so it
                // holds only this page.
                list.addAll(temlist);
                // A new adapter is created after each reset, and a load more only notifies the
                // existing adapter, which was built over the same list.
                if (adapter == null) {
                    adapter = new OrderListViewAdapter(this, info, list);
                    mLv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (!objs) {
            mLv.stopLoadMore();
            mLv.setPullLoadEnable(true); // 设置允许加载更多
            mLv.stopRefresh();

            if (!isLoaderMore) { // 如果不是加载更多，则显示"暂无相关数据"
                mLv.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // A failed category load still starts the session check, so products load without a
            // category id.
            if (operate == GET_CAT_NAME) {
                new CsqRunnable(IF_INVALID).start();
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_food);
        Intent intent = getIntent();
        mtitle = intent.getStringExtra("title");
        titleView.setText(mtitle);
        shopid = intent.getStringExtra("shop_id");
        pBiz = (ProductBiz) CsqManger.getInstance().get(CsqManger.Type.PRODUCTBIZ);
        catBiz = (CatBiz) CsqManger.getInstance().get(CsqManger.Type.CATBIZ);
        webClient = WebClient.getInstance();
        initView();
        initListener();
        new CsqRunnable(GET_CAT_NAME).start();
    }

    private void initView() {
        mRg = (RadioGroup) findViewById(R.id.order_include);
        priceBt = (RadioButton) mRg.findViewById(R.id.price_rb);
        mLv = (XListView) findViewById(R.id.goodfood_order_lv);
        coupon = (LinearLayout) findViewById(R.id.coupon);
        coupon_text = (TextView) findViewById(R.id.coupon_text);
        category = (TabPageIndicator) findViewById(R.id.category);
        noData = (TextView) findViewById(R.id.noDateInfoTextView);
    }

    private void initListener() {
        mLv.setPullRefreshEnable(true);
        // 设置允许加载更多
        mLv.setPullLoadEnable(true);
        // 设置监听器
        mLv.setXListViewListener(this);
        mRg.setOnCheckedChangeListener(this);
        priceBt.setOnClickListener(this);
        coupon.setOnClickListener(this);
        category.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(String category_id) {
                // Reselecting a tab switches the category and reloads from page 1 with the current
                // order_type. Clearing isLoaderMore makes handleResult discard the old list.
                GoodFoodActivity.this.category_id = category_id;
                page = 1;
                if (isLoaderMore) {
                    isLoaderMore = false;
                }
                new CsqRunnable(GET_CAT_INFO).start();

            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Intent intent = new Intent(GoodFoodActivity.this, WebViewActivity.class);
                // Subtracting the header count turns the position into a list index. An empty
                // product_url falls back to a detail URL built from the product id. The title is
                // read at position - 1, which is the same index only when there is exactly one
                // header view.
                if (!list.get(position - mLv.getHeaderViewsCount()).getProduct_url().equals("")) {
                    intent.putExtra("URL", list.get(position - mLv.getHeaderViewsCount()).getProduct_url());
                    intent.putExtra("TITLE", list.get(position - 1).getProduct_name());
                } else {
                    intent.putExtra("URL", "http://web.shop.example/yiishop/Products/Detail?product_id="
                            + list.get(position - mLv.getHeaderViewsCount()).getProduct_id());
                    intent.putExtra("TITLE", list.get(position - 1).getProduct_name());
                }
                intent.putExtra("GoodFoodActivity", "GoodFoodActivity");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        list = null;
        isLoaderMore = false;
        // Refresh repeats the current sort from page 1; dropping list makes handleResult start a
        // new list.
        new CsqRunnable(CURRENT_ORDER).start();
    }

    @Override
    public void onLoadMore() {
        page++;
        isLoaderMore = true;
        new CsqRunnable(CURRENT_ORDER).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon: // 列表留着，回来后仍可点击和加载更多
                Intent intent = new Intent(this, CouponListActivity.class);
                startActivity(intent);
                break;
            case R.id.price_rb:
                // A price click resets paging and both list and adapter, then requests price order
                // with the direction given by isFirst, and sets the matching arrow icon.
                page = 1;
                list = null;
                adapter = null;
                CURRENT_ORDER = GET_PRICE_ORDER;
                order_type = "price";
                if (isLoaderMore) {
                    isLoaderMore = false;
                }
                if (isFirst) {
                    order_by = "desc";
                    new CsqRunnable(GET_PRICE_ORDER).start();
                    drawableRight(v, R.drawable.common_btn_descending);
                    isFirst = false;
                } else {
                    order_by = "asc";
                    new CsqRunnable(GET_PRICE_ORDER).start();
                    drawableRight(v, R.drawable.common_btn_ascending);
                    isFirst = true;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        page = 1;
        list = null;
        // Any sort change resets the price arrow and direction to descending, so the next price
        // click starts descending.
        drawableRight(priceBt, R.drawable.common_btn_descending);
        isFirst = true;
        order_by = "desc";
        adapter = null;
        if (isLoaderMore) {
            isLoaderMore = false;
        }
        // Checking the price button matches no case here, so this only resets state; the price
        // request is started by onClick.
        switch (checkedId) {
            case R.id.synthetic_rb:
                CURRENT_ORDER = GET_SYNTHETIC_ORDER;
                order_type = "compre";
                new CsqRunnable(GET_SYNTHETIC_ORDER).start();
                break;
            case R.id.sale_rb:
                CURRENT_ORDER = GET_SALE_ORDER;
                order_type = "sales";
                new CsqRunnable(GET_SALE_ORDER).start();
                break;
            case R.id.newproduct_rb:
                order_type = "created";
                CURRENT_ORDER = GET_NEWPRODUCT_ORDER;
                new CsqRunnable(GET_NEWPRODUCT_ORDER).start();
                break;
        }
    }

    /**
     * Puts the drawable on the right of a RadioButton, sized to its minimum width and height,
     * because setCompoundDrawables draws with the bounds already set on the drawable. The view
     * must be a RadioButton or the cast fails.
     */
    public void drawableRight(View view, int drawable) {
        Drawable Drawable = getResources().getDrawable(drawable);
        Drawable.setBounds(0, 0, Drawable.getMinimumWidth(), Drawable.getMinimumHeight());
        RadioButton radioButton = (RadioButton) view;
        radioButton.setCompoundDrawables(null, null, Drawable, null);
    }
}
