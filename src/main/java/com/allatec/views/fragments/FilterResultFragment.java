/*
 * Shows a product list that is passed in as a JSON string under the "response" argument, as a
 * two-column grid, or a no-products message when nothing can be read. onViewCreated binds the
 * views, wires the header buttons and shows the spinner. It then calls setData, which parses the
 * whole string on the spot and hides the spinner in both outcomes. FragmentFilter supplies either
 * a JSON array of product objects or the literal "error". The header's menu button goes back one
 * step instead of opening the drawer.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.AllProductsBean;
import com.allatec.views.HomeActivity;
import com.allatec.views.SearchActivity;
import com.allatec.views.ViewCartActivity;
import com.allatec.views.adapters.ProductsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterResultFragment extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mNoProducts;
    private CircularProgressView mProgressView;

    /**
     * Replaced with a new list on every setData call, so it only ever holds the products from the
     * current arguments.
     */
    public ArrayList<AllProductsBean> productsArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners(view);
        // The spinner shows only for the moment before setData, because setData runs on the same
        // thread and hides it on both of its branches.
        mProgressView.setVisibility(View.VISIBLE);
        setData();
        // This runs after setData, so hiding the inflated layout's filter bar has no effect on
        // parsing or on which branch was taken.
        view.findViewById(R.id.ll_filter_layout).setVisibility(View.GONE);
    }


    private void setData() {
        JSONArray productsArray;
        // Arguments with a "response" string are required; with none, getArguments() or the string
        // is null and this line or the equalsIgnoreCase check fails before any parsing.
        String response = getArguments().getString("response");
        productsArrayList = new ArrayList<>();
        // The case-insensitive match means "error" or "ERROR" both skip parsing and leave the list
        // empty, which leads to the no-products branch below.
        if (!response.equalsIgnoreCase("error")) {
            try {
                productsArray = new JSONArray(response);
                for (int i = 0; i < productsArray.length(); i++) {
                    // Every element must carry all eleven keys read below: getString throws on a
                    // missing key, which ends the loop. Beans added before the bad element are
                    // kept, so a partly read array still shows its first products.
                    JSONObject object = productsArray.getJSONObject(i);
                    String id = object.getString("id");
                    String category_id = object.getString("category_id");
                    String name = object.getString("name");
                    String short_information = object.getString("short_information");
                    String friendly_url = object.getString("friendly_url");
                    String sale_price = object.getString("sale_price");
                    String unit_price = object.getString("unit_price");
                    String stock = object.getString("stock");
                    String featured = object.getString("featured");
                    String product_image = object.getString("product_image");
                    String ProductsImageUrl = object.getString("ProductsImageUrl");

                    AllProductsBean bean = new AllProductsBean();
                    bean.setId(id);
                    bean.setCategoryId(category_id);
                    bean.setName(name);
                    bean.setShortInformation(short_information);
                    bean.setFriendlyUrl(friendly_url);
                    bean.setSalePrice(sale_price);
                    bean.setUnitPrice(unit_price);
                    bean.setStock(stock);
                    bean.setFeatured(featured);
                    // The image field is the base URL and the file name joined with no separator
                    // added, so "base/" plus "a.jpg" gives "base/a.jpg", while "base" plus "a.jpg"
                    // gives "basea.jpg".
                    bean.setProductImage(ProductsImageUrl + product_image);
                    productsArrayList.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // An empty list covers four cases: the "error" marker, an empty array, text that is not a
        // JSON array, and a first element with a missing key.
        if (productsArrayList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoProducts.setText("Curretly no products available for this category. Please try after sometime.");
            mProgressView.setVisibility(View.GONE);
        } else {
            mProgressView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setItemsinAdapter(productsArrayList);
        }
    }


    private void initViews(View v) {
        mNoProducts = (TextView) v.findViewById(R.id.tv_no_prod);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mProgressView = (CircularProgressView) v.findViewById(R.id.progress_view);
    }

    private void setListeners(View v) {
        v.findViewById(R.id.ll_menu).setOnClickListener(this);
        v.findViewById(R.id.ll_cart).setOnClickListener(this);
        v.findViewById(R.id.ll_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu:
                ((HomeActivity) getActivity()).onBackPressed();
                break;
            case R.id.ll_cart:
                startActivity(new Intent(getActivity(), ViewCartActivity.class));
                break;
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    private void setItemsinAdapter(ArrayList<AllProductsBean> productsList) {
        // Tells the RecyclerView that its own size doesn't depend on the adapter's contents, so
        // changes to the items don't re-measure it.
        mRecyclerView.setHasFixedSize(true);

        // Two products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter gets the RecyclerView itself and the host cast to HomeActivity, so this also
        // requires a HomeActivity host.
        ProductsAdapter rcAdapter = new ProductsAdapter(mRecyclerView, (HomeActivity) getActivity(), productsList);
        mRecyclerView.setAdapter(rcAdapter);
    }
}
