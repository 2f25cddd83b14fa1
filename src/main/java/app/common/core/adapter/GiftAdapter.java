/*
 * Supplies one item_gift tile for each GiftRepositoryDTO of the list given at construction; item
 * ids are simply the positions.
 */
package app.common.core.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.GiftActivity;
import com.quabeto.talklife.model.GiftRepositoryDTO;

import java.util.List;

/** The gifts on offer, a tile each: the picture on the gift's background colour, and its name. */
public class GiftAdapter extends BaseAdapter {
  public final GiftActivity activity;
  public final List<GiftRepositoryDTO> gifts;

  public GiftAdapter(GiftActivity activity, List<GiftRepositoryDTO> gifts) {
    this.activity = activity;
    // The list is held by reference, so the caller's changes to it show on the next redraw.
    this.gifts = gifts;
  }

  @Override
  public int getCount() {
    return gifts.size();
  }

  @Override
  public GiftRepositoryDTO getItem(int position) {
    return gifts.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    // A recycled tile is reused, and only a missing one is inflated.
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
    }
    GiftRepositoryDTO gift = getItem(position);
    ImageView image = view.findViewById(R.id.iv_image);
    // An empty colour leaves the background untouched; a non-empty one must be a form
    // Color.parseColor accepts, such as #RRGGBB, because it throws IllegalArgumentException
    // otherwise.
    if (!TextUtils.isEmpty(gift.getBackgroundColor())) {
      image.setBackgroundColor(Color.parseColor(gift.getBackgroundColor()));
    }
    if (!TextUtils.isEmpty(gift.getImageName())) {
      // The image name is passed to the image loader as the image's URI.
      ImageLoader.getInstance().displayImage(gift.getImageName(), image);
    }
    ((TextView) view.findViewById(R.id.tv_name)).setText(gift.getGiftName());
    return view;
  }
}
