/*
 * Holds the GiftDTOs that addItems appends, in order, to its own list, and binds each to an
 * item_given_gift row. addItems does not redraw, so the caller must call notifyDataSetChanged
 * after it.
 */
package app.common.core.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.GivenGiftActivity;
import com.quabeto.talklife.model.GiftDTO;

import java.util.ArrayList;

/** The gifts given on a post, a row each: the giver (a tap on the name opens the giver's profile), the gift and when; a tap on the row goes to itemClickListener. */
public class GivenGiftAdapter extends BaseAdapter {
  public final GivenGiftActivity activity;
  public final ArrayList<GiftDTO> items = new ArrayList<>();
  public ItemClickListener itemClickListener;

  public interface ItemClickListener {
    void onItemClick(Object item);
  }

  public GivenGiftAdapter(GivenGiftActivity activity) {
    this.activity = activity;
  }

  public void addItems(ArrayList<GiftDTO> gifts) {
    // Duplicates are kept, and nothing here removes items, so the list only grows.
    items.addAll(gifts);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public GiftDTO getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_given_gift, parent, false);
    }
    GiftDTO gift = getItem(position);
    ImageView image = view.findViewById(R.id.iv_image);
    if (!TextUtils.isEmpty(gift.getGiftImageUrl())) {
      ImageLoader.getInstance().displayImage(gift.getGiftImageUrl(), image);
    }
    TextView name = view.findViewById(R.id.tv_name);
    // The name line is the given_gift_row string formatted with the giver's name first, then the
    // gift's name.
    name.setText(activity.getString(R.string.given_gift_row, gift.getUsername(), gift.getGiftName()));
    // The name's own click listener takes the tap, so a tap on the name opens the giver's profile
    // and does not reach itemClickListener.
    name.setOnClickListener(v -> activity.openProfile(gift.getUserId()));
    ((TextView) view.findViewById(R.id.tv_time)).setText(gift.getCreatedTimestamp());
    // itemClickListener is read at tap time and gets the GiftDTO itself; with none set the tap is
    // ignored.
    view.setOnClickListener(v -> {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(gift);
      }
    });
    return view;
  }
}
