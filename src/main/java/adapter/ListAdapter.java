/*
 * Binds a list of Data items to rows that each show a quote, a share button and a favourite
 * checkbox. getView inflates the row layout only when it is not given a recycled view, and keeps
 * the three child views in a Holder stored as the row's tag. A favourite is recorded in two stores
 * that the checkbox listener updates together: a boolean under "fav" plus the item id in shared
 * preferences, and a favourites table reached through DatabaseAccess. Tapping a quote opens
 * SingleRow with the row index and the type given to the constructor.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.norvirel.admin_jokes.Data;
import com.norvirel.admin_jokes.NetworkConnection;
import com.norvirel.admin_jokes.R;
import com.norvirel.admin_jokes.SingleRow;

import database.DatabaseAccess;

import java.util.ArrayList;

import sharedpreference.SharedPreferenceManager;

public class ListAdapter extends ArrayAdapter<Object> {

	int layoutResourceId;
	Activity context;
	/**
	 * Every element must be a Data, because getView casts each one without checking.
	 */
	ArrayList<Object> data = new ArrayList<Object>();
	DatabaseAccess db;
	NetworkConnection ntwConnect;

	/**
	 * The adapter never branches on this value; it is passed unchanged as the "posi" extra when a
	 * quote is tapped.
	 */
	int type;
	SharedPreferenceManager sfm;

	public ListAdapter(Activity context, int layoutResourceId,
					   ArrayList<Object> data, int type) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.type = type;
		sfm = new SharedPreferenceManager(context);
		db = DatabaseAccess.getInstance(context);
		ntwConnect = new NetworkConnection(context);
		System.out.println("ARRAYLIST SIZE " + data.size());

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
			throws IllegalArgumentException {
		View row = convertView;
		Holder holder = null;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new Holder();
			holder.txtQuote = (TextView) row.findViewById(R.id.txt_Quote);
			holder.btn_share = (Button) row.findViewById(R.id.btn_share);
			holder.check = (CheckBox) row.findViewById(R.id.fav_check);
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}

		// The cast throws ClassCastException if the list holds anything other than Data.
		final Data data = (Data) this.data.get(position);

		holder.txtQuote.setText(data.quote);

		// The anonymous listeners below need an effectively final reference to the holder.
		final Holder finalHolder = holder;
		// Shares the text the row currently shows, followed by a fixed trailing line, through a
		// plain-text ACTION_SEND intent. Any exception from startActivity is caught and ignored,
		// so if no app can take the intent, the tap does nothing.
		holder.btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setType("text/plain");

				String link = "\n\nअजून अॅडमिन जोक्ससाठी डाउनलोड करा 'अॅडमिन जोक्स'\n" +
						" https://play.google.com/store/apps/details?id=com.norvirel.admin_jokes&referrer=utm_source%3Dshradminjokes";
				FlurryAgent.logEvent(context
						.getResources().getString(R.string.indi_share));
				whatsappIntent.putExtra(Intent.EXTRA_TEXT, finalHolder.txtQuote.getText() + link);
				try {
					whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(whatsappIntent);
				} catch (Exception ex) {
				}

			}
		});

		// Detach the old listener first. A recycled row still carries the listener bound to an
		// earlier item, and setChecked would fire it and write that earlier item's favourite
		// state.
		holder.check.setOnCheckedChangeListener(null);

		// Keys are "fav" followed by the item id, so item id 42 uses the key fav42.
		holder.check
				.setChecked(sfm.getBoolean("fav" + data.id));

		// Then set the listener, so restoring the state does not trigger it
		holder.check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						FlurryAgent.logEvent(context
								.getResources().getString(R.string.indi_book));
						// The order is: log the event, save the new state in preferences, then
						// update the database. Checking parses the id as an int, so a non-numeric
						// id throws NumberFormatException after the preference has already been
						// written. Unchecking deletes the row by its string id.
						db.open();

						sfm.setBoolean(
								"fav"
										+ data.id,
								isChecked);
						sfm.closeDB();
						if (isChecked) {
							db.addFav(Integer.parseInt(data.id),
									data.quote, data.like);
							Toast.makeText(context, "बुकमार्क मध्ये जोडले  ",
									Toast.LENGTH_SHORT).show();

						} else {
							db.deleteFav(data.id);
							Toast.makeText(context,
									"बुकमार्क मधून काढले  ",
									Toast.LENGTH_SHORT).show();

						}

						db.close();

					}

				});


		// The "pos" extra is this row's index in the list, not the item id.
		holder.txtQuote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, SingleRow.class);
				i.putExtra("pos", position);
				i.putExtra("val", "app");
				i.putExtra("posi",type);
				context.startActivity(i);

			}
		});

		return row;
	}


	/**
	 * Caches the row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class Holder {

		TextView txtQuote;



		CheckBox check;
		Button btn_share;

	}
}
