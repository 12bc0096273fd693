/*
 * Sends one HTTP request with form parameters through the Apache HttpClient and returns the
 * response body as a string; no JSON is parsed here. POST sends the parameters as a URL-encoded
 * body, while GET appends them to the URL as a query string. The call blocks until the body is
 * read, so it must run off the Android main thread.
 */
package dcs.raj.infoniqtaxitaxiuser.common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class JSONParser {
        InputStream ip_strm = null;
        /**
         * The result is kept between calls. A call that assigns nothing (an unknown method, a
         * zero-length POST body or a caught exception) returns the earlier call's body on this
         * instance, or null on a fresh one.
         */
        String jsn_return=null;
	public JSONParser(){}
	public String makeHttpRequest(String url, String method, List<NameValuePair> params)
    {

		try
        {
			if("POST".equals(method))
            {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
		        httpPost.setEntity(new UrlEncodedFormEntity(params));
		        HttpResponse httpResponse = httpClient.execute(httpPost);
				ByteArrayOutputStream stringbuf = new ByteArrayOutputStream();
                ip_strm = httpResponse.getEntity().getContent();
		        // A length of 0 skips reading; -1, meaning the length is unknown, still reads the
		        // body.
		        if (httpResponse.getEntity().getContentLength() != 0)
                {
		            int bytesRead = -1;
		            byte[] buffer = new byte[512];
		            try
                    {
		                while ((bytesRead = ip_strm.read(buffer)) != -1)
                        {
		                    stringbuf.write(buffer, 0, bytesRead);
		                }
		            }
                    catch (IOException e)
                    {
		                e.printStackTrace();
		            }
		            try {
		                ip_strm.close();
		            }
                    catch (IOException e)
                    {
		                e.printStackTrace();
		            }
		            // The bytes become text in the platform default charset, whereas the GET
		            // branch decodes UTF-8.
		            jsn_return = stringbuf.toString();
		        }
			}
            else if ("GET".equals(method))
            {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String paramString = URLEncodedUtils.format(params, "utf-8");
		        // For example, params a=1 and b=x y turn url into url?a=1&b=x+y.
		        url += "?" + paramString;
		        HttpGet httpGet = new HttpGet(url);
		        HttpResponse httpResponse = httpClient.execute(httpGet);
		        HttpEntity httpEntity = httpResponse.getEntity();
		        ip_strm = httpEntity.getContent();
		        try
                {
		            BufferedReader reader = new BufferedReader(new InputStreamReader(ip_strm, "utf-8"), 8);
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		            while ((line = reader.readLine()) != null)
                    {
		                // Every line, the last one included, gets a trailing newline, so a GET
		                // result ends with one.
		                sb.append(line + "\n");
		            }
		            ip_strm.close();
		            jsn_return = sb.toString();
		        }
                catch (Exception e)
                {
		            e.getMessage();
		        }
			}
		}
        catch (UnsupportedEncodingException e)
        {
			e.printStackTrace();
		}
        catch (ClientProtocolException e)
        {
			e.printStackTrace();
		}
        catch (IOException e)
        {
			e.printStackTrace();
		}
		return jsn_return;
	}
}
