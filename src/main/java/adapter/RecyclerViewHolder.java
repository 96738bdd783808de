/*
 * Holds the quote text view and the card of one RecyclerView item, both looked up once when the
 * holder is built.
 */
package adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvirel.admin_jokes.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

	public TextView title;

	public CardView cardView;

	public RecyclerViewHolder(View view) {
		super(view);

		title = (TextView) view.findViewById(R.id.text_day);


		cardView = (CardView) view.findViewById(R.id.r);

	}
}
