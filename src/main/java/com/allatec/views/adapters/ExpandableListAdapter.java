/*
 * Drives a filter panel shown as an expandable list. Group headers are filter names, and each
 * child is a map row with a label and a checkbox. Checkbox taps write "true" or "false" back into
 * that child map, so the maps themselves hold the selection. The constructor registers the adapter
 * as Global.fInterface, which lets submitClick be called from outside. submitClick gathers the
 * checked rows of the Color, Price, Brand and Discount groups into a request and passes it to
 * HomeManager.filterData along with the category id.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.allatec.R;
import com.allatec.model.managers.HomeManager;
import com.allatec.model.util.Global;
import com.allatec.model.util.utility.FilterInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements
        FilterInterface {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    /**
     * Children are keyed by header title. Each child map is read with the keys "catName", "catId"
     * and "checkedState", and the last holds the string "true" or "false".
     */
    private HashMap<String, List<HashMap<String, String>>> _listDataChild;

    /**
     * Category id sent as category_id[0] with every filter request.
     */
    String catid;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<HashMap<String, String>>> listChildData, String catid) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // Registers the newest instance as the global filter callback; any later adapter replaces
        // it.
        Global.fInterface = this;
        this.catid = catid;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are looked up by header title. Every title in _listDataHeader must therefore be
        // a key of the child map, or this throws a NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // This is the same map object held in _listDataChild, so changes made by the click handler
        // persist.
        final HashMap<String, String> childText = (HashMap<String, String>) getChild(groupPosition, childPosition);

        // Recycled row views are reused. The checkbox is set from the map below on every bind, so
        // a check from an earlier row does not carry over.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        final CheckBox mChk = (CheckBox) convertView
                .findViewById(R.id.mCheck);

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText.get("catName"));

        // Any value other than "false" (case ignored) checks the box, and a missing key throws.
        if (childText.get("checkedState").equalsIgnoreCase("false")) {
            mChk.setChecked(false);
        } else {
            mChk.setChecked(true);
        }

        mChk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The box has already toggled by the time onClick runs, so isChecked gives the new
                // state.
                if (mChk.isChecked()) {
                    childText.remove("checkedState");
                    childText.put("checkedState", "true");
                } else {
                    childText.remove("checkedState");
                    childText.put("checkedState", "false");
                }
                // Rebinds the visible rows so they reflect the updated maps.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);

        lblListHeader.setText(headerTitle);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void submitClick() {

        Log.e("LIST size ", "" + _listDataChild.size());
        ArrayList<String> selected = new ArrayList<String>();
        ArrayList<String> selectedPrice = new ArrayList<String>();
        ArrayList<String> selectedBrand = new ArrayList<String>();
        ArrayList<String> selectedDiscount = new ArrayList<String>();

        // All four groups must be present, because a missing one throws NullPointerException when
        // its size is read.
        List<HashMap<String, String>> colorList = _listDataChild.get("Color");

        for (int i = 0; i < colorList.size(); i++) {
            HashMap<String, String> map = colorList.get(i);
            if (map.get("checkedState").equalsIgnoreCase("true")) {
                // Colors and brands contribute their ids, while prices and discounts contribute
                // their labels.
                selected.add(map.get("catId"));
            }
        }

        List<HashMap<String, String>> priceList = _listDataChild.get("Price");

        for (int i = 0; i < priceList.size(); i++) {
            HashMap<String, String> map = priceList.get(i);
            if (map.get("checkedState").equalsIgnoreCase("true")) {
                selectedPrice.add(map.get("catName"));
            }
        }

        List<HashMap<String, String>> brandList = _listDataChild.get("Brand");

        for (int i = 0; i < brandList.size(); i++) {
            HashMap<String, String> map = brandList.get(i);
            if (map.get("checkedState").equalsIgnoreCase("true")) {
                selectedBrand.add(map.get("catId"));
            }
        }

        List<HashMap<String, String>> disc = _listDataChild.get("Discount");

        for (int i = 0; i < disc.size(); i++) {
            HashMap<String, String> map = disc.get(i);
            if (map.get("checkedState").equalsIgnoreCase("true")) {
                selectedDiscount.add(map.get("catName"));
            }
        }

        RequestParams requestParams = new RequestParams();
        // Both credential fields are fixed strings sent with every request.
        requestParams.put("api_id", "YOUR_API_ID");
        requestParams.put("api_key", "YOUR_API_KEY");
        requestParams.put("current_category_page_id", "1");
        // List.toString joins the entries with ", " inside brackets, and stripping the brackets
        // gives for example ["3","7"] → "3, 7". An empty selection sends "".
        requestParams.put("attribute_id[0]", selected.toString().replace("[", "").replace("]", ""));
        requestParams.put("category_id[0]", catid);
        requestParams.put("sale_price[0]", selectedPrice.toString().replace("[", "").replace("]", ""));
        requestParams.put("brand_id[0]", selectedBrand.toString().replace("[", "").replace("]", ""));
        requestParams.put("discount_percentage[0]", selectedDiscount.toString().replace("[", "").replace("]", ""));
        // The page and current_category_page_id values are fixed, so repeated submits send the
        // same paging.
        requestParams.put("page", "0");
        Log.e("REQUESTPARAMS", "params " + requestParams);

        HomeManager hMan = new HomeManager();
        hMan.filterData(_context, requestParams);
    }

}
