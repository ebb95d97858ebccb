/*
 * Close-icon handler for the app-wall dialog; a tap dismisses it and nothing else, and the
 * fragment reference is not used.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AppWallDialog dialog;
    final CoinsFragment fragment;

    DismissClickListener(AppWallDialog appWallDialog, CoinsFragment coinsFragment) {
        this.dialog = appWallDialog;
        this.fragment = coinsFragment;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
