/*
 * Sends one HTTP request through HttpURLConnection and keeps the response in fields for later
 * reading. Callers set headers, cookie and body, call execute, then read the status, headers and
 * text it stored; until execute gets a response the status stays -1 and the body null. execute
 * calls the overridable prepare hook right after opening the connection, which is where
 * HttpsRequest attaches its TLS settings. getResponseText decodes the stored bytes with the
 * charset named in the copied Content-Type header.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static app.util.HttpUtils.containsIgnoreCase;
import static app.util.HttpUtils.isEmpty;

public class HttpRequest {
    // 目标url
    protected String url = null;
    /**
     * Compared case-insensitively with POST in execute; any other value goes straight to
     * setRequestMethod.
     */
    protected String method = null;
    // 请求头
    private Map headers = new HashMap();
    // post请求体
    private String body = null;
    // 连接超时时间
    private int connectTimeout = 40 * 1000;
    // 读取超时时间
    private int readTimeout = 40 * 1000;
    // 响应状态
    protected int responseCode = -1;
    // 返回字节数组
    protected byte[] responseBytes = null;
    // 服务器返回的响应头集合
    protected Map responseHeaders = new HashMap();
    // 响应编码
    private String charset = "UTF-8";

    /**
     * <p>Description:构造方法</p>
     * @param url
     * @param method
     */
    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /**
     * <p>Description:进行简单的从服务器http响应头解析charset</p>
     * @return
     */
    private String parseCharset(){
        // Returns null when no part names a charset. Example: "text/html; charset=GBK" splits into
        // "text/html" and " charset=GBK"; the second contains charset, splits on "=" into two
        // pieces, and the trimmed "GBK" is kept. A part like "charset=" splits into one piece and
        // is skipped; if several parts match, the last one wins.
        String charset = null;
        String contentType = getHeader("Content-Type");
        if(!isEmpty(contentType) || containsIgnoreCase(contentType, "charset")){
            String[] ctypeAndParams = contentType.split(";");
            for(int i = 0; i < ctypeAndParams.length; i ++){
                if(containsIgnoreCase(ctypeAndParams[i], "charset")){
                    String kv[] = ctypeAndParams[i].split("=");
                    if(kv.length == 2 && !isEmpty(kv[1]) && kv[1].trim().length() > 0){
                        charset = kv[1].trim();
                    }
                }
            }
        }
        return charset;
    }

    /**
     * <p>Description:返回相应状态码</p>
     * @return
     */
    public int getResponseCode() { return this.responseCode;}
    /**
     * <p>Description:设置post请求体</p>
     * @param body 只支持字符串
     */
    public void setBody(String body) { this.body = body;}

    /**
     * <p>Description:设置请求头</p>
     * @param headerName		头名称
     * @param headerValue	头的值
     */
    public void setHeader(String headerName, String headerValue){
        // Replaces any earlier value stored under exactly the same name; an empty value is stored
        // here but not sent by execute.
        if(headers.containsKey(headerName)){
            headers.remove(headerName);
        }
        headers.put(headerName, headerValue);
    }
    /**
     * <p>Description:执行http请求</p>
     */
    public void execute() {
        // A POST with no body returns before any connection is made, leaving status -1 and no
        // response bytes.
        if ("POST".equalsIgnoreCase(this.method)
                && isEmpty(this.body)) {
            return;
        }
        System.out.println("Begin to " + this.method + " " + this.url);
        if(!isEmpty(this.body)){
            System.out.println("POST DATA: \n" + this.body);
        }
        URL requestUrl = null;    //请求路径
        HttpURLConnection conn = null;  //请求链接
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            // Runs the subclass hook before any request property is set or connect is called, so
            // its settings apply to this connection alone.
            prepare(conn);
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx status and its Location header reach the caller
            // as sent.
            conn.setInstanceFollowRedirects(false);
            if("POST".equalsIgnoreCase(method)){
                conn.setDoOutput(true); //如果要向Server写数据需要将这个参数设置为true
            }
            conn.setDoInput(true);  //如果要从服务器读取数据需要将这个参数设置为true
            conn.setRequestMethod(method);
            Set headerKeys = headers.entrySet();
            for(Iterator itor = headerKeys.iterator(); itor.hasNext();){
                Map.Entry headerKeyEntry = (Map.Entry)itor.next();
                // Headers whose value is empty are skipped.
                if(!isEmpty((String)headerKeyEntry.getValue()))
                    conn.setRequestProperty((String)headerKeyEntry.getKey(),(String)headerKeyEntry.getValue());
            }

            // 设置超时
            conn.setReadTimeout(this.readTimeout);
            conn.setConnectTimeout(this.connectTimeout);
            // 设置请求内容类型及编码
            conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            // 提交POST参数
            if("POST".equalsIgnoreCase(method)){
                // getBytes without arguments encodes with the platform default charset.
                byte[] data = body.toString().getBytes();
                conn.getOutputStream().write(data, 0, data.length);
                conn.getOutputStream().flush();
                conn.getOutputStream().close();
            }

            // Reads the status line, sending the request first if that has not happened yet.
            this.responseCode = conn.getResponseCode();
            // 复制响应头
            for(Iterator itor = conn.getHeaderFields().entrySet().iterator(); itor.hasNext();){
                Map.Entry nxt = (Map.Entry)itor.next();
                List strList = new ArrayList();
                for(Iterator itor2 = ((List)nxt.getValue()).iterator(); itor2.hasNext();){
                    String single = (String)itor2.next();
                    strList.add(single);
                }
                this.responseHeaders.put(nxt.getKey(), strList);
            }
            // 获取返回内容字节流
            baos = new ByteArrayOutputStream();
            try{
                // HTTP_BAD_REQUEST is 400, so for any 4xx or 5xx status the body is read from the
                // error stream and still captured.
                if(this.responseCode < HttpURLConnection.HTTP_BAD_REQUEST){
                    is = conn.getInputStream();
                }else{
                    is = conn.getErrorStream();
                }
                int i;
                // Reads one byte at a time until end of stream; a failure here is printed and
                // leaves responseBytes unset, while the status and headers already copied stay
                // filled.
                while ((i = is.read()) != -1) {
                    baos.write(i);
                }
                responseBytes = baos.toByteArray();
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                if(baos != null){ baos.close();};
                if(is != null) { is.close();};
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // disconnect runs whether the request succeeded or threw.
            if(conn != null)
                conn.disconnect();
        }
    }

    // 连接打开后、发送前的设置（HTTPS请求在此设置证书与主机名校验）
    protected void prepare(HttpURLConnection conn) {
    }

    /**
     * <p>Description:设置cookie</p>
     * @param cookie
     */
    public void setCookie(String cookie){
        this.setHeader("Cookie",cookie);
    }
    /**
     * <p>Description:获取服务器响应头</p>
     * @param headerName
     * @return
     */
    public String getHeader(String headerName){
        // Returns the first value for a header name matched exactly as the server spelled it, or
        // an empty string when it is absent; parseCharset relies on this for Content-Type.
        List headerList = getHeaderValues(headerName);
        return headerList == null? "" : (String)headerList.get(0);
    }
    /**
     * <p>Description:专门获取cookie的快捷方法</p>
     * @return
     */
    public List getSetCookie(){
        // Returns every Set-Cookie value in arrival order, or null when none arrived or execute
        // has not run.
        return getHeaderValues("Set-Cookie");
    }

    /**
     * <p>Description:返回服务器响应文本</p>
     * @return
     */
    public String getResponseText(){
        String responseText = "";
        if(responseBytes == null || responseBytes.length == 0){

        }else{
            // The Content-Type charset wins, otherwise the UTF-8 default is used; an unsupported
            // charset name is printed and the empty string is returned.
            String ctypeCharset = parseCharset();
            String decodingCharset = isEmpty(ctypeCharset) == true? charset:ctypeCharset;
            try {
                responseText = new String(responseBytes, decodingCharset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return responseText;
    }

    /**
     * <p>Description:返回服务器响应头的多值</p>
     * @param headerName
     * @return
     */
    public List getHeaderValues(String headerName){
        // Lookup is by exact key in a HashMap, so the name must match the server's case; null
        // means the header was absent.
        List responseHeadValues = (List)this.responseHeaders.get(headerName);
        return responseHeadValues;
    }
}
