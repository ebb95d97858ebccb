/*
 * Handles the dialog's positive-side button, using the type of the first ButtonTab. A null type or
 * "POSITIVE" shows the offer, and "NEGATIVE" runs the fragment's negative handling. Any other
 * value does nothing. The match is case-sensitive, and the list must not be empty.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.DialogInterface;

import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;

import java.util.List;

class PositiveNegativeDialogClickListener implements DialogInterface.OnClickListener {
    final CoinsFragment fragment;
    final List<ButtonTab> buttons;
    final OfferItem offer;

    PositiveNegativeDialogClickListener(CoinsFragment coinsFragment, List<ButtonTab> list, OfferItem offerItem) {
        this.fragment = coinsFragment;
        this.buttons = list;
        this.offer = offerItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.buttons.get(0).getTypeButton() == null) {
            this.fragment.showOffer(this.offer);
        } else if (this.buttons.get(0).getTypeButton() != null && this.buttons.get(0).getTypeButton().equals("POSITIVE")) {
            this.fragment.showOffer(this.offer);
        } else if (this.buttons.get(0).getTypeButton() != null && this.buttons.get(0).getTypeButton().equals("NEGATIVE")) {
            this.fragment.onDialogNegative(dialog);
        }
    }
}
