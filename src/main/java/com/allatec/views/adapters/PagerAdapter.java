/*
 * Supplies a two-page pager whose pages are inflated from layout_first and layout_second, chosen
 * by page position.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allatec.R;

public class PagerAdapter extends ViewPagerAdapter {

    Context context;

    public PagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getView(int position, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = null;

        // Position 0 maps to layout_first and position 1 to layout_second; any other position
        // returns null, and getCount reports 2 pages.
        switch (position){
            case 0:
                view = inflater.inflate(R.layout.layout_first, container, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_second, container, false);
                break;
        }

        return view;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
