/*
 * Handles the reason picked in the flag dialog for one comment on the post detail screen. A preset
 * reason flags the comment at once through PostDetailActivity.flagComment. The "other" entry
 * instead opens a free-text dialog, and its OtherFlagListener reuses this object's activity and
 * comment.
 */
package com.quabeto.talklife;

import android.text.TextUtils;

import app.common.core.fragment.FlagReasonDialog;
import com.app.core.fragments.OtherFlagDialog;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.BaseComment;

public class FlagOptionListener implements FlagReasonDialog.Listener {
    public final PostDetailActivity activity;
    public final BaseComment comment;

    public FlagOptionListener(PostDetailActivity activity, BaseComment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onReasonSelected(int position, String reason) {
        // A null or empty reason is ignored, so nothing is flagged.
        if ( !TextUtils.isEmpty(reason) ) {
            if ( reason.equals(activity.getString(R.string.popup_flag_other)) ) {
                OtherFlagDialog otherFlagDialog = new OtherFlagDialog();
                otherFlagDialog.listener = new OtherFlagListener(this, otherFlagDialog);
                otherFlagDialog.show(activity.getSupportFragmentManager(), "OtherFlagOptionDialog");
            } else {
                PostDetailActivity.flagComment(activity, this.comment, reason);
            }
        }
    }

    @Override
    public void onDismiss() {
    }
}
