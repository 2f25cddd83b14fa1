/*
 * Keeps the full text in originalText and redoes its own end-of-text ellipsis on the next draw
 * after the text or maxLines changes. onDraw measures with a StaticLayout at the content width and
 * cuts the text at the end of the last allowed line. It then drops whole words until the text plus
 * "..." fits, and writes the result back with the LinkSpans captured by setText(SpannableString).
 * settingText marks that write-back so that onTextChanged keeps the full text and the spans.
 * Listeners are told only when the ellipsized state flips.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.common.core.widget.LinkSpan;

import java.util.ArrayList;
import java.util.List;

/*
    A TextView that always ellipsizes at the end of the last line, even if spanned (i.e. contains links)
*/
public class EllipsizingTextView extends FontableTextView
{

    public boolean ellipsized;
    /**
     * -1 means no limit. Only setMaxLines changes it, and getMaxLines returns this value rather
     * than the base class's.
     */
    public int maxLines = -1;
    public String originalText;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    /**
     * Raised only while onDraw writes the shortened text back, so originalText and spans survive
     * that write.
     */
    public boolean settingText;
    public boolean needsEllipsis;
    public LinkSpan[] spans;
    public final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();

    public EllipsizingTextView(final Context context)
    {
        super(context);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public int getMaxLines()
    {
        return maxLines;
    }

    @Override
    public void setMaxLines(final int maxLines)
    {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsEllipsis = true;
    }

    @Override
    public void setLineSpacing(final float add, final float mult)
    {
        // Kept so that buildLayout measures with the same spacing the view draws with.
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(!settingText)
        {
            originalText = text.toString();
            // New text drops the old links; setText(SpannableString) captures the new ones.
            spans = null;
            needsEllipsis = true;
        }
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        if(needsEllipsis)
        {
            // Clears the base class truncation so that only the text built here is shortened;
            // super is called because this class's override ignores calls.
            super.setEllipsize(null);
            final int maxLines = getMaxLines();
            String text = originalText;
            boolean ellipsized = false;
            if(maxLines != -1)
            {
                Layout layout = buildLayout(text);
                final int linesCount = layout.getLineCount();
                if(linesCount > maxLines)
                {
                    text = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                    while(buildLayout(text + "...").getLineCount() > maxLines)
                    {
                        final int lastSpace = text.lastIndexOf(' ');
                        // A final stretch with no space can't be shortened further, so the loop
                        // stops even if the text still needs more than maxLines lines.
                        if(lastSpace == -1)
                        {
                            break;
                        }
                        text = text.substring(0, lastSpace);
                    }
                    text = text + "...";
                    ellipsized = true;
                }
            }
            final SpannableString spannableString = new SpannableString(text);
            if(spans != null)
            {
                for(final LinkSpan span : spans)
                {
                    try
                    {
                        // Spans keep their offsets from the full text. If a span ends beyond the
                        // shortened text, setSpan throws and that link is dropped.
                        spannableString.setSpan(span, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    catch(final Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            if(!text.equals(getText()))
            {
                settingText = true;
                try
                {
                    setText(spannableString);
                }
                catch(final Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    settingText = false;
                }
            }
            // Cleared even when setText failed, so the pass waits for the next change.
            needsEllipsis = false;
            if(ellipsized != this.ellipsized)
            {
                this.ellipsized = ellipsized;
                for(final EllipsizeListener listener : listeners)
                {
                    listener.onEllipsizeChanged(ellipsized);
                }
            }
        }
        super.onDraw(canvas);
    }

    public final Layout buildLayout(final String text)
    {
        // Measures with the view's own paint across the width inside the padding.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    @Override
    public void setEllipsize(final TextUtils.TruncateAt where)
    {
        // Ellipsize settings are not respected
    }

    public interface EllipsizeListener
    {
        void onEllipsizeChanged(boolean ellipsized);
    }

    public void setText(final SpannableString text)
    {
        // super.setText triggers onTextChanged, which clears spans, so the capture has to come
        // after it.
        super.setText(text);
        // Captured so the next ellipsis pass can restore the links on the shortened text. The
        // shortened text written back by onDraw keeps the links of the full text.
        if(!settingText)
        {
            spans = text.getSpans(0, text.length(), LinkSpan.class);
        }
    }
}
