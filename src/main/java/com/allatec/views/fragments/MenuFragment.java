/*
 * Builds the navigation menu from R.layout.menu and routes taps from it. Five text labels each
 * open a FragmentSubmenu in R.id.frame, and each passes its own fixed id string as the "id"
 * argument. The orders, login and logout views share this fragment's own onClick instead. Views
 * are looked up and listeners attached in onViewCreated, so none of them exist until the layout
 * has been inflated.
 */
package com.allatec.views.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allatec.R;
import com.allatec.model.util.Utils;
import com.allatec.views.HomeActivity;

public class MenuFragment extends Fragment implements View.OnClickListener {
    View v;
    TextView mWomen, mMen, mFurnishing, mGems, mArriv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.menu, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run before any tap can arrive, because it both fills the label fields and
        // attaches their listeners.
        initViews(view);
        setListener(view);
        performWork();

    }

    private void performWork() {
    }

    private void initViews(View view) {

        mWomen = (TextView) view.findViewById(R.id.womentxt);
        mMen = (TextView) view.findViewById(R.id.mentTxt);
        mFurnishing = (TextView) view.findViewById(R.id.furnishTxt);
        mGems = (TextView) view.findViewById(R.id.gemsTxt);
        mArriv = (TextView) view.findViewById(R.id.arrivaltxt);

        // Each label hands a different fixed id string to getData, and that string becomes the
        // submenu's "id" argument; for example, tapping mMen passes "2" to FragmentSubmenu.
        mMen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData("2");
            }
        });

        mFurnishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData("4");

            }
        });
        mGems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getData("5");

            }
        });
        mArriv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData("8");

            }
        });

        mWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData("1");
            }
        });

    }

    /**
     * Sends these three views to onClick below, unlike the labels, which each use their own
     * anonymous listener.
     */
    private void setListener(View v) {
        v.findViewById(R.id.orders).setOnClickListener(this);
        v.findViewById(R.id.login).setOnClickListener(this);
        v.findViewById(R.id.logout).setOnClickListener(this);
    }


    /**
     * After HomeActivity.closeDrawer(), replaces whatever sits in R.id.frame with a new
     * FragmentSubmenu that carries id under the key "id". The transaction goes on the back stack
     * under the name "Women" whatever the id, so Back returns to the previous content whichever
     * label was tapped.
     */
    private void getData(String id) {

        HomeActivity.closeDrawer();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment menuFragment = new FragmentSubmenu();
        Bundle b = new Bundle();
        b.putString("id", id);
        menuFragment.setArguments(b);
        fragmentTransaction.replace(R.id.frame, menuFragment);
        fragmentTransaction.addToBackStack("Women");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        // Orders opens OrdersFragment through HomeActivity.onClickFragment with an empty Bundle
        // and an empty tag. Login and logout only show a confirmation dialog through
        // Utils.showDialog with the same "Ok" button and flag, and do nothing further here.
        switch (v.getId()) {

            case R.id.orders:
                HomeActivity.closeDrawer();
                ((HomeActivity) getActivity()).onClickFragment(new OrdersFragment(), new Bundle(), "");
                break;
            case R.id.login:
                Utils.showDialog(getActivity(), "Are you sure you want to login?", "Ok", true);
                break;
            case R.id.logout:
                Utils.showDialog(getActivity(), "Are you sure you want to logout?", "Ok", true);
                break;
            default:
                break;
        }

    }
}
