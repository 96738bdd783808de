/*
 * Lists eight colour themes in a ListView. When a theme is tapped, its English name is saved as
 * the applied theme preference and the activity stack is relaunched. Three static arrays run in
 * parallel by position: colorImages and colorNameList feed ColorListAdapter for display, and
 * colorNameList1 supplies the value the click handler matches and stores. After saving, the
 * handler builds a new task with LauncherActivity at the bottom and the hosting activity's current
 * intent on top, so that activity starts again from scratch.
 */
package fragment;

import adapter.ColorListAdapter;

import android.annotation.TargetApi;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvirel.admin_jokes.FirebaseApplication;
import com.norvirel.admin_jokes.LauncherActivity;
import com.norvirel.admin_jokes.R;

public class ColorListActivity extends Fragment {

    ListView colorList;

    /**
     * Swatch drawables in the same order as both name arrays. All three arrays must keep the same
     * length and order, because one row position indexes each of them.
     */
    public static int[] colorImages = {
            R.drawable.green,R.drawable.red,R.drawable.pink,R.drawable.purple,R.drawable.blue, R.drawable.orange
            ,R.drawable.sky_blue,R.drawable.brown
    };

    /**
     * Display labels that the adapter shows; the click handler never reads them.
     */
    public static String[] colorNameList = {
            "हिरवा ",
            "लाल ",
            "गुलाबी ",
            "जांभळा ",
            "निळा ",
            "केशरी ",
            "आकाशी",
            "तपकीरी"

    };
    /**
     * Stored theme values, matched by position. Tapping row 4, for example, shows the label
     * colorNameList[4] and saves "Blue" taken from this array.
     */
    public static String[] colorNameList1 = {
            "Green",
            "Red",
            "Pink",
            "Purple",
            "Blue",
            "Orange",
            "Sky",
            "Brown"

    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The reused other_apps layout must contain a ListView with the id listView.
        View rootView = inflater.inflate(R.layout.other_apps, container, false);
        colorList = (ListView) rootView.findViewById(R.id.listView);

        ColorListAdapter colorListAdapter = new ColorListAdapter(getActivity(), colorImages, colorNameList );
        colorList.setAdapter(colorListAdapter);

        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The framework TaskStackBuilder exists only from API 16, and this annotation declares
            // that level to lint for the code inside.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The eight names are distinct, so exactly one of these checks matches any tapped
                // position. Each check saves its name under "AppliedTheme" and restarts the stack
                // in the same way.
                if (colorNameList1[position].equals("Green")){
                FirebaseApplication.preferencePutString("AppliedTheme", "Green");
                // startActivities launches the intents as a new task that replaces the current
                // one. It leaves LauncherActivity as the back destination below a new instance of
                // the activity, rebuilt from the intent that started it.
                TaskStackBuilder.create(getActivity())
                        .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                        .addNextIntent(getActivity().getIntent())
                        .startActivities();
                }

                if (colorNameList1[position].equals("Purple")){
                FirebaseApplication.preferencePutString("AppliedTheme", "Purple");
                TaskStackBuilder.create(getActivity())
                        .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                        .addNextIntent(getActivity().getIntent())
                        .startActivities();

            }
                if (colorNameList1[position].equals("Orange")){
                    FirebaseApplication.preferencePutString("AppliedTheme", "Orange");
                    TaskStackBuilder.create(getActivity())
                            .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                            .addNextIntent(getActivity().getIntent())
                            .startActivities();

                }
                if (colorNameList1[position].equals("Blue")){
                    FirebaseApplication.preferencePutString("AppliedTheme", "Blue");
                    TaskStackBuilder.create(getActivity())
                            .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                            .addNextIntent(getActivity().getIntent())
                            .startActivities();

                }
                if (colorNameList1[position].equals("Red")){
                    FirebaseApplication.preferencePutString("AppliedTheme", "Red");
                    TaskStackBuilder.create(getActivity())
                            .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                            .addNextIntent(getActivity().getIntent())
                            .startActivities();

                }
                if (colorNameList1[position].equals("Pink")){
                    FirebaseApplication.preferencePutString("AppliedTheme", "Pink");
                    TaskStackBuilder.create(getActivity())
                            .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                            .addNextIntent(getActivity().getIntent())
                            .startActivities();

                }
                if (colorNameList1[position].equals("Sky")){
                    FirebaseApplication.preferencePutString("AppliedTheme", "Sky");
                    TaskStackBuilder.create(getActivity())
                            .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                            .addNextIntent(getActivity().getIntent())
                            .startActivities();

                }
                // A name added to the arrays without a matching branch here would still be listed,
                // but tapping it would do nothing.
                if (colorNameList1[position].equals("Brown")){
                    FirebaseApplication.preferencePutString("AppliedTheme", "Brown");
                    TaskStackBuilder.create(getActivity())
                            .addNextIntent(new Intent(getActivity(), LauncherActivity.class))
                            .addNextIntent(getActivity().getIntent())
                            .startActivities();

                }
            }
        });

        return rootView;
    }
}
