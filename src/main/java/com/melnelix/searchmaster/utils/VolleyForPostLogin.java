/*
 * Sends a login form POST through the application's shared Volley queue and keeps the session
 * cookie from the reply. JsonObjectPostRequest posts the phone number and password as form fields,
 * parses the body as JSON, and copies the first Set-Cookie value from the response headers into
 * that JSON under "Cookie". The success listener stores that value in localCookie, and any later
 * call attaches it as a Cookie header; a network or parse failure shows a toast instead.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melnelix.searchmaster.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：登录发出Volley
 */

public class VolleyForPostLogin {
    private static String name;

    private static String mHeader;
    private static String cookieFromResponse;

    private static String encode;

    private static String localCookie;

    public static void getStingByVolley(String url, String userName, String userPassword, final Context context) {

        try {
            name = URLEncoder.encode(userName, "utf-8");
            encode = URLEncoder.encode(userPassword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = BaseApplication.getRequestQueue();

        System.out.println("===验证码url=" + url);

        Map<String, String> map = new HashMap<>();
        // getParams() 的表单由Volley编码，这里放原值，不再编码一次
        map.put("phone_number", userName);
        map.put("password", userPassword);

        JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    localCookie =jsonObject.getString("Cookie");
                    // The success line is printed only when status equals the string "success";
                    // other statuses pass silently.
                    if (jsonObject.get("status").equals("success")) {
                        System.out.println("======登录成功=====");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs for network failures and for a ParseError from parseNetworkResponse alike.
                Toast.makeText(context, "网络错误，登录失败！", Toast.LENGTH_SHORT).show();
            }
        }, map);



        //如果cook不为空，传给volley ，(如果cook为空不赋值)
        if (localCookie != null && !localCookie.equals("")) {
            // This is the cookie saved from an earlier login's reply; the current request's reply
            // only updates it afterwards.
            jsonObjectPostRequest.setSendCookie(localCookie);
        }

        requestQueue.add(jsonObjectPostRequest);
    }


    private static class JsonObjectPostRequest extends Request<JSONObject> {

        /**
         * Returned by getHeaders; it holds at most the Cookie entry set by setSendCookie.
         */
        private Map<String, String> sendHeader = new HashMap<String, String>(1);


        private Response.Listener<JSONObject> mListener;

        private Map<String, String> mMap;


        public JsonObjectPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> map) {

            super(Method.POST, url, errorListener);

            mListener = listener;
            mMap = map;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley URL-encodes these pairs into the POST body.
            return mMap;
        }

        /*解析响应*/
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

            Response response1;
            try {
                // Decodes the body with the charset from Content-Type, which HttpHeaderParser
                // defaults to ISO-8859-1 when none is given.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                //获得响应头
                mHeader = response.headers.toString();
                //从响应头中取出Set-Cookie
                Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                // Searches the header map's toString text, e.g. "{Set-Cookie=k=v; Path=/, ...}",
                // for the shortest run from "Set-Cookie" to the next semicolon.
                Matcher m = pattern.matcher(mHeader);
                // With no match, cookieFromResponse keeps the value from an earlier response,
                // since it is static.
                if (m.find()) {
                    // The following substring(11, length - 1) drops the 11 characters
                    // "Set-Cookie=" and the trailing ";", so "Set-Cookie=k=v;" yields "k=v".
                    cookieFromResponse = m.group();
                    //截取出cookie的值
                    cookieFromResponse = cookieFromResponse.substring(11, cookieFromResponse.length() - 1);
                }

                JSONObject jsonObject = new JSONObject(jsonString);
                //将cookie放入json中一并解析
                jsonObject.put("Cookie", cookieFromResponse);
                response1 = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                response1 = Response.error(new ParseError(e));
            } catch (JSONException e) {
                response1 = Response.error(new ParseError(e));
            }

            return response1;
        }

        @Override
        protected void deliverResponse(JSONObject response) {

            mListener.onResponse(response);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            // Until setSendCookie is called this map is empty, so no extra headers are sent.
            return sendHeader;
        }

        //赋值方法
        public void setSendCookie(String cook) {
            sendHeader.put("Cookie", cook);
        }

    }
}
