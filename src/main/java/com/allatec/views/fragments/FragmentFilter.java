/*
 * Turns the cached category reply into six groups of checkable filter rows and shows them in an
 * expandable list, then shows results when a search result arrives. onViewCreated reads the
 * category id from the arguments and the cached JSON from preferences, then fills one list per
 * group. Each row is a map with "catName", "catId" and "checkedState", and checkedState starts as
 * "false". performWork pairs the lists with their headers, hands them and the category id to
 * ExpandableListAdapter, and picks up the shared FilterInterface. Submit goes to that interface,
 * and results arrive only while the fragment is started and registered on the bus.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allatec.R;
import com.allatec.model.util.Constants;
import com.allatec.model.util.Event;
import com.allatec.model.util.Global;
import com.allatec.model.util.MerchantPreferences;
import com.allatec.model.util.utility.FilterInterface;
import com.allatec.views.adapters.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the filter groups from the category response that HomeActivity or FragmentSubmenu saved
 * under "RESPONSE".
 * A bus event from the search then swaps this fragment for FilterResultFragment.
 */
public class FragmentFilter extends Fragment {


    private ExpandableListView mListView;

    LinearLayout mBack;
    String mCategoryId;
    String mResponse;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    /**
     * Keyed by the header title shown in the list; each value is that group's rows, in display
     * order.
     */
    HashMap<String, List<HashMap<String, String>>> listDataChild;
    /**
     * Rows keep the JSON key as catId and the brand name as catName.
     */
    ArrayList<HashMap<String, String>> mBrands;

    ArrayList<HashMap<String, String>> mPrice;
    TextView mSubmit;
    ArrayList<HashMap<String, String>> mColor;
    ArrayList<HashMap<String, String>> mSize;
    ArrayList<HashMap<String, String>> mStyle;

    ArrayList<HashMap<String, String>> mDisc;
    /**
     * Taken from Global.fInterface in performWork, so it holds whatever that field refers to when
     * the view is created.
     */
    FilterInterface finterface;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not used for parsing here; it is passed through to the adapter in performWork.
        mCategoryId = getArguments().getString("Cat_id");

        // HomeActivity saves the left-menu reply under "RESPONSE" when it starts, and each
        // FragmentSubmenu saves its own.
        mResponse = MerchantPreferences.readString(getActivity(), "RESPONSE");
        mListView = (ExpandableListView) view.findViewById(R.id.list_view);
        mBack = (LinearLayout) view.findViewById(R.id.ll_menu);
        JSONObject jsonObject = null;
        try {
            mColor = new ArrayList<>();
            mSize = new ArrayList<>();
            mStyle = new ArrayList<>();
            jsonObject = new JSONObject(mResponse);

            // optJSONObject returns null when "Brands" is absent or not an object, so the brand
            // group then stays empty. Keys are ids and values are names, so {"7":"Acme"} becomes
            // catName "Acme", catId "7". The row order follows org.json key iteration, which is
            // not defined to match the reply.
            JSONObject brandObject = jsonObject.optJSONObject("Brands");
            mBrands = new ArrayList<>();

            if (brandObject != null) {
                Iterator iterator = brandObject.keys();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String catName = brandObject.optString(key);

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("catName", catName);
                    map.put("catId", key);
                    map.put("checkedState", "false");

                    mBrands.add(map);

                }
            }


            /*=====================price==============*/
            mPrice = new ArrayList<>();

            // Each "Price" entry is a plain string that becomes the row label; there is no id, so
            // catId is blank.
            if (jsonObject.has("Price")) {
                JSONArray infoObj = jsonObject.getJSONArray("Price");



                for (int i = 0; i < infoObj.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("catName", infoObj.getString(i));
                    map.put("checkedState", "false");
                    map.put("catId", "");

                    mPrice.add(map);


                }
            }
            /*=====================disc==============*/
            if (jsonObject.has("Discount")) {
                // Read the same way as Price: string labels with blank ids.
                JSONArray discObj = jsonObject.getJSONArray("Discount");

                mDisc = new ArrayList<>();

                for (int i = 0; i < discObj.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("catName", discObj.getString(i));
                    map.put("checkedState", "false");
                    map.put("catId", "");

                    mDisc.add(map);


                }
            }

