/*
 * A seek bar whose track is split into labelled stops. setAdapter turns a list of strings into
 * Items numbered in list order, and layoutItems spreads their x positions evenly across the width,
 * leaving thumb.offset clear at each end. On each draw the thumb is moved onto a stop: the one
 * marked by setSelection while snapToSelection holds, otherwise the stop nearest the thumb centre.
 * A change of stop is reported through an AdapterView.OnItemClickListener. The thumb and progress
 * drawables are Segment* drawables that share thumb.offset, dotOffset and the items list, and
 * onMeasure casts the progress drawable back to SegmentProgressDrawable.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

import app.common.core.util.ImageFileUtils;
import app.common.core.widget.SegmentProgressDrawable;
import app.common.core.widget.SegmentThumbDrawable;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.AppCompatSeekBar;

/*
    Combo SeekBar
*/
public class ComboSeekBar extends AppCompatSeekBar
{
    /**
     * Set by the constructors, and replaced only when setThumb receives another
     * SegmentThumbDrawable. layoutItems, setColor and the constructor read it without a null check.
     */
    public SegmentThumbDrawable thumb;
    /**
     * Set to 10 dp converted to pixels in the constructor, and passed to each
     * SegmentProgressDrawable this class builds.
     */
    public int dotOffset;

    /**
     * Stops in left-to-right order; setAdapter gives each Item a position equal to its index,
     * which layoutItems and setSelection rely on.
     */
    public final List<Item> items = new ArrayList<>();

    /**
     * The constructor reads this field before anything assigns it, so the thumb starts with the
     * int default; setColor later applies a new value to the thumb paint.
     */
    public int color;

    /**
     * Set by setSelection so that onDraw pins the thumb to the marked item; cleared by any touch.
     */
    public boolean snapToSelection = false;

    /**
     * Last item reported to itemClickListener; selectItem compares it by position.
     */
    public Item selectedItem = null;
    public AdapterView.OnItemClickListener itemClickListener;

    public ComboSeekBar(final Context context)
    {
        this(context, null);
    }

    public ComboSeekBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        dotOffset = ImageFileUtils.dpToPx(context, 10);

        // The overridden setThumb stores this drawable in thumb, which the next line reads.
        setThumb(new SegmentThumbDrawable(context, color));
        setProgressDrawable(new SegmentProgressDrawable(getProgressDrawable(), this, thumb.offset, items, dotOffset, false));

