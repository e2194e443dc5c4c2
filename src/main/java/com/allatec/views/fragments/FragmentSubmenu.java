/*
 * Shows the subcategories of a top-level section whose id arrives under the "id" argument.
 * onViewCreated binds the views, sets the title from a fixed id table, and asks HomeManager for
 * that section's menu items. The reply comes back as a FILTERSUCCESS bus event while the fragment
 * is started. onEvent saves the raw reply under "RESPONSE", which FragmentFilter later reads, and
 * turns its "Categories" object into CatBean rows for the list.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allatec.R;
import com.allatec.model.bean.CatBean;
import com.allatec.model.managers.HomeManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.views.HomeActivity;
import com.allatec.views.SearchActivity;
import com.allatec.views.ViewCartActivity;
import com.allatec.views.adapters.CatAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSubmenu extends Fragment implements View.OnClickListener {
    TextView mTitle;
    ListView mList;
    ArrayList<CatBean> catList;
    /**
     * The section id from the arguments; it sets the title and is sent with the menu request.
     */
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.women_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setListeners(view);

        getBundleData();
        getData();


    }


    private void getBundleData() {
        id = getArguments().getString("id");

        // Only ids "1", "2", "4", "5" and "8" set a title; any other id keeps the layout's default
        // text. The "id" argument must be present, since equals is called on it.
        if (id.equals("1")) {
            mTitle.setText("Women");

        } else if (id.equals("2")) {


            mTitle.setText("Men");
        } else if (id.equals("4")) {
            mTitle.setText("Furnishing");

        } else if (id.equals("5")) {
            mTitle.setText("Gems");

        } else if (id.equals("8")) {


            mTitle.setText("Arrival");
        }
    }

    private void getData() {
        HomeManager hmanager = new HomeManager();
        // A new HomeManager is made for each request; the reply is handled in onEvent, not
        // returned here.
        hmanager.getLeftMenuItems(getActivity(), id);

    }

    private void initViews(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
        ImageView mBack = (ImageView) view.findViewById(R.id.back);

        mList = (ListView) view.findViewById(R.id.catList);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the activity's fragment back stack synchronously, returning to the screen
                // that opened this section.
                getActivity().getFragmentManager().popBackStackImmediate();
            }
        });
    }


    private void setListeners(View v) {

        v.findViewById(R.id.ll_menu).setOnClickListener(this);
        v.findViewById(R.id.ll_cart).setOnClickListener(this);
        v.findViewById(R.id.ll_whislist).setOnClickListener(this);
        v.findViewById(R.id.ll_search).setOnClickListener(this);

    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        switch (event.getStatus()) {


            // Other statuses, including SUCCESS and ERROR, are ignored here.
            case Constants.FILTERSUCCESS:
                catList = new ArrayList<>();
                String response = event.getMessage();
                Log.e("Tag", "success-" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Saved once the text parses as a JSON object but before "Categories" is read.
                    // A reply without that key is still cached for the filter screen, and the list
                    // then gets no adapter.
                    MerchantPreferences.putString(getActivity(), "RESPONSE", response);

                    // Keys are subcategory ids and values are names, so {"12":"Tops"} becomes a
                    // CatBean with key "12" and name "Tops"; the order follows org.json key
                    // iteration.
                    JSONObject infoObj = jsonObject.getJSONObject("Categories");

                    Iterator iterator = infoObj.keys();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();

                        String catName = infoObj.optString(key);

                        CatBean cBean = new CatBean();
                        cBean.setCatName(catName);
                        cBean.setKey(key);
                        catList.add(cBean);

                    }

                    CatAdapter catAdapter = new CatAdapter(getActivity(), 0, catList);
                    // Each event replaces the adapter with a new one built from the fresh list.
                    mList.setAdapter(catAdapter);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu:
                ((HomeActivity) getActivity()).openDrawer();
                break;

            case R.id.ll_whislist:
                ((HomeActivity) getActivity()).getWhislist();
                break;
            case R.id.ll_cart:
                startActivity(new Intent(getActivity(), ViewCartActivity.class));
                break;

            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }

    }


}
