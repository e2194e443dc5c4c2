/*
 * Runs the main shopping screen: a left drawer with a fixed five-entry category list, a content
 * frame whose fragments are swapped by onClickFragment, and a sliding layer that shows the
 * wishlist. Network work is handed to ModelManager's managers, and results come back as Event
 * objects on the default EventBus, which this activity receives only between onStart and onStop. A
 * status of 1008 starts a wishlist fetch, 1006 reads the fetched list from the cart manager into
 * the layer, 1007 saves the left-menu reply under "RESPONSE", and -2 hides the spinner and shows
 * the event message. Back presses send product,
 * filter and filter-result screens back to a fresh HomeFragment.
 */
package com.allatec.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.linearlistview.LinearListView;
import com.squareup.picasso.Picasso;
import com.allatec.R;
import com.allatec.model.bean.WhislistBean;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.views.fragments.FilterResultFragment;
import com.allatec.views.fragments.FragmentFilter;
import com.allatec.views.fragments.FragmentSubmenu;
import com.allatec.views.fragments.HomeFragment;
import com.allatec.views.fragments.MenuFragment;
import com.allatec.views.fragments.ProductsFragment;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends Activity {
    /**
     * Static, so closeDrawer can reach it without an instance; it holds the drawer from whichever
     * HomeActivity ran initViews last.
     */
    private static DrawerLayout mDrawer;
    private LinearListView mListMenu, mWhislist;
    private TextView mNoItems;
    private SlidingLayer mSlidingLayer;
    private CircularProgressView progressView;

    /**
     * Assigned only in the 1006 branch of onEvent from the cart manager's whislistArray, so it
     * stays null until that event arrives.
     */
    private ArrayList<WhislistBean> mWhislistArray;

    /**
     * Builds wishlist rows from mWhislistArray; it is set on mWhislist only after the 1006 branch
     * has checked that the array is non-empty.
     */
    private BaseAdapter mAdapterWhislist = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a row only when no view is passed in for reuse; the bindings below run on
            // every call, so a reused row shows the current item.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.row_whislist_product, parent, false);

            ImageView mImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
            TextView mPrice = (TextView) convertView.findViewById(R.id.tv_saleprice);
            TextView mNorm = (TextView) convertView.findViewById(R.id.tv_unitprice);
            TextView mDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            TextView mAdd = (TextView) convertView.findViewById(R.id.move_to_cart);

            mPrice.setText("Rs "+mWhislistArray.get(position).getSalePrice());
            mDesc.setText(mWhislistArray.get(position).getName());
            // OR-ing with the current flags keeps any flags already on the view, and repeating it
            // on a reused row changes nothing.
            mNorm.setPaintFlags(mNorm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Picasso loads the product image asynchronously into this row's ImageView.
            Picasso.with(HomeActivity.this).load(mWhislistArray.get(position).getProductImage()).into(mImage);

            // The listener captures this row's position, so the click acts on the item shown in
            // this row.
            mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressView.setVisibility(View.VISIBLE);
                    // Shows the spinner, then sends the stored USER_ID with the item's id and its
                    // whishlist id; the spinner stays up until an event handled in onEvent hides
                    // it.
                    ModelManager.getInstance().getHomeManager().moveToCart(HomeActivity.this, MerchantPreferences.readString(HomeActivity.this,"USER_ID"),mWhislistArray.get(position).getId(),mWhislistArray.get(position).getWhishlistId());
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

    /**
     * setStatusBarColor needs API 21, hence the annotation. Views must be found before adapters
     * and listeners are set, and the menu and HomeFragment go into separate containers, myframe
     * and frame. isFirst is written as 1 every time this screen is created.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme));
        setContentView(R.layout.activity_home);
        MerchantPreferences.putInteger(this, "isFirst", 1);

        initViews();
        setMenu();

        // Loads HomeFragment into the content frame with an empty argument bundle and an empty
        // back-stack name.
        onClickFragment(new HomeFragment(), new Bundle(), "");
        mListMenu.setAdapter(mAdapter);
        mListMenu.setOnItemClickListener(mListener);

        // Asks the home manager for left menu items with the fixed argument "1"; the reply comes
        // later as event 1007, whose text onEvent saves under "RESPONSE".
        getLeftMenuItems();


        mSlidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {
            }


            @Override
            public void onShowPreview() {
            }

            @Override
            public void onClose() {
                // Hiding the layer with GONE when it starts closing means it takes no space or
                // touches; the 1006 branch makes it visible again before opening it.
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
        findViewById(R.id.ll_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with animation, which in turn fires onClose above.
                mSlidingLayer.closeLayer(true);
            }
        });
    }

    /**
     * Puts MenuFragment into myframe and records the transaction on the back stack under
     * "MenuFragment".
     */
    private void setMenu() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment f1 = new MenuFragment();

        fragmentTransaction.replace(R.id.myframe, f1);

        fragmentTransaction.addToBackStack("MenuFragment");

        fragmentTransaction.commit();

    }

    private void initViews() {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer);
        mListMenu = (LinearListView) findViewById(R.id.list);
        mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer);
        mWhislist = (LinearListView) findViewById(R.id.wishlist);
        mNoItems = (TextView) findViewById(R.id.tv_no_items);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
    }

    /**
     * Shows the spinner and requests the wishlist for the stored USER_ID; the 1006 branch of
     * onEvent later reads the cart manager's whislistArray.
     */
    public void getWhislist(){
        progressView.setVisibility(View.VISIBLE);
        ModelManager.getInstance().getCartManager().getWhislist(HomeActivity.this,MerchantPreferences.readString(HomeActivity.this,"USER_ID"));
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        // Any status not listed below is ignored.
        switch (event.getStatus()) {


            case Constants.ERROR_WHISLIST:
                progressView.setVisibility(View.GONE);
                // The Snackbar is anchored to the wishlist, which is there whether or not a view
                // has focus.
                Snackbar.make(mWhislist, event.getMessage(), Snackbar.LENGTH_SHORT).show();
                break;


            case Constants.SHOW_WHISLIST:
                // Must be made visible before opening, because onClose leaves the layer GONE.
                mSlidingLayer.setVisibility(View.VISIBLE);
                mSlidingLayer.openLayer(true);
                progressView.setVisibility(View.GONE);
                mWhislistArray = ModelManager.getInstance().getCartManager().whislistArray;
                // A missing or empty list shows the no-items text instead, and the adapter is
                // attached only when there is at least one entry; otherwise the rows of an earlier
                // list, such as the one whose last item was just moved to the cart, are dropped.
                if(mWhislistArray != null && mWhislistArray.size()>0) {
                    mNoItems.setVisibility(View.GONE);
                    mWhislist.setAdapter(mAdapterWhislist);
                } else {
                    mNoItems.setVisibility(View.VISIBLE);
                    mWhislist.setAdapter(null);
                }
                break;


            case Constants.MOVE_TO_CART:
              // Starts another wishlist request and shows the spinner again.
              getWhislist();
                break;

            case Constants.FILTERSUCCESS:
                // The left-menu reply asked for in onCreate, saved as FragmentSubmenu saves it, so
                // a filter opened from a products grid has its groups.
                MerchantPreferences.putString(this, "RESPONSE", event.getMessage());
                break;

        }
    }

    private void getLeftMenuItems() {
        ModelManager.getInstance().getHomeManager().getLeftMenuItems(this, "1");
    }

    /**
     * Category adapter with a fixed count of five; titles and icons are chosen by position, and
     * mListener maps the same positions to submenu ids, so both must change together.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.row_menu, parent, false);

            TextView mTitle = (TextView) convertView.findViewById(R.id.tv_item);
            ImageView mImage = (ImageView) convertView.findViewById(R.id.image);

            // All five positions set both title and icon, so a reused row is fully rewritten.
            switch (position) {
                case 0:
                    mTitle.setText("Women");
                    // Icons go through Picasso and are resized to 80 by 80 pixels.
                    Picasso.with(HomeActivity.this).load(R.drawable.ic_women).resize(80, 80).into(mImage);
                    break;

                case 1:
                    mTitle.setText("Men");
                    Picasso.with(HomeActivity.this).load(R.drawable.ic_men).resize(80, 80).into(mImage);
                    break;

                case 2:
                    Picasso.with(HomeActivity.this).load(R.drawable.ic_fur).resize(80, 80).into(mImage);
                    mTitle.setText("Furnishing");
                    break;

                case 3:
                    Picasso.with(HomeActivity.this).load(R.drawable.ic_gems).resize(80, 80).into(mImage);
                    mTitle.setText("Gems");
                    break;

                case 4:
                    Picasso.with(HomeActivity.this).load(R.drawable.ic_arrivals).resize(80, 80).into(mImage);
                    mTitle.setText("New Arrivals");
                    break;
            }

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
            return 5;
        }
    };


    public void openDrawer() {
        // mDrawer must already be set by initViews.
        mDrawer.openDrawer(Gravity.LEFT);
    }

    public static void closeDrawer() {
        mDrawer.closeDrawer(Gravity.LEFT);
    }

    /**
     * Maps category positions to submenu ids: 0 gives "1", 1 gives "2", 2 gives "4", 3 gives "5"
     * and 4 gives "8"; the ids are not consecutive, so they cannot be derived from the position.
     */
    LinearListView.OnItemClickListener mListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearListView parent, View view, int position, long id) {

            Bundle b = new Bundle();
            switch (position) {
                case 0:
                    b.putString("id", "1");
                    onClickFragment(new FragmentSubmenu(), b, "");
                    break;

                case 1:
                    b.putString("id", "2");
                    onClickFragment(new FragmentSubmenu(), b, "");
                    break;


                case 2:
                    b.putString("id", "4");
                    onClickFragment(new FragmentSubmenu(), b, "");
                    break;

                case 3:
                    b.putString("id", "5");
                    onClickFragment(new FragmentSubmenu(), b, "");
                    break;

                case 4:
                    b.putString("id", "8");
                    onClickFragment(new FragmentSubmenu(), b, "");
                    break;

            }

        }
    };

    /**
     * Replaces whatever is in the frame container with the given fragment and pushes the
     * transaction under the given tag. Arguments are attached before commit, and setArguments
     * fails on a fragment that is already added, so callers pass a new fragment each time.
     */
    public void onClickFragment(Fragment fragmentToLoad, Bundle data, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentToLoad.setArguments(data);
        fragmentTransaction.replace(R.id.frame, fragmentToLoad);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Product, filter result and FragmentFilter screens load a fresh HomeFragment instead of
     * popping the stack. With HomeFragment showing, finish() is called and then, since it is not a
     * FragmentFilter, super.onBackPressed also runs.
     */
    @Override
    public void onBackPressed() {
        Fragment f = getFragmentManager().findFragmentById(R.id.frame);
        if (f instanceof ProductsFragment || f instanceof FilterResultFragment) {
            onClickFragment(new HomeFragment(), new Bundle(), "");
        } else {

            if (f instanceof HomeFragment) {
               finish();
            }
            if(f instanceof FragmentFilter){
                onClickFragment(new HomeFragment(), new Bundle(), "");
            }else {
                super.onBackPressed();
            }
        }
    }
}
