/*
 * Three request forms, form POST, GET and multipart upload, share two helpers. open() sets
 * timeouts and attaches the stored session cookie. read() accepts only HTTP 200, saves any
 * Set-Cookie values under KEY_SID and returns the body bytes. Each public method catches every
 * exception, prints it and returns null, so callers see null for network errors, non-200 statuses
 * and bad input alike. All calls block the calling thread.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 带cookie的http请求：发送保存在本地的会话cookie，并保存服务器返回的cookie
 */
public class HttpClientHelper {

    private static final String CHARSET = "UTF-8";

    /** 表单POST，返回响应内容，失败返回null */
    public static byte[] doPostSubmitWithCookie(Context context, String url, Map<String, Object> params) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow the map's iteration order and are joined with '&'. URLEncoder turns
            // spaces into '+', so {a=1, b="x y"} becomes a=1&b=x+y. String.valueOf turns a null
            // value into the text "null".
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
            HttpURLConnection conn = open(context, url);
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream is called.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(CHARSET));
            out.close();
            // The response is requested only after the body stream is closed; read disconnects
            // afterwards.
            return read(context, conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** GET，返回响应文本，失败返回null */
    public static String loadTextByHttpGetWithCookie(Context context, String url) {
        try {
            byte[] data = read(context, open(context, url));
            // Decoded as UTF-8 whatever charset the response declares.
            return data == null ? null : new String(data, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 上传图片（multipart，文件字段user_face），返回响应文本，失败返回null */
    public static String uploadImage(Context context, String url, String filePath) {
        // A timestamp keeps the boundary distinct from the surrounding text; it must not occur
        // inside the file bytes.
        String boundary = "----searchmaster" + System.currentTimeMillis();
        try {
            File file = new File(filePath);
            HttpURLConnection conn = open(context, url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // Part header: field user_face, the file's own name and a generic binary type. The
            // blank line ends the headers and the raw bytes follow.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_face\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks, so the whole file is never held in memory.
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            in.close();
            // The trailing "--" after the boundary closes the multipart body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
            out.close();
            byte[] data = read(context, conn);
            return data == null ? null : new String(data, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection open(Context context, String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 10 s and each read up to 15 s. A timeout throws, which the
        // callers turn into null.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        String sid = PreferenceUtils.getPreference(context, PreferenceUtils.KEY_SID);
        // A null or empty stored value sends no Cookie header; otherwise the saved string is sent
        // as it is.
        if (!TextUtils.isEmpty(sid)) conn.setRequestProperty("Cookie", sid);
        return conn;
    }

    /** 读取响应，保存服务器设置的cookie */
    private static byte[] read(Context context, HttpURLConnection conn) throws Exception {
        try {
            // Any other status, 201 included, returns null before the headers are scanned, so
            // cookies from such a response are not saved.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            StringBuilder sid = new StringBuilder();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The match ignores case. The status line's null key never matches, because
                // equalsIgnoreCase(null) is false.
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String cookie : header.getValue()) {
                    if (sid.length() > 0) sid.append("; ");
                    // Keeps only the name=value part before the first ';'. "sid=abc; Path=/"
                    // becomes "sid=abc", and several cookies are joined with "; ".
                    sid.append(cookie.split(";", 2)[0]);
                }
            }
            // Saved only when at least one Set-Cookie header was present.
            if (sid.length() > 0) PreferenceUtils.savePreference(context, PreferenceUtils.KEY_SID, sid.toString());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
            in.close();
            return bytes.toByteArray();
        } finally {
            // The finally block disconnects on success, on a non-200 return and on an exception.
            conn.disconnect();
        }
    }
}
