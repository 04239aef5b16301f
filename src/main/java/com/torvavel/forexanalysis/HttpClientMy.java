/*
 * Sends a JSON object as the UTF-8 body of an HTTP POST to the given URL and returns the response
 * body as text, with the system line separator after each line. Each call builds its own client
 * and shuts its connections down in finally. Any exception is printed, and the call then returns
 * an empty string.
 */
package com.torvavel.forexanalysis;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpClientMy {
		
		public static  String callWebService(String wcfUrl, JSONObject param){
				   // Assigned only after the whole body has been read, so any failure leaves the
				   // result empty.
				   String result = "";
				   HttpClient httpClient = new DefaultHttpClient();
				  try {
				   // Like Android's own client, go through the system's HTTP proxy when one is set.
				   String proxyHost = System.getProperty("http.proxyHost");
				   if (proxyHost != null) {
				   // A missing proxy port defaults to 80; a non-numeric port throws and ends in
				   // the empty result.
				   httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				           new HttpHost(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
				   }
				   HttpPost httpPost = new HttpPost();
				   StringEntity se = new StringEntity(param.toString(), HTTP.UTF_8);
				   se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				   httpPost.setEntity(se);
				   httpPost.setURI(new URI(wcfUrl));
				   httpPost.setHeader("Content-type", "application/json");
				   // The status code is not examined, so the body of an error response is returned
				   // like any other.
				   HttpResponse response = httpClient.execute(httpPost);
				   BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				   StringBuffer sb = new StringBuffer("");
				   String line = "";
				   String NL = System.getProperty("line.separator");
				   while ((line = reader.readLine()) != null) {
				   sb.append(line + NL);
				   }
				   result = sb.toString();
				   reader.close();    
				  } catch (Exception e) {
				   e.printStackTrace();
				  } finally {
				   // Closes this call's connection, also when reading the response failed.
				   httpClient.getConnectionManager().shutdown();
				  }
				  return result;
				 }
}
