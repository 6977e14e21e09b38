/*
 * Performs blocking HTTP GET and form POST over HttpURLConnection with 5-second connect and read
 * timeouts. get and post read the whole body from either the success or the error stream and
 * return status, message and text in a Parcelable Result; any exception becomes status -1 with the
 * exception message. The _get and _post variants throw IOException instead and print request and
 * response headers and bodies to standard output. getRequestData builds the form bodies for both
 * post paths.
 */
package cn.com.obmenix.pdk.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {

    public static final String UTF_8 = "UTF-8";

    private static final String TAG = HttpUtils.class.getSimpleName();

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 5000;

    private HttpUtils() {
    }

    /**
     * @param url
     * @return [ 状态码, 状态信息 ,内容 ]
     */
    public static Result get(final String url) {
        Result result = null;
        InputStream is = null;
        try {
            URL finalUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) finalUrl.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            int statusCode = conn.getResponseCode();
            String statusMsg = conn.getResponseMessage();

            Log.w(TAG, "==> get: status [ " + statusCode + " " + statusMsg + " ] ");

            // Non-200 replies read the error stream so the server's error body still ends up in
            // content.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(conn.getInputStream());
            } else {
                is = new BufferedInputStream(conn.getErrorStream());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String tmpLine;
            // readLine strips line breaks, so a multi-line body is joined with no separator. The
            // reader decodes with the platform default charset.
            while ((tmpLine = reader.readLine()) != null) {
                sb.append(tmpLine);
            }
            String content = sb.toString();
            Log.w(TAG, "==> get: content = " + content);

            result = Result.newInstance(statusCode, statusMsg, content);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed URL or a timeout, gives status -1 with null
            // content.
            result = Result.newInstanceException(e.getMessage());
        } finally {
            // Closing in finally covers both success and any failure after the stream was opened.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Writes paramMap as an encoded form body before asking for the status, then reads the reply
     * and handles errors the same way get does.
     */
    public static Result post(final String url, Map<String, String> paramMap) {
        Result result = null;
        InputStream is = null;
        try {
            URL finalUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) finalUrl.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            String rawData = getRequestData(paramMap, UTF_8);
            // getBytes uses the platform default charset. Values are already percent-encoded, so
            // only raw keys depend on it.
            os.write(rawData.getBytes());
            os.flush();
            os.close();

            // getResponseCode completes the exchange, so the body has to be fully written and
            // closed before this call.
            int statusCode = conn.getResponseCode();
            String statusMsg = conn.getResponseMessage();

            Log.w(TAG, "==> post: status [ " + statusCode + " " + statusMsg + " ] ");

            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(conn.getInputStream());
            } else {
                is = new BufferedInputStream(conn.getErrorStream());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String tmpLine;
            while ((tmpLine = reader.readLine()) != null) {
                sb.append(tmpLine);
            }
            String content = sb.toString();
            Log.w(TAG, "==> post: content = " + content);

            result = Result.newInstance(statusCode, statusMsg, content);
        } catch (Exception e) {
            e.printStackTrace();
            result = Result.newInstanceException(e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * JAVA访问GET
     */
    public static void _get(final String url) throws IOException {
        URL finalUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) finalUrl.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setUseCaches(false);

        // Request properties can only be read before the connection connects, so they are captured
        // before getResponseCode.
        String requestHeader = getRequestHeader(conn);
        String rawRequestBody = "";
        String responseHeader = "";
        String rawResponseBody = "";

        int statusCode = conn.getResponseCode();
        String statusMsg = conn.getResponseMessage();

        System.out.println("==> _get: status [ " + statusCode + " " + statusMsg + " ] ");

        if (statusCode == HttpURLConnection.HTTP_OK) {


            InputStream isResBody = null;

            conn.connect();

            isResBody = conn.getInputStream();
            byte[] bytesResBody = getBytesByInputStream(isResBody);

            responseHeader = getResponseHeader(conn);
            rawResponseBody = getStringByBytes(bytesResBody);
        }

        StringBuilder sbResult = new StringBuilder();
        sbResult.append("==> _get:").append("\n");
        sbResult.append("==> requestHeader: ").append(requestHeader).append("\n");
        sbResult.append("==> requestBody: ").append(rawRequestBody).append("\n");
        // Non-200 replies print only the request side; the error body is never read.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            sbResult.append("==> responseHeader: ").append(responseHeader).append("\n");
            sbResult.append("==> responseBody: ").append(rawResponseBody);
        }

        System.out.println(sbResult.toString());
    }

    /**
     * JAVA访问POST
     */
    public static void _post(final String url, JSONObject jsonObject) throws IOException {
        String rawData = jsonObject.toString();
        System.out.println("==> getRequestDataJson: " + rawData);
        _post(url, rawData);
    }

    /**
     * JAVA访问POST
     */
    public static void _post(final String url, Map<String, String> paramMap) throws IOException {
        // paramMap becomes a key=value form body, and a null map sends an empty body.
        String rawData = getRequestData(paramMap, UTF_8);
        _post(url, rawData);
    }


    /**
     * JAVA访问POST
     */
    public static void _post(final String url, String rawData) throws IOException {
        URL finalUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) finalUrl.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);

        // Captured before getOutputStream, which connects and after which request properties can
        // no longer be read.
        String requestHeader = getRequestHeader(conn);
        byte[] bytesBody = null;
        String rawRequestBody = "";
        String responseHeader = "";
        String rawResponseBody = "";

        OutputStream os = conn.getOutputStream();
        bytesBody = rawData.getBytes();
        os.write(bytesBody);
        os.flush();
        os.close();

        rawRequestBody = getStringByBytes(bytesBody);

        int statusCode = conn.getResponseCode();
        String statusMsg = conn.getResponseMessage();

        System.out.println("==> _post: status [ " + statusCode + " " + statusMsg + " ] ");

        if (statusCode == HttpURLConnection.HTTP_OK) {
            InputStream isResBody = conn.getInputStream();
            byte[] bytesResBody = getBytesByInputStream(isResBody);

            responseHeader = getResponseHeader(conn);
            rawResponseBody = getStringByBytes(bytesResBody);
        }

        StringBuilder sbResult = new StringBuilder();
        sbResult.append("==> _post:").append("\n");
        sbResult.append("==> requestHeader: ").append(requestHeader).append("\n");
        sbResult.append("==> requestBody: ").append(rawRequestBody).append("\n");
        if (statusCode == HttpURLConnection.HTTP_OK) {
            sbResult.append("==> responseHeader: ").append(responseHeader).append("\n");
            sbResult.append("==> responseBody: ").append(rawResponseBody);
        }

        System.out.println(sbResult.toString());
    }

    /**
     * Joins entries as key=value& with values URL-encoded in charset and keys left raw, then drops
     * the trailing &. For example, {a="x y", b="1"} gives a=x+y&b=1, in map iteration order. A
     * null map gives "", and an empty map also ends as "" because the trailing-& removal throws
     * and is caught.
     */
    private static String getRequestData(Map<String, String> paramMap, String charset) {
        if (paramMap == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                sb.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), charset))
                        .append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Writes one key:value line for each request property. Callers must run it before the
     * connection connects.
     */
    private static String getRequestHeader(HttpURLConnection connection) {
        Iterator<String> keys = connection.getRequestProperties().keySet().iterator();
        StringBuilder headers = new StringBuilder();
        while (keys.hasNext()) {
            String key = keys.next();
            String val = connection.getRequestProperty(key);
            headers.append(key).append(":").append(val).append("\n");
        }
        return headers.toString();
    }

    private static String getResponseHeader(HttpURLConnection connection) {
        // Walks fields by index until there is none, so repeated names are all listed. Where the
        // implementation lists the status line, it has a null key and prints as "null:...".
        StringBuilder headers = new StringBuilder();
        for (int i = 0; connection.getHeaderField(i) != null; i++) {
            String key = connection.getHeaderFieldKey(i);
            String val = connection.getHeaderField(i);
            headers.append(key).append(":").append(val).append("\n");
        }
        return headers.toString();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the "" fallback is not reached in
     * practice.
     */
    private static String getStringByBytes(byte[] bytes) {
        String str = "";
        try {
            str = new String(bytes, UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads in 8 KiB chunks until end of stream and closes the given stream. A failed read is
     * thrown on.
     */
    private static byte[] getBytesByInputStream(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            // With an 8 KiB buffer, read blocks until it returns at least one byte or -1, so > 0
            // stops exactly at end of stream.
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            // Flushing moves bytes still in bos's buffer into baos before the array is copied.
            bos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parcelable, so it can travel in an Intent or Bundle. writeToParcel and the Parcel
     * constructor must handle the three fields in the same order.
     */
    public static class Result implements Parcelable {

        private int mStatusCode;
        private String mStatusMessage;
        private String mContent;

        private Result(Parcel source) {
            this.mStatusCode = source.readInt();
            this.mStatusMessage = source.readString();
            this.mContent = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mStatusCode);
            dest.writeString(this.mStatusMessage);
            dest.writeString(this.mContent);
        }

        /**
         * Factories used by get and post; the first one carries a real HTTP status.
         */
        static Result newInstance(int statusCode, String statusMessage, String content) {
            Result result = new Result();
            result.setStatusCode(statusCode);
            result.setStatusMessage(statusMessage);
            result.setContent(content);
            return result;
        }

        /**
         * -1 marks a local failure rather than an HTTP reply, and content stays null.
         */
        static Result newInstanceException(String statusMessage) {
            Result result = new Result();
            result.setStatusCode(-1);
            result.setStatusMessage(statusMessage);
            return result;
        }

        public Result() {
        }

        /**
         * Only exactly 200 counts, so other 2xx codes and the -1 failure marker give false.
         */
        public boolean isOK() {
            return HttpURLConnection.HTTP_OK == mStatusCode;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        public void setStatusCode(int statusCode) {
            this.mStatusCode = statusCode;
        }

        public String getStatusMessage() {
            return mStatusMessage;
        }

        public void setStatusMessage(String statusMessage) {
            this.mStatusMessage = statusMessage;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        @Override
        public String toString() {
            // For example, a success prints 200#OK#body and a failure prints -1#message#null.
            return this.mStatusCode + "#" + this.mStatusMessage + "#" + this.mContent;
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                return new Result(source);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }
}
