/*
 * Lazily builds and keeps one shared OkHttpClient, adding SslProvider's socket factory and
 * hostname verifier when the URL's scheme is https.
 */
package com.alralor.baseapp.net;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
	
	private static OkHttpClient client = null;

	/**
	 * 判断url是http还是https协议，生成适合的OkHttpClient。
	 */
	public static OkHttpClient getClient(String url) throws Exception{
		
		if(client == null){
			
			synchronized(HttpClientProvider.class){
				
				// The client is built only once, from the scheme of the first url passed in. Later
				// calls return it whatever their url is, and a malformed first url throws
				// MalformedURLException.
				if(client == null){

					OkHttpClient.Builder builder = null;
					String protocol = new URL(url).getProtocol().toLowerCase();
					if("https".equals(protocol)){
						SSLContext sslContext = SslProvider.getSslContext();
						builder = new OkHttpClient.Builder()
							.sslSocketFactory(sslContext.getSocketFactory())
							.hostnameVerifier(SslProvider.getHostnameVerifier());
					}else{
						builder = new OkHttpClient.Builder();
					}
					
					builder
						.connectTimeout(10, TimeUnit.SECONDS)
						.writeTimeout(10,  TimeUnit.SECONDS)
						.readTimeout(30, TimeUnit.SECONDS);
					client = builder.build();
				}
			}
		}
		return client;
	}
	

	
	
}
