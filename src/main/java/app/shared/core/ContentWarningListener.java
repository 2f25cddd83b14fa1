package app.shared.core;

import com.quabeto.talklife.PostDetailActivity;

import app.common.core.base.AlertDialogData;
import app.common.core.network.ApiCallback;
import app.common.core.network.ContentCheckResponse;

/** "Post It" posts the text that failed the content check after all; "Edit Comment" reopens it in the input. */
public class ContentWarningListener implements AlertDialogData.Callback {
  public final ApiCallback<ContentCheckResponse> check;

  public ContentWarningListener(ApiCallback<ContentCheckResponse> check) {
    this.check = check;
  }

  @Override
  public void onPositiveClick() {
    ContentCheckResponse accepted = new ContentCheckResponse();
    accepted.passed = true;
    check.onSuccess(null, accepted);
  }

  @Override
  public void onNegativeClick() {
    PostDetailActivity activity = (PostDetailActivity) check.context;
    activity.restoreDraft();
    activity.openCommentInput();
  }
}
