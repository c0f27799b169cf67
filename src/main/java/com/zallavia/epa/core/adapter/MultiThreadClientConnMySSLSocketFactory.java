package com.zallavia.epa.core.adapter;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS socket factory of the https scheme registered by BaseMultiThreadClientConnAdapter (pooled clients).
 * A server is trusted only when its certificate chains to a certificate in the given trust store.
 */
@SuppressWarnings("deprecation")
public class MultiThreadClientConnMySSLSocketFactory extends SSLSocketFactory {

	public MultiThreadClientConnMySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}
}
