package com.dallalor.FMO2020.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView that shows several pieces of text, each with its own colour, relative size and
 * style, as one spanned text. Pieces are added with addPiece and shown by display().
 */
public class BabushkaText extends TextView {

    /**
     * Pieces stay after display(), so a later display() shows them again along with any added
     * since.
     */
    private final ArrayList<Piece> pieces = new ArrayList<Piece>();

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPiece(Piece piece) {
        pieces.add(piece);
    }

    /**
     * Joins the added pieces in order and shows them; a piece without a colour keeps the view's own.
     */
    public void display() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Piece piece : pieces) {
            // Each span covers just its own piece, e.g. pieces "ab" and "cde" get [0,2) and [2,5).
            int start = builder.length();
            builder.append(piece.text);
            int end = builder.length();
            if (piece.textColor != null) {
                // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge takes no span.
                builder.setSpan(new ForegroundColorSpan(piece.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(new RelativeSizeSpan(piece.textSizeRelative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(piece.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * One piece of text and its look.
     */
    public static class Piece {
        private final String text;
        /**
         * This is an Integer so that null can mean no colour set, since 0 is a valid colour
         * (transparent).
         */
        private final Integer textColor;
        private final float textSizeRelative;
        private final int style;

        private Piece(Builder builder) {
            text = builder.text;
            textColor = builder.textColor;
            textSizeRelative = builder.textSizeRelative;
            style = builder.style;
        }

        public static class Builder {
            private final String text;
            private Integer textColor;
            /**
             * By default a piece keeps the view's own text size and normal style.
             */
            private float textSizeRelative = 1.0f;
            private int style = Typeface.NORMAL;

            public Builder(String text) {
                this.text = text;
            }

            public Builder textColor(int textColor) {
                this.textColor = textColor;
                return this;
            }

            public Builder textSizeRelative(float textSizeRelative) {
                this.textSizeRelative = textSizeRelative;
                return this;
            }

            public Builder style(int style) {
                this.style = style;
                return this;
            }

            public Piece build() {
                return new Piece(this);
            }
        }
    }
}
