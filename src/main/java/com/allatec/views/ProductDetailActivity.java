/*
 * Shows one product's detail screen and lets the user add it to the cart or whislist, open its
 * image, or jump to a related or differently coloured product. onCreate reads the "name" and
 * "data" extras, shows the spinner and asks ProductDetailManager for the product. Results and
 * errors come back as Event objects on the default EventBus, which reaches this activity only
 * between onStart and onStop. onEvent branches on the status: setData fills the views from the
 * manager's productDetailBean, and the whislist branch fills a sliding layer. The three anonymous
 * adapters read list fields that setData and onEvent assign, so each list must be set before its
 * adapter is attached.
 */
package com.allatec.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.linearlistview.LinearListView;
import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.ColorBean;
import com.allatec.model.bean.ProductDetailBean;
import com.allatec.model.bean.RelatedProductsBean;
import com.allatec.model.bean.WhislistBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.model.util.Utils;
import com.allatec.views.adapters.ImagesAdapter;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailActivity extends Activity implements View.OnClickListener {
    private TextView mHeader;
    private CircularProgressView mProgressView;
    private TextView mDesc;
    private TextView mUnitPrice, mTvSimilar;
    private TextView mSalePrice;
    private TextView mDiscount;
    private TextView mProductDesc;
    private TextView mNoColors;
    private LinearListView mListMenu, mListColors;
    private LinearListView mWhislist;
    private SlidingLayer mSlidingLayer;
    /**
     * Read by mAdapter's getCount and getView, so mAdapter must only be attached once this holds a
     * non-null list.
     */
    private ArrayList<RelatedProductsBean> mRelatedProductsBeanArrayList;
    private ArrayList<ColorBean> mColorArrayList;
    private ImageView mProductImage;
    /**
     * Static, so it is shared by every instance. A detail screen opened from a related or colour
     * row overwrites it in its own setData. onClick passes it to ViewImageActivity, and it is null
     * until the first setData has run.
     */
    public static String image;
    private LinearLayout mLlBottom;
    private RecyclerView mImagesRecycler;
    private String productId;
    /**
     * Assigned from CartManager.whislistArray in the 1006 branch and read by mAdapterWhislist for
     * every row.
     */
    private ArrayList<WhislistBean> mWhislistArray;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor only exists from API 21, which is why the method carries
        // @RequiresApi(LOLLIPOP).
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme));
        setContentView(R.layout.activity_product_details);
        initViews();
        setListeners();
        mProgressView.setVisibility(View.VISIBLE);
        // getExtras() must not be null, so every caller must supply extras. Rows opened from
        // related or colour lists pass "" as name, which leaves the header blank until setData
        // replaces it with the bean's name.
        mHeader.setText(getIntent().getExtras().getString("name"));
        productId = getIntent().getExtras().getString("data");
        // The return value is ignored. setData later reads the product from the manager's
        // productDetailBean field when onEvent gets status 1001.
        ModelManager.getInstance().getProductDetailManager().getProduct(this, productId);

        mSlidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onShowPreview() {

            }

            @Override
            public void onClose() {
                // Hiding the layer on close is undone in the 1006 branch, which sets it VISIBLE
                // again before calling openLayer.
                mSlidingLayer.setVisibility(View.GONE);
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onPreviewShowed() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    private void initViews() {
        mProductImage = (ImageView) findViewById(R.id.iv_product);
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mNoColors = (TextView) findViewById(R.id.tv_no_colors);
        mTvSimilar = (TextView) findViewById(R.id.tv_similar);
        mUnitPrice = (TextView) findViewById(R.id.tv_unitprice);
        mSalePrice = (TextView) findViewById(R.id.tv_saleprice);
        mDiscount = (TextView) findViewById(R.id.tv_discount);
        mProductDesc = (TextView) findViewById(R.id.tv_product_desc);
        mListMenu = (LinearListView) findViewById(R.id.list);
        mListColors = (LinearListView) findViewById(R.id.list_colors);
        mHeader = (TextView) findViewById(R.id.tvHeaderTitle);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer);
        mWhislist = (LinearListView) findViewById(R.id.wishlist);
        mImagesRecycler = (RecyclerView) findViewById(R.id.recycler);
    }

    private void setListeners() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_cart).setOnClickListener(this);
        findViewById(R.id.iv_product).setOnClickListener(this);
        findViewById(R.id.whislist).setOnClickListener(this);
        findViewById(R.id.ll_cross).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so events posted while this screen is stopped
        // are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        // Most branches hide the spinner that onCreate or a click handler showed. Status -1 closes
        // the screen, and -2 shows the event's message in a Snackbar anchored to the bottom bar.
        switch (event.getStatus()) {
            case Constants.SUCCESS:
                mProgressView.setVisibility(View.GONE);
                setData();
                break;
            case Constants.ERROR:
                mProgressView.setVisibility(View.GONE);
                finish();
                break;
            case Constants.ERROR_WHISLIST:
                mProgressView.setVisibility(View.GONE);
                Snackbar.make(mLlBottom, event.getMessage(), Snackbar.LENGTH_SHORT).show();
                break;
            case Constants.SUCCESS_ADD_CART:
                mProgressView.setVisibility(View.GONE);
                showSuccessDialog(event.getMessage());
                break;
            case Constants.SUCCESS_WHISLIST:
                mProgressView.setVisibility(View.GONE);
                Utils.showDialog(this, "Successfully added to whislist.", getString(R.string.go_whislist), false);
                break;
            case Constants.HIT_WHISLIST:
                // Statuses 1005 and 1008 both show the spinner and request the whislist again for
                // the stored USER_ID.
                mProgressView.setVisibility(View.VISIBLE);
                ModelManager.getInstance().getCartManager().getWhislist(this, MerchantPreferences.readString(this, "USER_ID"));
                break;
            case Constants.SHOW_WHISLIST:
                // The layer must be made VISIBLE before openLayer, because onClose set it to GONE.
                mSlidingLayer.setVisibility(View.VISIBLE);
                mSlidingLayer.openLayer(true);
                mProgressView.setVisibility(View.GONE);
                // Storing the list in the field is what lets mAdapterWhislist's getCount and
                // getView see it once the adapter is set below.
                mWhislistArray = ModelManager.getInstance().getCartManager().whislistArray;
                if (mWhislistArray == null || mWhislistArray.size() <= 0) {
                    mWhislist.setAdapter(mAdapterWhislist);
                } else {
                    mWhislist.setAdapter(mAdapterWhislist);
                }
                break;
            case Constants.MOVE_TO_CART:
                mProgressView.setVisibility(View.VISIBLE);
                ModelManager.getInstance().getCartManager().getWhislist(this, MerchantPreferences.readString(this, "USER_ID"));
                break;
        }
    }

    private void setData() {
        // This assumes the manager already holds a non-null bean. setData is only called from the
        // 1001 branch.
        final ProductDetailBean productDetailBean = ModelManager.getInstance().getProductDetailManager().productDetailBean;
        mHeader.setText(productDetailBean.getName());
        // The main image URL is the bean's product_image prefix followed by the name of the first
        // ProductImagesBean. For example, "base/" plus "p1.jpg" gives "base/p1.jpg". The images
        // list must therefore have at least one entry, or get(0) throws.
        image = productDetailBean.getProduct_image() + productDetailBean.getProductsImagesBeanArrayList().get(0).getName();
        Picasso.with(this).load(image).into(mProductImage);
        // The bean's name, as the intent's "name" extra is empty when the screen was opened from
        // a related or colour row.
        mDesc.setText(productDetailBean.getName());
        mTvSimilar.setVisibility(View.VISIBLE);
        mUnitPrice.setText("Rs " + productDetailBean.getUnit_price());
        mSalePrice.setText("Rs " + productDetailBean.getSale_price());
        mLlBottom.setVisibility(View.VISIBLE);
        mDiscount.setText("(" + productDetailBean.getDiscount_percentage() + "% Off)");
        // OR-ing the flag adds strikethrough to the original price and keeps the TextView's other
        // paint flags.
        mUnitPrice.setPaintFlags(mUnitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The description is hidden when it is null or empty. setText still runs either way.
        if (productDetailBean.getShort_information() == null || productDetailBean.getShort_information().equals("")) {
            mProductDesc.setVisibility(View.GONE);
        }
        mProductDesc.setText(productDetailBean.getShort_information());
        mRelatedProductsBeanArrayList = productDetailBean.getRelatedProductsBeanArrayList();
        // The adapter is attached only for a non-empty list, because mAdapter's getCount would
        // otherwise dereference a null list.
        if (mRelatedProductsBeanArrayList != null && mRelatedProductsBeanArrayList.size() > 0) {
            mListMenu.setAdapter(mAdapter);
        }
        mColorArrayList = productDetailBean.getColorArrayList();
        // Either the colour swatches or the "no colours" label is shown, never both.
        if (mColorArrayList != null && mColorArrayList.size() > 0) {
            mListColors.setAdapter(mAdapterColors);
            mNoColors.setVisibility(View.GONE);
        } else {
            mNoColors.setVisibility(View.VISIBLE);
        }

        setAdsAdapter(productDetailBean.getImagesArrayList());
    }

    private void setAdsAdapter(ArrayList<String> list) {
        mImagesRecycler.setHasFixedSize(true);
        // A horizontal LinearLayoutManager gives a single scrolling row of images.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ProductDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mImagesRecycler.setLayoutManager(layoutManager);
        mImagesRecycler.setItemAnimator(new DefaultItemAnimator());
        ImagesAdapter rcAdapter = new ImagesAdapter(ProductDetailActivity.this, mProductImage, list);
        mImagesRecycler.setAdapter(rcAdapter);
    }

    /**
     * Tapping a related product's image starts a new detail screen for that product's id with an
     * empty name, then finishes this one. Moving between related products therefore replaces the
     * screen instead of stacking screens.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_related_products, parent, false);
            }

            ImageView ivProduct = (ImageView) convertView.findViewById(R.id.iv_product_image);
            TextView tvSalePrice = (TextView) convertView.findViewById(R.id.tv_saleprice);
            TextView tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unitprice);
            tvSalePrice.setText("Rs " + mRelatedProductsBeanArrayList.get(position).getSale_price());
            tvUnitPrice.setText("Rs " + mRelatedProductsBeanArrayList.get(position).getUnit_price());
            tvUnitPrice.setPaintFlags(tvUnitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Picasso.with(ProductDetailActivity.this).load(mRelatedProductsBeanArrayList.get(position).getProduct_image()).into(ivProduct);
            ivProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(ProductDetailActivity.this, ProductDetailActivity.class).putExtra("data", mRelatedProductsBeanArrayList.get(position).getId()).putExtra("name", ""));
                    finish();
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // This returns the position boxed as an Integer, not the bean, so callers of getItem
            // get no product data.
            return position;
        }

        @Override
        public int getCount() {
            return mRelatedProductsBeanArrayList.size();
        }
    };

    private BaseAdapter mAdapterColors = new BaseAdapter() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_colors, parent, false);
            }

            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lay);
            TextView view = (TextView) convertView.findViewById(R.id.view);
            // Resetting the background on every bind gives a fresh color_bg drawable. The cast
            // below expects color_bg to inflate to a GradientDrawable.
            view.setBackgroundResource(R.drawable.color_bg);
            GradientDrawable bgShape = (GradientDrawable) view.getBackground();
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse. One bad colour code therefore
            // fails this row's bind.
            bgShape.setColor(Color.parseColor(mColorArrayList.get(position).getColorCode()));

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A colour swatch opens the detail screen for that colour's own product id,
                    // again finishing this screen.
                    startActivity(new Intent(ProductDetailActivity.this, ProductDetailActivity.class).putExtra("data", mColorArrayList.get(position).getProductId()).putExtra("name", ""));
                    finish();
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mColorArrayList.size();
        }
    };

    /**
     * Rows for the sliding whislist layer. Each "move to cart" tap sends the stored user id, the
     * item's product id and its whishlist id to HomeManager.
     */
    private BaseAdapter mAdapterWhislist = new BaseAdapter() {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_whislist_product, parent, false);
            }

            ImageView ivProduct = (ImageView) convertView.findViewById(R.id.iv_product_image);
            TextView tvSalePrice = (TextView) convertView.findViewById(R.id.tv_saleprice);
            TextView tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unitprice);
            TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            TextView tvMoveToCart = (TextView) convertView.findViewById(R.id.move_to_cart);
            tvSalePrice.setText("Rs " + mWhislistArray.get(position).getSalePrice());
            tvDesc.setText(mWhislistArray.get(position).getName());
            tvUnitPrice.setPaintFlags(tvUnitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Picasso.with(ProductDetailActivity.this).load(mWhislistArray.get(position).getProductImage()).into(ivProduct);
            tvMoveToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spinner stays up until an Event that hides it arrives in onEvent.
                    mProgressView.setVisibility(View.VISIBLE);
                    ModelManager.getInstance().getHomeManager().moveToCart(ProductDetailActivity.this, MerchantPreferences.readString(ProductDetailActivity.this, "USER_ID"), mWhislistArray.get(position).getId(), mWhislistArray.get(position).getWhishlistId());
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mWhislistArray.size();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_cross:
                mSlidingLayer.closeLayer(true);
                break;
            case R.id.whislist:
                // An empty USER_ID is treated as not signed in, and the user is sent to
                // SignUpActivity with isRegister set to true instead of adding to the whislist.
                if (MerchantPreferences.readString(ProductDetailActivity.this, "USER_ID").equals("")) {
                    startActivity(new Intent(ProductDetailActivity.this, SignUpActivity.class).putExtra("isRegister", true));
                } else {
                    mProgressView.setVisibility(View.VISIBLE);
                    ModelManager.getInstance().getCartManager().addToWhislist(ProductDetailActivity.this, MerchantPreferences.readString(ProductDetailActivity.this, "USER_ID"), productId);
                }
                break;
            case R.id.iv_product:
                // This passes the static image URL, so the full-screen view shows the main picture
                // that the most recent setData built.
                startActivity(new Intent(this, ViewImageActivity.class).putExtra("file", image));
                break;
            case R.id.ll_cart:
                mProgressView.setVisibility(View.VISIBLE);
                // The product is added with quantity "1" and keyed by the device id from
                // Utils.getDeviceId, not by USER_ID.
                ModelManager.getInstance().getCartManager().addToCart(ProductDetailActivity.this, productId, "1", Utils.getDeviceId(this));
                break;
        }
    }

    /**
     * Confirms a cart addition. On API 21 and above it uses the platform Material alert theme. The
     * positive button, labelled with the cancel string, has an empty handler and only closes the
     * dialog. The negative button opens ViewCartActivity.
     */
    private void showSuccessDialog(String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton(getString(R.string.go_cart), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(ProductDetailActivity.this, ViewCartActivity.class));
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }
}
