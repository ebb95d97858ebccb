package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;
import android.widget.Button;

import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import java.sql.SQLException;

/**
 * Binds the stored buttons, in list order, to the views button_1 to button_N, so list position
 * decides each button's role.
 */
class ButtonsLoader implements Runnable {
    final ImageLoadCallback owner;

    ButtonsLoader(ImageLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.fragment.buttons = HelperFactory.getHelper().getButtonDao()
                    .getButtonsScreen(owner.fragment.screen.getId());
            owner.fragment.arrowImage.setVisibility(View.VISIBLE);
            owner.fragment.fortuneImage.setVisibility(View.VISIBLE);
            for (int i = 0; i < owner.fragment.buttons.size(); i++) {
                // The i-th button maps to view id button_(i+1). An id with no matching view
                // resolves to 0, and findViewById then returns null.
                int res = owner.fragment.getResources().getIdentifier("button_" + (i + 1), "id",
                        owner.fragment.rootView.getContext().getPackageName());

                Button button = (Button) owner.fragment.rootView.findViewById(res);
                button.setOnClickListener(owner.fragment);
                owner.fragment.textStyler.bindTimedButton(owner.fragment.rootView.getContext(), button, owner.fragment.buttons.get(i));
                // the gift and share buttons stay hidden until the second spin
                if (i + 1 == 2 || i + 1 == 3) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
            // The first button's first dialog becomes the spin result dialog. With no button or
            // dialog the lookup throws, which leaves pendingDialog null, and SpinTimer then shows
            // no dialog.
            owner.fragment.pendingDialog = HelperFactory.getHelper().getDialogDao()
                    .getDialogsButton(owner.fragment.buttons.get(0).getId()).get(0);
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
