/*
 * Marks one of three car types on a booking screen. Given three labels, three image buttons, a
 * type code and a minutes value, get_type shows the minutes on the chosen type's label, clears the
 * other two labels and sets each button to either its plain or its _n drawable. The Context given
 * to the constructor is kept only to load those drawables, so it must still be usable whenever
 * get_type runs.
 */
package dcs.raj.infoniqtaxitaxiuser.User_B;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.TextView;

import dcs.raj.infoniqtaxitaxiuser.R;

public class Type_Handler {
    Context context;

    public Type_Handler(Context c_context)
    {
        this.context=c_context;
    }

    public void get_type(TextView tv_mini,TextView tv_sadn,TextView tv_suv,ImageButton imv_mini,ImageButton imv_sadn,ImageButton imv_suv,String type,String minutes)
    {
        // For example, minutes "5" gives "5 Min", and a null minutes value gives "null Min".
        String dis=minutes+" Min";

                // Code "1" picks the suv views, "2" the sedan views and "3" the mini views. Any
                // other code clears all labels and gives every button its _n drawable, and a null
                // type throws NullPointerException.
                switch (type) {
                    case "2":
                        tv_mini.setText("");
                        tv_sadn.setText(dis);
                        // Only the chosen label is set to black; the cleared labels keep whatever
                        // color they had.
                        tv_sadn.setTextColor(Color.BLACK);
                        tv_suv.setText("");

                        imv_mini.setImageDrawable(context.getResources().getDrawable(R.drawable.mini_n));
                        imv_sadn.setImageDrawable(context.getResources().getDrawable(R.drawable.sedan));
                        imv_suv.setImageDrawable(context.getResources().getDrawable(R.drawable.suv_n));
                        break;
                    case "1":
                        tv_mini.setText("");
                        tv_sadn.setText("");
                        tv_suv.setText(dis);

                        tv_suv.setTextColor(Color.BLACK);
                        imv_mini.setImageDrawable(context.getResources().getDrawable(R.drawable.mini_n));
                        imv_sadn.setImageDrawable(context.getResources().getDrawable(R.drawable.sedan_n));
                        imv_suv.setImageDrawable(context.getResources().getDrawable(R.drawable.suv));
                        break;
                    case "3":
                        tv_mini.setText(dis);
                        tv_mini.setTextColor(Color.BLACK);

                        tv_sadn.setText("");
                        tv_suv.setText("");
                        imv_mini.setImageDrawable(context.getResources().getDrawable(R.drawable.mini));
                        imv_sadn.setImageDrawable(context.getResources().getDrawable(R.drawable.sedan_n));
                        imv_suv.setImageDrawable(context.getResources().getDrawable(R.drawable.suv_n));
                        break;
                    default:
                        tv_mini.setText("");
                        tv_sadn.setText("");
                        tv_suv.setText("");
                        imv_mini.setImageDrawable(context.getResources().getDrawable(R.drawable.mini_n));
                        imv_sadn.setImageDrawable(context.getResources().getDrawable(R.drawable.sedan_n));
                        imv_suv.setImageDrawable(context.getResources().getDrawable(R.drawable.suv_n));
                        break;
                }

    }
}
