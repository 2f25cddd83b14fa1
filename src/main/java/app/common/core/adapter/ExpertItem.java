package app.common.core.adapter;

/** An entry of the experts list: an expert by number (Item), or one with its details (ExpertsAdapter.Category). */
public abstract class ExpertItem {
  /** The expert with this number, counted from 1 in the expert arrays of the resources. */
  public static class Item extends ExpertItem {
    public final int id;

    public Item(int id) {
      this.id = id;
    }
  }
}
