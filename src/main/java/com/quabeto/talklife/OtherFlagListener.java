/*
 * Receives the free-text reason from the "other" flag dialog and closes that dialog. It then shows
 * the loading indicator on the post detail screen and flags the comment held by its
 * FlagOptionListener with the typed text.
 */
package com.quabeto.talklife;

import com.app.core.fragments.OtherFlagDialog;

public class OtherFlagListener implements OtherFlagDialog.Listener {
    public final FlagOptionListener flagListener;
    public final OtherFlagDialog dialog;

    public OtherFlagListener(FlagOptionListener flagListener, OtherFlagDialog dialog) {
        this.flagListener = flagListener;
        this.dialog = dialog;
    }

    @Override
    public void onSubmit(String other) {
        dialog.close(false, false);

        flagListener.activity.showLoading();
        PostDetailActivity.flagComment(flagListener.activity, this.flagListener.comment, other);
    }

    @Override
    public void onDismiss() {
    }
}
