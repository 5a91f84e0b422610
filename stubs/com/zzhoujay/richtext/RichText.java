package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for RichText 3.x: renders an HTML string into a TextView with Html.fromHtml (links clickable).
 * Images are not fetched, so bind(..) and size(..) (owner and image bound) change nothing here.
 */
public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    /** Makes the image cache directory. */
    public static void initCacheDir(Context context) {
        new File(context.getCacheDir(), "richText").mkdirs();
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText bind(Object tag) {
        return this;
    }

    public RichText size(int width, int height) {
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(source == null ? "" : Html.fromHtml(source));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
