/*
 * Shows the contact screen and turns the email address at the start of its text into a styled link
 * that opens an email chooser. onCreateView finds the TextView, and setLinkToGmail rebuilds that
 * view's existing text as a SpannableString. It adds click, colour, underline and bold spans, then
 * sets the text back with LinkMovementMethod.
 */
package fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvirel.admin_jokes.R;

public class ContactUsFragment extends Fragment {
    public static final String ARG_POSITION = "position";
    TextView textView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_us, container, false);

        // The id comes from the Play services R class, so the contact_us layout must give the text
        // view that exact id.
        textView = (TextView)rootView.findViewById(com.google.android.gms.R.id.email);
        setLinkToGmail();

        return rootView;
    }

    private void setLinkToGmail() {
        // Spans are placed by character offset into the text the layout already set, so editing
        // that string moves what gets styled.
        String myString = textView.getText().toString();
        SpannableString ss = new SpannableString(myString);

         String first = "support@mail.example";
        int firstPos = myString.indexOf(first);

        // Opens an email chooser addressed to the contact address
        ClickableSpan firstwordClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String to = "support@mail.example";

                Intent email = new Intent(Intent.ACTION_SEND);

                email.setType("text/html");
                // Limits the send intent to the one package named here, so the chooser lists only
                // that app.
                email.setPackage("com.google.android.gm");

                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                // This second setType replaces "text/html", so the intent is sent as
                // message/rfc822.
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));

            }

        };


        // The link spans cover offsets 0 to the address length, so the address must open the text.
        // If the address is 20 characters long, the first 20 characters become the link whatever
        // they say.
        ss.setSpan(firstwordClick, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //ForegroundColorSpan To change text color
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1822F7")), 0, first.length(), 0);
        //UnderlineSpan To underline text
        ss.setSpan(new UnderlineSpan(), 0, first.length(), 0);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, first.length(), 0);

        // Underlines from the start through the end of the word "offer". If the word begins at
        // index 40, the span ends at 45. If the word is absent, indexOf returns -1 and only the
        // first 4 characters are underlined.
        ss.setSpan(new UnderlineSpan(), 0, myString.indexOf("offer") + 5, 0);

        // the movement method is needed for the clickable span to receive clicks
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss, TextView.BufferType.SPANNABLE);
    }
}
