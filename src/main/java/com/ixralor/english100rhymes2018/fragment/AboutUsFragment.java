/*
 * Shows the app's version name and the about-screen details held in the default Realm.
 * onCreateView inflates the layout, binds the text views, sets the version at once and starts an
 * asynchronous query for the first RealmAbout object. The listener fills the remaining fields when
 * that query loads and again after each later change. onDestroyView closes the Realm instance that
 * onCreateView opened.
 */
package com.ixralor.english100rhymes2018.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixralor.english100rhymes2018.BuildConfig;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.model.RealmAbout;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class AboutUsFragment extends Fragment {

    private Realm realm;
    private TextView versionText;
    private TextView company;
    private TextView email;
    private TextView website;
    private TextView phone;
    private TextView about;
    private TextView privacy;
    private RealmAbout aboutResult;
    /**
     * Runs on the Realm's own thread when the async result loads and after each later change. An
     * invalid object, as when no row matched or the row was removed, leaves the views unchanged.
     * Description and privacy policy are parsed as HTML so their markup is rendered.
     */
    private final RealmChangeListener<RealmAbout> aboutListener = new RealmChangeListener<RealmAbout>() {
        @Override
        public void onChange(RealmAbout aboutResults) {
            if (!aboutResults.isValid()) return;
            company.setText(aboutResults.getDevelopedBy());
            email.setText(aboutResults.getMail());
            website.setText(aboutResults.getWebsite());
            phone.setText(aboutResults.getContact());
            about.setText(Html.fromHtml(aboutResults.getDescription()));
            privacy.setText(Html.fromHtml(aboutResults.getPrivacyPolicy()));
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        realm = Realm.getDefaultInstance();
        versionText = view.findViewById(R.id.versionText);
        company = view.findViewById(R.id.companyText);
        email = view.findViewById(R.id.mailText);
        website = view.findViewById(R.id.websiteText);
        phone = view.findViewById(R.id.phoneText);
        about = view.findViewById(R.id.aboutText);
        privacy = view.findViewById(R.id.privacyText);
        versionText.setText(BuildConfig.VERSION_NAME);
        // The returned object holds no data until the query completes, so its fields are read only
        // inside the listener.
        aboutResult = realm.where(RealmAbout.class).findFirstAsync();
        aboutResult.addChangeListener(aboutListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView opens its own Realm reference, so each onDestroyView releases it.
        realm.close();
    }
}
