/*
 * Shows one of two prompts chosen by Type and hands the user's answer to a Listener. The type
 * travels in the arguments as its ordinal and picks the title, message and yes label.
 */
package app.main.core.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quabeto.talkcampus.R;

/**
 * A prompt with a yes and a later: the rating request or the nudge to write a first post.
 */
public class PromptDialogFragment extends DialogFragment {
  public enum Type {
    RATING(R.string.prompt_rating_title, R.string.prompt_rating_message, R.string.prompt_rating_ok),
    WARNING_NO_POST(R.string.prompt_no_post_title, R.string.prompt_no_post_message, R.string.prompt_no_post_ok);

    public final int title;
    public final int message;
    public final int accept;

    Type(int title, int message, int accept) {
      this.title = title;
      this.message = message;
      this.accept = accept;
    }
  }

  /** Hears the user's answer. */
  public interface Listener {
    void onAccept();

    /**
     * Later does nothing unless a listener overrides it, so a listener need only define what yes
     * does.
     */
    default void onLater() {
    }
  }

  /**
   * A plain field, not kept in the arguments: a dialog the system recreates has it null, and its
   * buttons then only close the dialog.
   */
  public Listener listener;

  public static PromptDialogFragment newInstance(Type type) {
    PromptDialogFragment dialog = new PromptDialogFragment();
    Bundle args = new Bundle();
    args.putInt("TYPE", type.ordinal());
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Type type = Type.values()[requireArguments().getInt("TYPE")];
    return new AlertDialog.Builder(requireContext()).setTitle(type.title).setMessage(type.message)
        .setPositiveButton(type.accept, (dialog, which) -> {
          if (listener != null) {
            listener.onAccept();
          }
        })
        .setNegativeButton(R.string.prompt_later, (dialog, which) -> {
          if (listener != null) {
            listener.onLater();
          }
        })
        .create();
  }
}
