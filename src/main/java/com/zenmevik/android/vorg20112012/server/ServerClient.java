/*
 * Sends form-encoded POST requests and path-style GET requests to BASE_URL plus a section path.
 * Each successful body is read fully into memory before the connection closes. postData retries on
 * exceptions up to a given count, while getData tries once. buildPath turns key/value arrays into
 * a URL path, and buildQuery turns them into a query body. Separately, initHashSalt assembles
 * hashSalt from three static parts.
 */
package com.zenmevik.android.vorg20112012.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Static helpers for downloading data from and uploading data to the server.
 */
public final class ServerClient {

    private static final String TAG = "Server";

    public static final String BASE_URL = "http://sailing-server.example/";

    public static final String COMM_PATH = "comm/";

    public static final String SHOP_PATH = "shop/";

    public static final String PLAY_PATH = "play/";

    /**
     * Stays null until initHashSalt runs.
     */
    public static String hashSalt = null;

    public static String saltPartA = "part2";

    public static String saltPartB = "part6";

    public static String saltPartC = "6DDF3F9FCF7FAFEFFFF";

    /**
     * Returns the body of the first HTTP_OK answer as an in-memory stream, or null. urlParameters
     * alternate key and value. A null or odd-length array sends an empty body without the version
     * field. With numRetries of zero or less, no request is made.
     */
    public static DataInputStream postData(final String section, final String command, String urlParameters[], int numRetries) {

        // Instantiate a URL object by passing the URL of the host as a parameter
        HttpURLConnection urlConn = null;

        while (numRetries > 0) {
            numRetries--;
            try {
                String urls = BASE_URL + section + command;
                String args = "";

                // Example: {"boat", "Blue Wind"} gives "boat=Blue+Wind&version=9", because
                // URLEncoder turns a space into '+'. Keys are not encoded.
                if (urlParameters != null && urlParameters.length % 2 == 0) {
                    for (int i = 0; i < urlParameters.length; i += 2) {
                        args += urlParameters[i];
                        args += "=";
                        args += URLEncoder.encode(urlParameters[i + 1], "UTF-8");
                        args += "&";
                    }
                    args += "version=9";
                }

                URL url = new URL(urls);
                // Open a connection to the URL.
                urlConn = (HttpURLConnection) url.openConnection();

                urlConn.setRequestMethod("POST");
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                urlConn.setRequestProperty("User-Agent", "Android Client");

                urlConn.setRequestProperty("Content-Length", Integer.toString(args.getBytes().length));
                urlConn.setUseCaches(false);
                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);
                //Get Output stream and post data over
                final DataOutputStream wr = new DataOutputStream(urlConn.getOutputStream());
                wr.writeBytes(args);
                wr.flush();
                wr.close();

                //read the result from the server
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConn.getInputStream();
                    if (in != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();

                        int b = 0;
                        // The body is copied byte by byte so that it stays readable after the
                        // finally block disconnects.
                        while ((b = in.read()) != -1)
                            out.write(b);

                        return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
                    }
                }
                // An answer other than a body with HTTP_OK is not retried
                return null;

            } catch (UnsupportedEncodingException e) {
                // retried on the next pass
            } catch (MalformedURLException e) {
                // retried on the next pass
            } catch (ProtocolException e) {
                // retried on the next pass
            } catch (IOException e) {
                // retried on the next pass
            } finally {
                // Runs on every pass, including the successful return, so each attempt closes its
                // own connection.
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }

        }
        // Reached when every attempt threw, or when numRetries started at zero or less.
        return null;
    }

    /**
     * Makes a single GET of BASE_URL + section + the path from buildPath. Returns the whole body
     * as an in-memory stream on HTTP_OK, otherwise null, with no retry.
     */
    private static DataInputStream getData(String section, String[] params) {
        // Instantiate a URL object by passing the URL of the host as a parameter
        HttpURLConnection urlConn = null;

        try {
            String pathName = buildPath(params);
            String urls = BASE_URL + section + pathName;

            URL url = new URL(urls);
            // Open a connection to the URL.
            urlConn = (HttpURLConnection) url.openConnection();

            urlConn.setRequestMethod("GET");

            //read the result from the server
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConn.getInputStream();
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    int b = 0;
                    while ((b = in.read()) != -1)
                        out.write(b);

                    return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // no data
        } catch (MalformedURLException e) {
            // no data
        } catch (ProtocolException e) {
            // no data
        } catch (IOException e) {
            // no data
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return null;
    }

    /**
     * Builds a path from the values only, each URL-encoded and preceded by '/'; keys at even
     * positions are ignored. Example: {"race", "7", "leg", "a b"} gives "/7/a+b". An empty array
     * gives "", because the substring cuts the lone "/". A null array, an odd length or an
     * encoding failure also gives "".
     */
    private static String buildPath(String[] params) {
        String path = "";
        try {
            if (params != null && params.length % 2 == 0) {
                path = new String("/");
                for (int i = 0; i < params.length; i += 2) {
                    String value = URLEncoder.encode(params[i + 1], "UTF-8");
                    path += value;
                    path += "/";
                }
                return path.substring(0, path.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Resets hashSalt to empty before appending parts A, B and C in that order, so calling it
     * again does not double the salt.
     */
    public static void initHashSalt() {
        hashSalt = "";
        appendSaltPart(saltPartA);
        appendSaltPart(saltPartB);
        appendSaltPart(saltPartC);
    }

    /**
     * Relies on initHashSalt having set hashSalt to a non-null value first.
     */
    private static void appendSaltPart(String part) {
        hashSalt += part;
    }

    /**
     * Uses the same body format as the inline loop in postData: pairs joined as key=encodedValue&
     * and ended with version=9. A null or odd-length array gives "".
     */
    private static String buildQuery(String[] params) throws UnsupportedEncodingException {
        String args = "";
        if (params != null && params.length % 2 == 0) {
            args = new String();
            for (int i = 0; i < params.length; i += 2) {
                args += params[i];
                args += "=";
                args += URLEncoder.encode(params[i + 1], "UTF-8");
                args += "&";
            }
            args += "version=9";
        }
        return args;
    }
}
