// Stand-in for the HtmlSpanner library class (package net.nightwhistler.htmlspanner upstream, repackaged
// by the app here), which no registry serves: turns the HTML of poster/H5 text into a styled Spannable
// with the platform's android.text.Html (b/i/u, font colour, span styles, br/p/div), with the
// "</br>" line breaks the editors write read as <br>, and without trailing blank lines.
package com.selnetec.chuangyingdiy.utils.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class HtmlSpanner {

    public HtmlSpanner() {
    }

    public Spannable fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        String source = html.replaceAll("(?i)</br\\s*>", "<br>");
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1)) && builder.charAt(end - 1) != '\u00a0') {
            end--;
        }
        builder.delete(end, builder.length());
        return builder;
    }
}
