package com.evtavio.androidaudiomobplugin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the OM SDK script from the assets and injects it into the ad's HTML.
 */
public class ScriptInjector {
    /**
     * Matches <head> or <head ...> in any case, but never <header>, because only whitespace or >
     * may follow the name.
     */
    private static final Pattern HEAD_TAG = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML_TAG = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

    public static String loadScriptFromAssets(Context context, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KiB chunks until end of stream; the stream closes when the try block
            // ends.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * The script goes first in the head (or in the html element, or before everything), so it runs
     * before any of the page's own scripts.
     */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || scriptContent.isEmpty()) {
            throw new IllegalArgumentException("Script content is empty");
        }
        if (html == null || html.isEmpty()) {
            throw new IllegalArgumentException("HTML is empty");
        }

        String scriptTag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        Matcher matcher = HEAD_TAG.matcher(html);
        if (!matcher.find()) {
            matcher = HTML_TAG.matcher(html);
            if (!matcher.find()) {
                // With no head or html tag, the script is prepended to the whole document.
                return scriptTag + html;
            }
        }
        // The script is inserted right after the opening tag's closing bracket.
        return html.substring(0, matcher.end()) + scriptTag + html.substring(matcher.end());
    }
}
