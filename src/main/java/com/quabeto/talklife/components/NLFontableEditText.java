/*
 * EditText that applies a font through ViewUtils.setCustomFont from the FontableTextView
 * attributes in both constructors that take attributes. Unlike FontableTextView, it has no
 * edit-mode check and reads no text size; the context-only constructor applies nothing.
 */
package com.quabeto.talklife.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.core.Styleable;
import app.common.core.util.ViewUtils;

public class NLFontableEditText extends AppCompatEditText
{
    public NLFontableEditText(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        ViewUtils.setCustomFont(this, context, attrs, Styleable.FontableTextView, 0);
    }

    public NLFontableEditText(final Context context)
    {
        super(context);
    }

    public NLFontableEditText(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        ViewUtils.setCustomFont(this, context, attrs, Styleable.FontableTextView, 0);
    }
}
