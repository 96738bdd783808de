/*
 * Builds the rows of a colour list. The names array, handed to ArrayAdapter, sets the row count
 * and the items, and each row shows the drawable at the same index of images beside that name, so
 * images needs at least as many entries as names.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirel.admin_jokes.R;

/**
 * One row a theme colour: the swatch image and the name at the same position.
 */
public class ColorListAdapter extends ArrayAdapter<String> {
    Context context;
    int[] images;
    String[] names;

    public ColorListAdapter(Context context, int[] images, String[] names) {
        super(context, R.layout.color_list_row, R.id.color_name, names);
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both of its views are reset below, so no earlier
        // colour or name stays on screen.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.color_list_row, parent, false);
        }
        ((ImageView) row.findViewById(R.id.color_image)).setImageResource(images[position]);
        ((TextView) row.findViewById(R.id.color_name)).setText(names[position]);
        return row;
    }
}
