/*
 * Opens HTTP connections with caching off, fixed timeouts, no automatic redirects and input
 * enabled. A URL whose connection is not HTTP fails with an IOException.
 */
package com.ixvonix.lib;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class TimeoutHttpConnector extends HttpTaskBase {
	public TimeoutHttpConnector(AppContext appContext) {
		super(appContext);
	}

	@Override
	public final boolean canInitialize() {
		return false;
	}

	public final HttpURLConnection openHttpConnection(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		if (connection instanceof HttpURLConnection) {
			HttpURLConnection httpConnection = (HttpURLConnection)connection;
			httpConnection.setDefaultUseCaches(false);
			MeasurementConfig config = this.appContext.config;
			// Timeouts are in milliseconds: 60 seconds to connect and 61 seconds per read.
			httpConnection.setConnectTimeout(60000);
			config = this.appContext.config;
			httpConnection.setReadTimeout(61000);
			// Redirect responses come back to the caller instead of being followed.
			httpConnection.setInstanceFollowRedirects(false);
			httpConnection.setDoInput(true);
			return httpConnection;
		} else {
			throw new IOException("Failed to obtain HTTP connection");
		}
	}
}
