/*
 * Shows a fixed list of cab rate cards. onCreate builds six hard-coded entries, each with a cab
 * type, shift and rate text, and passes the list to an inner BaseAdapter. The adapter inflates one
 * row layout per item and fills its three text views. The entries exist only in memory, since
 * nothing is loaded from storage or the network, so changing a rate means editing the add calls
 * here.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dcs.raj.infoniqtaxitaxiuser.R;

import java.util.ArrayList;

public class All_Rate_Card extends AppCompatActivity {


    private ListView rate_list;

    /**
     * The adapter keeps this same list, not a copy. Entries added after setAdapter would show only
     * once the adapter is told its data changed.
     */
    ArrayList<All_rate_B> ratearray = new ArrayList<All_rate_B>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__rate__card);

        rate_list = (ListView) findViewById(R.id.list_ratelist);

        // Rows appear in insertion order. Repeated values stay as separate rows, so the identical
        // Day entries below each get their own row.
        ratearray.add(new All_rate_B("SUV", "Day", "Rs.80 with 3 km free  - Extra km will be charged Rs. 18/km"));

        ratearray.add(new All_rate_B("SUV", "Night (11 PM- 6 AM)", "Rs.100 with 3 km free  - Extra km will be charged Rs.20/km"));

        ratearray.add(new All_rate_B("SUV", "Day", "Rs.80 with 3 km free  - Extra km will be charged Rs. 18/km"));

        ratearray.add(new All_rate_B("SUV", "Day", "Rs.80 with 3 km free  - Extra km will be charged Rs. 18/km"));

        ratearray.add(new All_rate_B("SUV", "Day", "Rs.80 with 3 km free  - Extra km will be charged Rs. 18/km"));

        ratearray.add(new All_rate_B("SUV", "Day", "Rs.80 with 3 km free  - Extra km will be charged Rs. 18/km"));
        // The adapter keeps only the context and the list. The row layout it inflates is fixed
        // inside getView, whatever id is passed here.
        rate_list.setAdapter(new All_Rate_Adapter(this, R.layout.all_rate_card, ratearray));
    }

    /**
     * List position is the only key: position n shows ratearray.get(n), and its item id is n.
     */
    public class All_Rate_Adapter extends BaseAdapter {
        Context ctx;
        ArrayList<All_rate_B> ratearray = new ArrayList<All_rate_B>();

        /**
         * Replaces the empty list from the field initializer with the caller's list.
         */
        public All_Rate_Adapter(Context ctx, int all_rate_card, ArrayList<All_rate_B> ratearray) {
            this.ctx = ctx;
            this.ratearray = ratearray;
        }

        @Override
        public int getCount() {
            return ratearray.size();
        }

        @Override
        public Object getItem(int position) {
            return ratearray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View rowView, ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled one. A recycled row
            // already holds the three text views looked up below.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.all_rate_card, null);
            }

            // Bind on every call so recycled rows show the current item
            TextView cab_type = (TextView) rowView.findViewById(R.id.rate_cab_type);
            TextView shift = (TextView) rowView.findViewById(R.id.rate_shift);
            TextView rate = (TextView) rowView.findViewById(R.id.rate_cab_price);

            // Each text view takes its value straight from the item's getter, and a TextView shows
            // a null value as empty text.
            cab_type.setText(ratearray.get(position).getCab_type());
            shift.setText(ratearray.get(position).getShift());
            rate.setText(ratearray.get(position).getRate());
            return rowView;
        }

    }
}
