/*
 * Fills the drawer's category list. Each row shows a category name, and tapping the name closes
 * the drawer and puts a FragmentFilter for that category's key into the main frame. The backing
 * list is kept apart from ArrayAdapter's own storage, so getCount is overridden to report its
 * size.
 */
package com.allatec.views.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allatec.R;
import com.allatec.model.bean.CatBean;
import com.allatec.views.HomeActivity;
import com.allatec.views.fragments.FragmentFilter;

import java.util.ArrayList;

public class CatAdapter extends ArrayAdapter<CatBean> {
	
	Context context;
	ArrayList<CatBean> array;
	String catName ;

	public CatAdapter(Context context, int resource,
                      ArrayList<CatBean> array) {
		// The resource id argument is ignored; the row layout is chosen in getView.
		super(context, 0);
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.catlist_item, parent, false);

        TextView name = (TextView) rowView.findViewById(R.id.nametxt);

        // catName is overwritten by each row as it is bound, so it only holds the last bound name.
        // The click handler reads the key from array instead.
        catName = array.get(position).getCatName();
        
        name.setText(catName);

		// Tapping a category opens the filter screen for it
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeActivity.closeDrawer();
				FragmentManager fragmentManager = ((Activity)context)
						.getFragmentManager();
				FragmentFilter fragmentToLoad = new FragmentFilter();

				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				Bundle b = new Bundle();
				// The category key is stored under "Cat_id" for the filter fragment to read.
				b.putString("Cat_id",
						array.get(position).getKey());
				fragmentToLoad.setArguments(b);
				fragmentTransaction.replace(R.id.frame, fragmentToLoad);

				// The transaction is added to the back stack as "FILTER", so Back returns to the
				// previous fragment.
				fragmentTransaction.addToBackStack("FILTER");
				fragmentTransaction.commit();
			}
		});


		return rowView;
	}
}
