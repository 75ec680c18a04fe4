/*
 * Lazily creates and keeps one SSLContext and one HostnameVerifier for HttpClientProvider's https
 * client, each guarded by a double-checked lock on the class.
 */
package com.alralor.baseapp.net;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 生成客户端ssl信息（使用系统默认的证书与主机名校验）
 */
public class SslProvider {
	
	private static SSLContext sslContext = null;
	private static HostnameVerifier hostnameVerifier = null;

	public static SSLContext getSslContext() throws Exception{
		
		if(sslContext == null){
			
			synchronized(SslProvider.class){
				
				if(sslContext == null){
					
					// getInstance throws NoSuchAlgorithmException when no provider offers the
					// protocol, and getSslContext passes that on to its caller.
					sslContext = SSLContext.getInstance("SSL");
					// null trust managers: the platform's default certificate validation is used
					sslContext.init(null, null, new SecureRandom());
				}
			}
		}
		return sslContext;
	}
	
	public static HostnameVerifier getHostnameVerifier(){
		
		if(hostnameVerifier == null){
			
			synchronized(SslProvider.class){
			
				if(hostnameVerifier == null){
					// This is the verifier HttpsURLConnection uses by default, so host checks
					// match the platform's own.
					hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				}
			}
		}
		return hostnameVerifier;
	}
}
