/*
 * Lists the covers of the cover picker as images loaded by Glide. Tapping one opens a yes/no
 * dialog, and either answer reaches the optional OnCoverSelectedListener with the confirmed flag
 * and that cover; the owner must set the listener, or the choice goes nowhere.
 */
package f.e.a.p9;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.Cover;

import java.util.List;

/** The covers to choose from; a tapped cover asks to be confirmed, and the answer goes to the listener. */
public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {
  /**
   * Held by reference; changes to this list show only after the adapter is notified.
   */
  public final List<Cover> covers;
  public final Activity activity;
  public OnCoverSelectedListener onCoverSelectedListener;

  public interface OnCoverSelectedListener {
    void onCoverSelected(boolean confirmed, Cover cover);
  }

  public static class CoverViewHolder extends RecyclerView.ViewHolder {
    public final ImageView coverView;

    public CoverViewHolder(View view) {
      super(view);
      coverView = view.findViewById(R.id.iv_cover);
    }
  }

  public CoverAdapter(List<Cover> covers, Activity activity) {
    this.covers = covers;
    this.activity = activity;
  }

  @Override
  public int getItemCount() {
    return covers.size();
  }

  @Override
  public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CoverViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_cover, parent, false));
  }

  @Override
  public void onBindViewHolder(CoverViewHolder holder, int position) {
    Cover cover = covers.get(position);
    // Loading through the application context ties the image load to the application rather than
    // to the activity; the placeholder colour shows until the image arrives.
    Glide.with(activity.getApplicationContext()).load(cover.getImageUrl()).placeholder(R.color.profile_avatar_place_holder)
        .into(holder.coverView);
    // The click listener is set again on each bind, so a recycled row reports the cover now at its
    // position.
    holder.itemView.setOnClickListener(v -> new AlertDialog.Builder(activity).setMessage(R.string.msg_choose_cover_confirm)
        .setPositiveButton(R.string.str_yes, (dialog, which) -> select(true, cover))
        .setNegativeButton(R.string.str_no, (dialog, which) -> select(false, cover)).show());
  }

  /**
   * Without a listener, the answer is dropped.
   */
  private void select(boolean confirmed, Cover cover) {
    if (onCoverSelectedListener != null) {
      onCoverSelectedListener.onCoverSelected(confirmed, cover);
    }
  }
}
