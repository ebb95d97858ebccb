/*
 * Handles the dialog's negative-side button, using the type of the second ButtonTab. A null type
 * or "NEGATIVE" runs the fragment's negative handling, and "POSITIVE" shows the offer. Any other
 * value does nothing. The match is case-sensitive, and the list needs at least two entries.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.DialogInterface;

import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;

import java.util.List;

class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    final CoinsFragment fragment;
    final List<ButtonTab> buttons;
    final OfferItem offer;

    NegativeDialogClickListener(CoinsFragment coinsFragment, List<ButtonTab> list, OfferItem offerItem) {
        this.fragment = coinsFragment;
        this.buttons = list;
        this.offer = offerItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.buttons.get(1).getTypeButton() == null) {
            this.fragment.onDialogNegative(dialog);
        } else if (this.buttons.get(1).getTypeButton() != null && this.buttons.get(1).getTypeButton().equals("POSITIVE")) {
            this.fragment.showOffer(this.offer);
        } else if (this.buttons.get(1).getTypeButton() != null && this.buttons.get(1).getTypeButton().equals("NEGATIVE")) {
            this.fragment.onDialogNegative(dialog);
        }
    }
}
