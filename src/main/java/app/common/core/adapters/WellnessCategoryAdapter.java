/*
 * Shows wellness categories as rows with a name and an image, inflated with the context given at
 * construction. Taps go through a listener field that may be set at any time. Holder finds its two
 * child views once per inflated row, so binding only sets the text, colour, image and click
 * handler.
 */
package app.common.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.WellnessCategory;

import java.util.List;

import app.common.core.theme.ThemeHelper;

/** The wellness centre's categories, one row each; a tap goes to onCategoryClickListener. */
public class WellnessCategoryAdapter extends RecyclerView.Adapter<WellnessCategoryAdapter.Holder> {
  public interface OnCategoryClickListener {
    void onCategoryClick(WellnessCategory category);
  }

  public final Context context;
  public final List<WellnessCategory> categories;
  /**
   * Read at tap time; while it is null, taps on rows do nothing.
   */
  public OnCategoryClickListener onCategoryClickListener;

  public WellnessCategoryAdapter(Context context, List<WellnessCategory> categories) {
    this.context = context;
    this.categories = categories;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wellness_category, parent, false));
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    WellnessCategory category = categories.get(position);
    holder.name.setText(category.name);
    // Set on every bind so that a recycled row takes the current theme's text colour.
    holder.name.setTextColor(ThemeHelper.getInstance(context).getTextColor());
    // The app tint colour fills the image view until the category image loads.
    Glide.with(context).load(category.imageUrl).placeholder(R.color.app_tint_color).into(holder.image);
    holder.itemView.setOnClickListener(v -> {
      if (onCategoryClickListener != null) {
        onCategoryClickListener.onCategoryClick(category);
      }
    });
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  static class Holder extends RecyclerView.ViewHolder {
    final TextView name;
    final ImageView image;

    Holder(View view) {
      super(view);
      name = view.findViewById(R.id.tv_name);
      image = view.findViewById(R.id.iv_image);
    }
  }
}
