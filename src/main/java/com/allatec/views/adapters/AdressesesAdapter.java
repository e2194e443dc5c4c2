/*
 * Lists saved delivery addresses as selectable cards and turns the chosen one into a payment
 * request. Binding a row wires two handlers. One is a delete link that removes the address from
 * the local DBMerchant store and announces it with an EventBus ROW_DELETED event. The other is a
 * card tap that moves the single visible tick and records that card's position. The continue
 * button passed to the constructor reads that shared selection, refuses to proceed until a card
 * has been tapped, and then starts the payment through ModelManager with the amount given at
 * construction.
 */
package com.allatec.views.adapters;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.allatec.R;
import com.allatec.model.bean.Address;
import com.allatec.model.managers.ModelManager;
import com.allatec.model.util.Constants;
import com.allatec.model.util.DBMerchant;
import com.allatec.model.util.Event;
import com.allatec.model.util.MerchantPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdressesesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener
{
    private List<Address> list;
    private Context context;
    /**
     * Tick image of the currently selected card, or null until the first tap. Each tap hides the
     * previous tick, so at most one is left visible.
     */
    ImageView selectedTick;
    private String mAmount;
    private LinearLayout tvContinue;
    private CircularProgressView mProgress;
    /**
     * Index into list of the last tapped card. It is only meaningful once selectedTick is
     * non-null, which is what onClick checks first.
     */
    private int clickedPosition;

    public AdressesesAdapter(Context context, String amount, List<Address> list, LinearLayout tvContinue, CircularProgressView progress)
    {
        this.list = list;
        this.context = context;
        this.mAmount = amount;
        this.tvContinue = tvContinue;
        this.mProgress = progress;

        // The adapter itself handles the continue button; see onClick at the bottom.
        tvContinue.setOnClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_address, null);
        RecyclerView.ViewHolder rcv = new SolventViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder parent, final int position)
    {
        // The address text is built as "line1,\n" followed by "state country, postal code", so it
        // always shows on two lines.
        final Address bean = list.get(position);

        ((SolventViewHolders) parent).tvName.setText(bean.getFirstName() + " " + bean.getSecondName());
        ((SolventViewHolders) parent).tvAddress.setText(bean.getAddressLine1() + ",\n" + bean.getState() + " " + bean.getCountry()+ ", " + bean.getPostalCode());
        ((SolventViewHolders) parent).tvMobile.setText(bean.getPhone());

        ((SolventViewHolders) parent).tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DBMerchant dbMerchant = new DBMerchant(context);
                // The row is removed by its first address line, using the position captured at
                // bind time. The adapter's own list is left unchanged, so the ROW_DELETED event is
                // the only signal that the screen should reload.
                dbMerchant.deleteRow(list.get(position).getAddressLine1());

                EventBus.getDefault().post(new Event(Constants.ROW_DELETED, ""));
            }
        });

        ((SolventViewHolders) parent).cvParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectedTick != null)
                {
                    selectedTick.setVisibility(View.GONE);
                }

                // Keeps a reference to this row's tick so that the next tap on another card can
                // hide it.
                selectedTick = ((SolventViewHolders) parent).ivTick;
                ((SolventViewHolders) parent).ivTick.setVisibility(View.VISIBLE);
                clickedPosition = position;
            }
        });
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return this.list.size();
    }

    public class SolventViewHolders extends RecyclerView.ViewHolder
    {
        public TextView tvName, tvAddress , tvMobile, tvDelete;
        private ImageView ivTick;
        private CardView cvParent;

        public SolventViewHolders(View itemView)
        {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.name);
            tvAddress = (TextView) itemView.findViewById(R.id.address);
            tvMobile = (TextView) itemView.findViewById(R.id.mobile);
            tvDelete = (TextView) itemView.findViewById(R.id.delete);
            ivTick = (ImageView) itemView.findViewById(R.id.tick);
            cvParent =  (CardView) itemView.findViewById(R.id.cv_parent);
        }

    }

    @Override
    public void onClick(View v) {

        if(selectedTick == null)
        {
            Snackbar.make(v, "Please select address", Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Reads the address at clickedPosition. User id and email come from stored preferences,
        // the country is always sent as "India", and two other arguments are the fixed values "0"
        // and "".
        Address bean = list.get(clickedPosition);
        // The progress spinner is shown before the request starts; this adapter only ever shows
        // it.
        mProgress.setVisibility(View.VISIBLE);
        ModelManager.getInstance().getPaymentManager().paymentTransaction(context, MerchantPreferences.readString(context, "USER_ID"), mAmount, "0",
                bean.getFirstName(), bean.getSecondName(), bean.getAddressLine1(), "India", bean.getState(), "",
                bean.getPostalCode(), bean.getPhone(), MerchantPreferences.readString(context, "EMAIL"));
    }
}
