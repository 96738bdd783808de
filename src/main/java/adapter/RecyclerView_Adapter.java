/*
 * Shows a list of Data quotes in a RecyclerView and opens SingleRow when a quote is tapped. Each
 * item's view comes from random_recycler_item and is held by RecyclerViewHolder.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvirel.admin_jokes.Data;
import com.norvirel.admin_jokes.R;
import com.norvirel.admin_jokes.SingleRow;

import java.util.ArrayList;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private ArrayList<Object> arrayList;


    /**
     * Parallel to arrayList: posi[i] is the "pos" extra sent for item i, so it must be at least as
     * long as the list. For example, with posi {7, 3}, tapping the second quote sends pos 3.
     */
    int[] posi;
    private Context context;


    public RecyclerView_Adapter(Context context, ArrayList<Object> arrayList, int[] posi) {
        this.context = context;
        this.arrayList = arrayList;
        this.posi = posi;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of throwing.
        return (arrayList != null) ? arrayList.size() : 0;
    }

    /*
     * Shows the quote of each item and opens it in the single view
     * when tapped.
     * */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final Data model = (Data) arrayList.get(position);
        holder.title.setText(model.quote);

        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SingleRow.class);
                i.putExtra("pos", posi[position]);
                i.putExtra("val", "app");
                // The "posi" extra is always 1 here, whereas ListAdapter passes its type.
                i.putExtra("posi",1);
                context.startActivity(i);

            }
        });


    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.random_recycler_item, viewGroup, false);
        return new RecyclerViewHolder(view);

    }


}