        setPadding(0, 0, 0, 0);
    }

    @Override
    public void setThumb(final Drawable thumb)
    {
        // Other drawables still reach the base class, but thumb keeps pointing at the previous
        // SegmentThumbDrawable.
        if(thumb instanceof SegmentThumbDrawable)
        {
            this.thumb = (SegmentThumbDrawable) thumb;
        }

        super.setThumb(thumb);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stop positions depend on the width, so they are recomputed whenever the size changes.
        layoutItems();
    }

    public void setAdapter(final List<String> tags)
    {
        items.clear();

        int position = 0;
        for(final String tag : tags)
        {
            final Item item = new Item();
            item.label = tag;
            item.position = position++;
            items.add(item);
        }

        // getWidth() is 0 before the first layout; onSizeChanged recomputes the positions once a
        // size is known.
        layoutItems();
    }

    public void setColor(final int color)
    {
        this.color = color;
        thumb.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumb.paint.setColor(color);
        thumb.invalidateSelf();
        // The progress drawable is rebuilt around the current one with the same items list and
        // offsets.
        setProgressDrawable(new SegmentProgressDrawable(getProgressDrawable(), this, thumb.offset, items, dotOffset, false));
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public final void selectItem(final Item newSelectedItem)
    {
        // Notifies only when nothing was selected yet or the position differs, so redraws that
        // land on the same stop don't repeat the callback.
        boolean notify = false;
        if(selectedItem == null)
        {
            notify = true;
        }
        else
        {
            if(!selectedItem.equals(newSelectedItem))
            {
                notify = true;
            }
        }

        if(notify)
        {
            if(itemClickListener != null)
            {
                // The listener receives null for the AdapterView, this bar as the view, and the
                // item position as both position and id.
                itemClickListener.onItemClick(null, this, newSelectedItem.position, newSelectedItem.position);
            }

            selectedItem = newSelectedItem;
        }
    }

    public synchronized void setSelection(final int position)
    {
        if(position < 0 || position >= items.size())
        {
            throw new IllegalArgumentException("Position is out of bounds:" + position);
        }

        for(final Item item : items)
        {
            // Marks the item whose position matches and unmarks the rest; selectedItem and the
            // listener are not updated here or in the snap branch of onDraw.
            item.selected = item.position == position;
        }

        snapToSelection = true;
        invalidate();
    }

    @Override
    public synchronized void onDraw(final Canvas canvas)
    {
        // At least two stops are needed, because the spacing is taken from the first two x values.
        if((thumb != null) && (items.size() > 1)){
            // Zero-width bounds at the item's x make the thumb centre equal that x; the
            // nearest-stop search below is skipped.
            if(snapToSelection)
            {
                for(final Item item : items)
                {
                    if(item.selected)
                    {
                        final Rect bounds = thumb.copyBounds();
                        bounds.right = item.x;
                        bounds.left = item.x;
                        thumb.setBounds(bounds);
                        break;
                    }
                }
                super.onDraw(canvas);
                return;
            }

            // Example: width 300, thumb.offset 20 and 3 items give x = 20, 150, 280 and a spacing
            // of 130.
            final int itemWidth = items.get(1).x - items.get(0).x;

            final Rect bounds = thumb.copyBounds();

            // A thumb centre to the right of the last stop snaps to the last stop.
            if((items.get(items.size() - 1).x - bounds.centerX()) < 0)
            {
                bounds.right = items.get(items.size() - 1).x;
                bounds.left = items.get(items.size() - 1).x;
                thumb.setBounds(bounds);
                for(final Item item : items)
                {
                    item.selected = false;
                }
                items.get(items.size() - 1).selected = true;
                selectItem(items.get(items.size() - 1));
            }
            else for(int i = 0; i < items.size(); ++i)
            {
                // With a spacing of 130 the tolerance is 65 (integer division). A centre at 100
                // matches only x 150. A centre at 85 is 65 from both 20 and 150, so both are
                // marked and the later one reaches selectItem last.
                if(Math.abs((items.get(i).x) - bounds.centerX()) <= (itemWidth / 2))
                {
                    bounds.right = items.get(i).x;
                    bounds.left = items.get(i).x;
                    thumb.setBounds(bounds);
                    items.get(i).selected = true;
                    selectItem(items.get(i));
                }
                else
                {
                    items.get(i).selected = false;
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // Dragging takes over again, so onDraw picks the stop nearest the thumb instead of the
        // setSelection choice.
        snapToSelection = false;
        return super.onTouchEvent(event);
    }

    public final void layoutItems()
    {
        final float thumbWidth = thumb.offset * 2.0f;
        final float scaleSize = getWidth() - thumbWidth;
        // With one item this divides by zero and gives a non-finite value; 0 times it is NaN,
        // which casts to an x of 0. With no items the loop doesn't run.
        final float itemWidth = scaleSize/(items.size()-1);

        for(final Item item : items)
        {
            item.x = (int) (item.position * itemWidth + thumb.offset);
        }
    }

    @Override
    public synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final SegmentProgressDrawable progress = (SegmentProgressDrawable) getProgressDrawable();
        final int thumbHeight = (thumb == null) ? 0 : thumb.getIntrinsicHeight();
        int width = 0;
        int height = 0;
        if(progress != null)
        {
            width = progress.getIntrinsicWidth();
            // Width is the track's intrinsic width and height is the taller of the thumb and the
            // track. Padding is added to both, and resolveSize then fits each to the parent's
            // spec.
            height = Math.max(thumbHeight, progress.getIntrinsicHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * One stop: label from setAdapter, position as its index, selected as the mark onDraw uses,
     * and x as its pixel centre from layoutItems.
     */
    public static class Item
    {
        public String label;
        public int position;
        public boolean selected = false;
        public int x;

        @Override
        public boolean equals(final Object obj)
        {
            // Equality uses position only; label, x and selected are ignored.
            Item other = (Item) obj;
            return other.position == this.position;
        }
    }
}
