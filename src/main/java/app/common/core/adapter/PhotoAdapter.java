/*
 * Binds each UserPicDTO of the given list to an item_photo cell, loading its path with Glide and
 * showing the delete icon only when isOwner is set. A tap on the icon reports the photo's id and
 * its current adapter position to deleteClickListener, if one is set.
 */
package app.common.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.UserPicDTO;

import java.util.List;

/** The gallery's photos; the owner sees a delete icon on each. */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
  public final Activity activity;
  public final List<UserPicDTO> photos;
  public final boolean isOwner;
  public DeleteClickListener deleteClickListener;

  public interface DeleteClickListener {
    void onDeleteClick(String photoId, int position);
  }

  public static class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView photoView;
    public final ImageView deleteView;

    public PhotoViewHolder(View view) {
      super(view);
      photoView = view.findViewById(R.id.iv_photo);
      deleteView = view.findViewById(R.id.iv_delete);
    }
  }

  public PhotoAdapter(Activity activity, List<UserPicDTO> photos, boolean isOwner) {
    this.activity = activity;
    // The list is held by reference; when a photo is removed from it, the adapter still has to be
    // told, e.g. with notifyItemRemoved.
    this.photos = photos;
    this.isOwner = isOwner;
  }

  @Override
  public int getItemCount() {
    return photos.size();
  }

  @Override
  public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false));
  }

  @Override
  public void onBindViewHolder(PhotoViewHolder holder, int position) {
    UserPicDTO photo = photos.get(position);
    // Glide gets the application context, so the load is not tied to the activity's lifecycle; the
    // placeholder colour shows until the image arrives.
    Glide.with(activity.getApplicationContext()).load(photo.getPath()).placeholder(R.color.profile_avatar_place_holder)
        .into(holder.photoView);
    holder.deleteView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
    holder.deleteView.setOnClickListener(v -> {
      if (deleteClickListener != null) {
        // The position is read at tap time, so it stays right after earlier rows were removed, and
        // it is RecyclerView.NO_POSITION (-1) if the row is already being removed.
        deleteClickListener.onDeleteClick(photo.getId(), holder.getAdapterPosition());
      }
    });
  }
}