            /* =======================  attribute=========================================*/
            if (jsonObject.has("Attributes")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Attributes");
                // Each element needs an "AttributeSet" object with a "name" and an "Attribute"
                // array. A missing one throws and stops the rest of the parsing. Set names are
                // matched without case against "Colour", "Size" and "Style", and any other set is
                // skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject attribute = jsonArray.getJSONObject(i);
                    JSONObject attributeSet = attribute.getJSONObject("AttributeSet");
                    String name = attributeSet.getString("name");
                    if (name.equalsIgnoreCase("Colour")) {
                        JSONArray attributeArray = attribute.getJSONArray("Attribute");
                        for (int j = 0; j < attributeArray.length(); j++) {
                            // optString gives "" for a missing name or id, so an attribute without
                            // them still adds a row with a blank label.
                            String clrname = attributeArray.getJSONObject(j).optString("name");
                            String clrid = attributeArray.getJSONObject(j).optString("id");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("catName", clrname);
                            map.put("catId", clrid);
                            map.put("checkedState", "false");
                            mColor.add(map);
                        }
                    } else if (name.equalsIgnoreCase("Size")) {

                        // Size rows keep only the name; unlike colour, their ids are not kept and
                        // catId is blank.
                        JSONArray attributeArray = attribute.getJSONArray("Attribute");
                        for (int j = 0; j < attributeArray.length(); j++) {
                            String clrname = attributeArray.getJSONObject(j).optString("name");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("catName", clrname);
                            map.put("checkedState", "false");
                            map.put("catId", "");
                            mSize.add(map);
                        }

                    } else if (name.equalsIgnoreCase("Style")) {

                        JSONArray attributeArray = attribute.getJSONArray("Attribute");
                        for (int j = 0; j < attributeArray.length(); j++) {
                            String clrname = attributeArray.getJSONObject(j).optString("name");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("catName", clrname);
                            map.put("checkedState", "false");
                            map.put("catId", "");
                            mStyle.add(map);
                        }

                    }


                }
            }

        } catch (JSONException e) {
            // A JSONException ends parsing at that point; groups filled before it keep their rows,
            // and the list is still built below.
            e.printStackTrace();
        }
        Log.e("Response", mResponse);
        // Runs whether or not parsing succeeded, so the list is always set up with whatever was
        // read.
        performWork();


        mSubmit = (TextView) view.findViewById(R.id.submitbtn);


        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the interface captured in performWork, which ran above before this listener
                // was set.
                finterface.submitClick();

            }
        });


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops synchronously, so the previous screen is restored before this click handler
                // returns.
                getFragmentManager().popBackStackImmediate();
            }
        });


    }


    private void performWork() {
        prepareListData();
        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild, mCategoryId);

        mListView.setAdapter(listAdapter);
        finterface = Global.fInterface;
    }


    /**
     * The header order here sets the display order: Brand, Price, Color, Size, Style, Discount.
     * The map is keyed by header text, so the order of the puts below doesn't matter. "Color" is
     * fed by the set named "Colour" in the reply.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<HashMap<String, String>>>();

        // Adding headers
        listDataHeader.add("Brand");
        listDataHeader.add("Price");
        listDataHeader.add("Color");
        listDataHeader.add("Size");
        listDataHeader.add("Style");
        listDataHeader.add("Discount");

        // Adding child data

        listDataChild.put(listDataHeader.get(0), mBrands); // Header, Child data
        listDataChild.put(listDataHeader.get(1), mPrice); // Header, Child data
        listDataChild.put(listDataHeader.get(5), mDisc); // Header, Child data
        listDataChild.put(listDataHeader.get(3), mSize); // Header, Child data
        listDataChild.put(listDataHeader.get(4), mStyle); // Header, Child data
        listDataChild.put(listDataHeader.get(2), mColor); // Header, Child data


    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means results posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        // Statuses other than ERROR and SUCCESS are ignored. ERROR sends the "error" marker, which
        // the results screen treats as no products. SUCCESS passes the message on unchanged as the
        // product array text.
        switch (event.getStatus()) {
            case Constants.ERROR:
                Bundle b2 = new Bundle();
                b2.putString("response", "error");
                openSearchFragment(b2);
                break;
            case Constants.SUCCESS:
                Log.e("Response", event.getMessage());
                Bundle b = new Bundle();
                b.putString("response", event.getMessage());
                openSearchFragment(b);
                break;
        }
    }


    public void openSearchFragment(Bundle b) {
        // A new results fragment is built for every event, each with its own copy of the reply in
        // its arguments.
        FilterResultFragment filterResultFragment = new FilterResultFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        filterResultFragment.setArguments(b);
        // Replaces whatever is in R.id.frame. The back-stack entry lets back return to this filter
        // screen, which then rebuilds its view and parses the cached reply again.
        fragmentTransaction.replace(R.id.frame, filterResultFragment);
        fragmentTransaction.addToBackStack("filterResultFragment");
        fragmentTransaction.commit();
    }


}
