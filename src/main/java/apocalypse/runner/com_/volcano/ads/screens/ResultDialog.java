/*
 * Builds the non-cancelable dialog that shows a spin's result for the row in pendingDialog. After
 * the first spin (phase 1) it uses the title, description and first button text stored in the
 * database; after the second (phase 2) it uses the row's "no dialog" title, text and positive
 * label. Its button is handled by ResultDialogClickListener.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import java.sql.SQLException;
import java.util.List;

public class ResultDialog extends DialogFragment {
    /**
     * Null when the system re-creates the dialog through the public constructor.
     */
    final SpinTimer timer;

    ResultDialog(SpinTimer timer) {
        super();
        this.timer = timer;
    }

    /**
     * Lets the fragment manager re-create the dialog after a restart.
     */
    public ResultDialog() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created after a restart, the dialog has no spin behind it and shows nothing.
        if (timer == null) {
            // With showsDialog off, onCreateDialog is not called, so the null timer is never read.
            setShowsDialog(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppPrefs.init(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextOptionsTab textOptions = null;
        // In phase 2 a title appears only when the row also has a text-options title, though that
        // text is not used then; any other phase sets no title.
        if (timer.fragment.pendingDialog.getTitle() != null) {
            try {
                textOptions = HelperFactory.getHelper().getTextOptionsDao()
                        .getTextOptionsID(timer.fragment.pendingDialog.getTitle().getId())
                        .get(0);
            } catch (SQLException e) {
                Log.getStackTraceString(e);
                textOptions = null;
            }
            if (FortuneFragment.phase == 1) {
                builder.setTitle(textOptions != null ? textOptions.getText() : null);
            } else if (FortuneFragment.phase == 2) {
                builder.setTitle(timer.fragment.pendingDialog.getNoDialogTitle());
            }
        }
        // The description follows the same phase rules as the title, reusing textOptions.
        if (timer.fragment.pendingDialog.getDescription() != null) {
            try {
                textOptions = HelperFactory.getHelper().getTextOptionsDao()
                        .getTextOptionsID(timer.fragment.pendingDialog.getDescription().getId())
                        .get(0);
            } catch (SQLException e) {
                Log.getStackTraceString(e);
                textOptions = null;
            }
            if (FortuneFragment.phase == 1) {
                builder.setMessage(textOptions != null ? textOptions.getText() : null);
            } else if (FortuneFragment.phase == 2) {
                builder.setMessage(timer.fragment.pendingDialog.getNoDialogText());
            }
        }

        builder.setCancelable(false);
        List<ButtonTab> buttons = null;
        try {
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(timer.fragment.pendingDialog.getId());
        } catch (SQLException e) {
            Log.getStackTraceString(e);
        }
        // With no dialog buttons no positive button is added; outside phases 1 and 2 its label
        // stays empty.
        if (buttons != null && buttons.size() > 0) {
            String positiveText = "";
            if (FortuneFragment.phase == 1) {
                positiveText = buttons.get(0).getText();
            } else if (FortuneFragment.phase == 2) {
                positiveText = timer.fragment.pendingDialog.getNoDialogButtonPositive();
            }
            builder.setPositiveButton(positiveText, new ResultDialogClickListener(this));
        }
        return builder.create();
    }
}
