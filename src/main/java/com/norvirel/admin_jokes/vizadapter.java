/*
 * Binds list rows, each showing a name and an image that Picasso loads from the link at the same
 * index in a parallel list. The app links sit in a static field, so each new adapter replaces the
 * links read by any code that uses vizadapter.app_link.
 */
package com.norvirel.admin_jokes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class vizadapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> app_name = new ArrayList<>(), img_link = new ArrayList<>();
    public static ArrayList<String> app_link = new ArrayList<>();
    private int lastPosition = -1;

    public vizadapter(Context c, ArrayList<String> app_name, ArrayList<String> app_link, ArrayList<String> img_link) {
        // ArrayAdapter counts its rows from app_name, so img_link needs at least as many entries;
        // otherwise getView throws IndexOutOfBoundsException for the extra positions.
        super(c, R.layout.launcher_single_row, R.id.textView, app_name);
        this.context = c;
        this.app_name = app_name;
        vizadapter.app_link = app_link;
        this.img_link = img_link;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when no recycled view is passed in; a recycled row just has its
        // image and title refilled below.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.launcher_single_row, parent, false);
        }
        ImageView myImage = (ImageView) row.findViewById(R.id.imageView);
        TextView myTitle = (TextView) row.findViewById(R.id.textView);
        Picasso.with(context).load(img_link.get(position)).into(myImage);
        myTitle.setText(app_name.get(position));
        lastPosition = position;
        return row;
    }
}
