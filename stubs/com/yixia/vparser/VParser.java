// Stand-in for Yixia's com.yixia.vparser.VParser: fetches a web page and takes the first video link in it.
package com.yixia.vparser;

import android.content.Context;

import com.yixia.vparser.model.Video;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VParser {
    // a <video>/<source> src or an og:video meta, whichever comes first; else a link to a video file
    private static final Pattern[] PATTERNS = {
            Pattern.compile("<(?:video|source)\\b[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]+)"
                    + "|<meta\\b[^>]*?\\sproperty\\s*=\\s*[\"']og:video(?::url|:secure_url)?[\"'][^>]*?\\scontent\\s*=\\s*[\"']([^\"']+)",
                    Pattern.CASE_INSENSITIVE),
            Pattern.compile("[\"'=]([^\"'=\\s<>]+\\.(?:mp4|m4v|3gp|webm|mkv|mov|avi|flv|wmv|ts|m3u8)(?:\\?[^\"'\\s<>]*)?)[\"'\\s>]",
                    Pattern.CASE_INSENSITIVE)
    };

    public VParser(Context context) {
    }

    public Video parse(String pageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    page.write(buffer, 0, count);
                }
                in.close();
            } finally {
                connection.disconnect();
            }
            String html = page.toString("UTF-8");
            for (Pattern pattern : PATTERNS) {
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    String link = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
                    Video video = new Video();
                    video.videoUri = new URL(connection.getURL(), link.replace("&amp;", "&")).toString();
                    return video;
                }
            }
        } catch (IOException e) {
        }
        return null;
    }
}
