/*
 * Builds the app-wall pop-up opened from the coins screen. It inflates a custom layout, styles the
 * title and description from text options looked up in the database, and fills a list with the
 * offers the fragment already holds. The coin value shown and passed to the list comes from the
 * text of the fragment's third button tab, so that text must be a plain integer. Row taps go back
 * to the fragment, and the close icon dismisses the dialog.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.adapters.AppWallAdapter;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import java.sql.SQLException;

class AppWallDialog extends AlertDialog {
    final CoinsFragment fragment;

    /**
     * Throws SQLException when a text-option lookup fails, so callers must handle it before
     * showing the dialog.
     */
    protected AppWallDialog(final CoinsFragment coinsFragment, Context context, DialogTab dialog) throws SQLException {
        super(context);
        this.fragment = coinsFragment;
        View view = coinsFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_appwall, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.description);
        view.findViewById(R.id.close_icon).setOnClickListener(new DismissClickListener(this, coinsFragment));
        if (dialog.getTitle() != null) {
            // Overwrites the fragment's shared textOptions field, so after this constructor it
            // holds the description's options, or the title's if there is no description.
            coinsFragment.textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(dialog.getTitle().getId()).get(0);
            coinsFragment.textStyler.applyTextStyle(coinsFragment.rootView.getContext(), title, coinsFragment.textOptions);
        }
        // The placeholder is replaced after styling, so any "<<COINS>>" in the styled title text
        // becomes the third tab's text, e.g. "Earn <<COINS>>" with text "50" becomes "Earn 50".
        title.setText(title.getText().toString().replace("<<COINS>>", coinsFragment.buttonTabs.get(2).getText()));
        if (dialog.getDescription() != null) {
            coinsFragment.textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(dialog.getDescription().getId()).get(0);
            coinsFragment.textStyler.applyTextStyle(coinsFragment.rootView.getContext(), desc, coinsFragment.textOptions);
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        // Integer.parseInt throws NumberFormatException if the third tab's text is not numeric.
        list.setAdapter(new AppWallAdapter(coinsFragment.getActivity(), coinsFragment.appwallOffers, Integer.parseInt(coinsFragment.buttonTabs.get(2).getText())));
        list.setOnItemClickListener(coinsFragment);
        setView(view);
    }
}
